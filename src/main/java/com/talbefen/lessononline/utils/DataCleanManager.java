/*
 * Measures and empties two cache folders: the internal cache directory and, when external storage
 * is mounted, the external cache directory. getTotalCacheSize adds up file lengths recursively and
 * formats the byte count with getFormatSize. clearAllCache deletes everything inside those folders
 * but keeps the folders themselves.
 */
package com.talbefen.lessononline.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存的统计与清除：内部缓存目录和外部存储上的缓存目录
 */
public class DataCleanManager {

    /**
     * @return 缓存总大小，如 "0K"、"12.5KB"、"3.21MB"
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null; getFolderSize counts a null folder as 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存目录中的全部内容
     */
    public static void clearAllCache(Context context) {
        deleteDirContent(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContent(context.getExternalCacheDir());
        }
    }

    private static void deleteDirContent(File dir) {
        // A null or non-directory argument is ignored, so a missing external cache is simply
        // skipped.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error, in which case this folder is left as it is.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete fails on a directory that is not
                // empty.
                deleteDirContent(child);
            }
            // A failed delete is ignored, and the remaining entries are still tried.
            child.delete();
        }
    }

    /**
     * Only regular file lengths are added; directories themselves count as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化大小
     *
     * @param size 字节数
     */
    private static String getFormatSize(double size) {
        // Under 1024 bytes the result is "0K". setScale(2) always keeps two decimals, so 1536
        // bytes gives "1.50KB" and 5,242,880 bytes gives "5.00MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // Anything of 1024 GB or more is shown in TB, with no larger unit.
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

}
