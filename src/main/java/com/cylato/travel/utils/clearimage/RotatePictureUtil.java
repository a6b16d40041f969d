/*
 * Maps an image file's Exif orientation tag to an angle in degrees, matching the degree argument
 * that BitmapResizeUtil.compressBitmap rotates by.
 */
package com.cylato.travel.utils.clearimage;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片旋转角度
 */
public class RotatePictureUtil {

    /**
     * 读取图片 Exif 中的旋转角度（0、90、180、270），读取失败返回 0
     */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL and falls to the default branch. Flipped
            // and transposed orientations fall there too, so all of these give 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
