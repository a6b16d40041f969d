/*
 * Manages one image folder for the rich text editor. Gallery picks are copied into it, the
 * activity has camera shots written there, and everything in it is deleted when editing ends.
 * getStorageDirectory supplies the path shared by the other methods and the activity; it does not
 * create the folder, so callers run mkdirs first.
 */
package com.cylato.travel.richtext;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图文编辑用的图片缓存目录：拍照和相册选取的图片都放在这里，退出编辑时删除
 */
public class FileUtils {
    private Context context;

    public FileUtils(Context context) {
        this.context = context;
    }

    /** 图文图片的缓存目录 */
    public String getStorageDirectory() {
        File root = context.getExternalFilesDir(null);
        // External app storage can be unavailable and return null, so the internal files folder is
        // used instead.
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(root, "richtext").getAbsolutePath();
    }

    /** 把相册返回的图片复制到缓存目录，返回复制后的文件路径，失败时返回 "" */
    public String getFilePathFromUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        File dir = new File(getStorageDirectory());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Every copy is saved with a .jpg name and a millisecond-timestamp name, whatever the
        // source format.
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            // file: URIs are opened as plain paths; anything else, such as content:, is opened
            // through the content resolver.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                in = new FileInputStream(uri.getPath());
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
            if (in == null) {
                return "";
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            // Removes the partly written copy, so a failed read leaves no broken image in the
            // folder.
            out.delete();
            return "";
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** 删除缓存目录里的图文图片 */
    public void deleteRichTextImage() {
        // listFiles returns null when the folder does not exist yet, which means there is nothing
        // to delete; only direct children are removed.
        File[] files = new File(getStorageDirectory()).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }
}
