package com.yy.android.educommon.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /**
     * False for an empty path.
     */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Total size of the files under the path, in KB rounded down. 0 for a missing path.
     */
    public static long getFolderSizeKb(String path) {
        return getSize(new File(path)) / 1024;
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
