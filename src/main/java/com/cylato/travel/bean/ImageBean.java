/*
 * Holds one public String, imgPath, so direct writes bypass setImgPath.
 */
package com.cylato.travel.bean;

public class ImageBean {

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String imgPath;
}
