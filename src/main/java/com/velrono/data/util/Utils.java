package com.velrono.data.util;

public class Utils {

    /**
     * Lowercase md5 hex of the text, as Hash.md5.
     */
    public static String encode(String text) {
        return Hash.md5(text);
    }
}
