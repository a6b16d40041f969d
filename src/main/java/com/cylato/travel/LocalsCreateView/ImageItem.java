/*
 * One media-store image, serializable so lists of it can travel in intent extras.
 */
package com.cylato.travel.LocalsCreateView;

import java.io.Serializable;

/**
 * 相册里的一张图片：编号、缩略图路径、原图路径
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
}
