package com.velvonia.model.utils;

import com.velvonia.applogic.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for downloads and attachments: read a stream whole, write bytes to a file, close
 * streams without failing.
 */
public class IOUtils {

    private IOUtils() {
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            closeInputStream(in);
        }
    }

    /**
     * Same as toByteArray.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        return toByteArray(in);
    }

    /**
     * Writes the bytes to the file at path, replacing its content.
     */
    public static void writeToFile(byte[] data, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            closeOutputStream(out);
        }
    }

    public static void closeInputStream(InputStream in) {
        closeQuietly(in);
    }

    public static void closeOutputStream(OutputStream out) {
        closeQuietly(out);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.logError("IOUtils", "close failed: " + e.getMessage());
            }
        }
    }
}
