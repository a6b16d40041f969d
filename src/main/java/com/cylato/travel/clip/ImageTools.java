/*
 * Static helpers for external-storage images: two overloads write a bitmap as PNG, both gated by
 * checkSDCardAvailable, convertToBitmap decodes a file downsampled toward a target size, and one
 * method deletes a file. Failures are printed, not thrown; callers see them only as a null bitmap
 * or a missing file.
 */
package com.cylato.travel.clip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public final class ImageTools {
    public ImageTools() {
    }

    /**
     * Skips silently when storage is not mounted; an exception while writing deletes the partial
     * file.
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
        if(checkSDCardAvailable()) {
            File extFile = new File(path, photoName);
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(extFile);
                if(photoBitmap != null) {
                    // PNG is lossless, so quality 100 is ignored; flush happens only when compress
                    // reports success.
                    if(photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        fos.flush();
                    }
                }
            } catch (Exception e) {
                extFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    public static void savePhotoToSDCard(Bitmap photoBitmap, String allpath) {
        if(checkSDCardAvailable()) {
            File extFile = new File(allpath);
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(extFile);
                if(photoBitmap != null) {
                    if(photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        fos.flush();
                    }
                }
            } catch (Exception e) {
                extFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    //检查SDCard是否存在并且读写权限
    public static boolean checkSDCardAvailable() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED; a read-only mount reports
        // "mounted_ro" and fails this check.
        return Environment.getExternalStorageState().equals("mounted");
    }

    //根据相册路径，获取一个压缩后的位图
    public static final Bitmap convertToBitmap(String path, int w, int h) {
        Bitmap bitmap;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 设置为ture只获取图片大小
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // 返回为空
            BitmapFactory.decodeFile(path, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            float scaleWidth = 0.f, scaleHeight = 0.f;
            if (width > w || height > h) {
                // 缩放
                scaleWidth = ((float) width) / w;
                scaleHeight = ((float) height) / h;
            }
            opts.inJustDecodeBounds = false;
            float scale = Math.max(scaleWidth, scaleHeight);
            opts.inSampleSize = (int)scale;
            WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path,opts));
            // If decoding failed, weak.get() is null, the resulting exception is caught below and
            // null is returned.
            bitmap = Bitmap.createBitmap(weak.get(), 0, 0, weak.get().getWidth(), weak.get().getHeight(), null, true);
            if (bitmap == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }


        return bitmap;
    }
    /** 删除目录 path 下名为 photoName 的图片 */
    public static void deletePhotoAtPathAndName(String path, String photoName) {
        if (checkSDCardAvailable()) {
            File file = new File(path, photoName);
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
