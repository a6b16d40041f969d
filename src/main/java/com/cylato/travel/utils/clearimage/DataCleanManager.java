/*
 * Deletes a file tree depth-first, recursing into each directory entry before deleting the entry
 * itself.
 */
package com.cylato.travel.utils.clearimage;

import java.io.File;

/**
 * 本地文件清理
 */
public class DataCleanManager {

    /**
     * 删除指定目录下的文件及子目录，deleteThisPath 为 true 时连目录本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are always deleted along with their subdirectories, so when
                    // deleteThisPath is false only the top path survives.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
