package com.yy.android.yyedu.course.utils;

import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * The file's text as UTF-8, or null when it is missing or cannot be read.
     */
    public static String loadStringFromFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            return org.apache.commons.io.FileUtils.readFileToString(file, "UTF-8");
        } catch (IOException e) {
            YLog.error(FileUtils.class, e);
            return null;
        }
    }
}
