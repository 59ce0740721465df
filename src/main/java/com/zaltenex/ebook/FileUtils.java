/*
 * Writes files from a raw resource or from a byte array. Both methods open the target through
 * openOutput, which creates missing parent folders, overwrites an existing file and closes streams
 * quietly in finally. Failures are logged through SLog and reported as false instead of thrown.
 */
package com.zaltenex.ebook;

import android.content.Context;

import com.zaltenex.ebook.log.SLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static final String TAG = "EB:FileUtils";

    /**
     * Copies a raw resource to the path, making its folders.
     */
    public static boolean copyRawResource(Context ctx, int resId, String path) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = ctx.getResources().openRawResource(resId);
            out = openOutput(path);
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The method returns true before finally closes the streams; a close error is
            // swallowed, so it cannot turn this into false.
            return true;
        } catch (IOException e) {
            SLog.e(TAG, "copy raw resource fail: " + e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Writes the bytes to the path, making its folders.
     */
    public static boolean writeBytes(byte[] data, String path) {
        OutputStream out = null;
        try {
            out = openOutput(path);
            // Null data still creates or empties the file, and the method returns true.
            if (data != null) {
                out.write(data);
            }
            return true;
        } catch (IOException e) {
            SLog.e(TAG, "write file fail: " + e);
            return false;
        } finally {
            close(out);
        }
    }

    private static OutputStream openOutput(String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        // The result of mkdirs is not checked; if the folders cannot be made, FileOutputStream
        // throws and the caller returns false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return new FileOutputStream(file);
    }

    /**
     * Accepts null and ignores errors on close.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
