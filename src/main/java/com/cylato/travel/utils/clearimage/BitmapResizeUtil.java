/*
 * Reads an image file's size, decodes it at a power-of-two sample size, then scales and rotates it
 * so the longest side is at most MAX_SIDE, and writes it as JPEG. The method recycles every bitmap
 * it makes, so callers get only the written file and a success flag.
 */
package com.cylato.travel.utils.clearimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：缩小尺寸、按角度旋转后保存为 JPEG
 */
public class BitmapResizeUtil {

    /** 压缩后最长边 */
    private static final int MAX_SIDE = 1280;
    /** JPEG 质量 */
    private static final int QUALITY = 80;

    /**
     * 压缩 srcPath 图片到 zipDir + fileName，degree 为需要旋转的角度，成功返回 true
     */
    public static boolean compressBitmap(String srcPath, String zipDir, String fileName, int degree) {
        // 先只读尺寸，算出缩放比例
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample size while halving once more would still leave the longest side at or
        // above MAX_SIDE. A 4000-pixel side gives 4000/2=2000 (keep 2), then 4000/4=1000 (stop),
        // so decoding yields about 2000 pixels. An unreadable file leaves the bounds negative, so
        // sampleSize stays 1.
        while (longest / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // A failed decode returns here, before any directory or file is created.
        if (bitmap == null) {
            return false;
        }
        // 再缩放到最长边不超过 MAX_SIDE，并旋转
        Matrix matrix = new Matrix();
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            // In the example, 1280/2000 gives 0.64. The scale is applied before the rotation so
            // that one createBitmap call does both.
            float scale = (float) MAX_SIDE / side;
            matrix.postScale(scale, scale);
        }
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        if (!matrix.isIdentity()) {
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same object, and recycling it then would destroy the
            // only copy.
            if (result != bitmap) {
                bitmap.recycle();
                bitmap = result;
            }
        }
        File dir = new File(zipDir);
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
            // Success is reported once the stream is written and flushed without an IOException.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both the success and the failure path, so the bitmap is recycled whenever
            // the write attempt ends.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
