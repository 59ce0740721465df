/*
 * Downloads a URL into a named file under one directory for the whiteboard and returns whether the
 * file is there afterwards. A file that already exists counts as done, and no request is made.
 * Otherwise the bytes go into a ".part" file, which is deleted on any IO error.
 */
package com.zaltenex.liveclass.util;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.whiteboard.IDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches the whiteboard's courseware into one folder, keeping a file once it is there.
 */
public class SimpleDownloader implements IDownloader {
    private final String dir;

    public SimpleDownloader(String dir) {
        this.dir = dir;
    }

    @Override
    public boolean download(String url, String fileName) {
        File file = new File(dir, fileName);
        if (file.isFile()) {
            return true;
        }
        // A half-written download never sits under the final name, because only the rename below
        // puts it there.
        File part = new File(dir, fileName + ".part");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            CLog.error("LC:SimpleDownloader", "download " + url + " failed: " + e);
            part.delete();
            return false;
        }
        return part.renameTo(file);
    }
}
