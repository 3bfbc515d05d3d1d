/*
 * Reads and writes whole text files as UTF-8 for the report cache. A failed read gives null and a
 * failed write gives false, both logged through SDKLog, so callers check the return value instead
 * of catching.
 */
package com.alritra.component.network.report;

import com.alritra.component.network.utils.SDKLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * UTF-8 text files of the report log cache.
 */
public class FileUtil {
    private static final String CHARSET = "UTF-8";

    /**
     * Returns the file's text, or null when it cannot be read.
     */
    public static String readFile2String(File file) {
        // The file is copied in 8 KB chunks into memory before decoding, so the whole text must
        // fit in memory. The stream is closed even when a read throws.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(CHARSET);
        } catch (IOException e) {
            SDKLog.e(e.toString());
            return null;
        }
    }

    /**
     * Replaces the file's content, creating its parent folders first.
     */
    public static boolean writeFileFromString(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A parent folder that is missing and cannot be made ends the write with false before any
        // file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(CHARSET));
            return true;
        } catch (IOException e) {
            SDKLog.e(e.toString());
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Gives false for a missing path or a directory, without trying to delete.
        return file.isFile() && file.delete();
    }
}
