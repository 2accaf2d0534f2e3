/*
 * Sizing and clearing share the same two roots: the internal cache dir always, and the external
 * cache dir only when external storage reports mounted. getTotalCacheSize sums bytes recursively
 * and formats the total; clearAllCache empties both roots without removing them.
 */
package com.elnorio.paizhaoshiwu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理：应用的内部缓存目录 getCacheDir() 和外部缓存目录 getExternalCacheDir()
 */
public class CacheUtil {

    /**
     * 两个缓存目录的总大小，格式化后的文字，例如 "0K"、"12.34KB"、"1.50MB"。
     * 不足 1KB 时为 "0K"，设置页用这个文字判断缓存是否为空。
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // A mounted state can still give a null external cache dir; getFolderSize returns 0 for
        // null, so the sum is unaffected.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清空两个缓存目录里的内容，目录本身保留
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的所有文件和子目录；dir 是文件时删除该文件
     */
    private static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean done = true;
        // For a directory, the root itself is not deleted, only its children. A subdirectory is
        // emptied first because File.delete fails on a non-empty directory.
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        done &= deleteDir(child);
                        // done collects failures with &=, so one file that will not delete makes
                        // the result false while the loop still tries the rest.
                        done &= child.delete();
                    } else {
                        done &= child.delete();
                    }
                }
            }
            return done;
        }
        return dir.delete();
    }

    /**
     * 文件或目录的字节数（递归统计）
     */
    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                if (f.isDirectory()) {
                    size += getFolderSize(f);
                } else {
                    size += f.length();
                }
            }
        }
        return size;
    }

    /**
     * 字节数格式化为 K/KB/MB/GB/TB，保留两位小数
     */
    private static String getFormatSize(double size) {
        // Example: 12636 bytes gives 12.3398 KB, below 1024, so it rounds half up to "12.34KB".
        // 1572864 bytes gives 1.5 MB and prints "1.50MB", because scale 2 keeps the trailing zero.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString gives BigDecimal the short decimal form rather than the exact binary
            // value, so rounding acts on the digits as printed.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(Double.toString(teraBytes)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
