/*
 * Copies a file through streams and reports failure as false instead of throwing.
 */
package com.elnorio.paizhaoshiwu.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 把 oldPath 文件复制到 newPath（已存在则覆盖）。
     *
     * @return 复制成功返回 true；源文件不存在或读写出错返回 false
     */
    public static boolean copyFile(String oldPath, String newPath) {
        if (oldPath == null || newPath == null) {
            return false;
        }
        File oldFile = new File(oldPath);
        if (!oldFile.isFile() || !oldFile.canRead()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(oldFile);
            // Opening the target truncates any existing file. It throws FileNotFoundException when
            // the parent directory is missing, which is caught below as an IOException.
            out = new FileOutputStream(newPath);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks. read returns -1 at end of file, and len counts only the bytes
            // just read, so the last partial chunk is written without stale bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
