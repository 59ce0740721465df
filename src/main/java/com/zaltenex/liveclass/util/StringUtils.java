package com.zaltenex.liveclass.util;

public class StringUtils {

    /**
     * How often part occurs in text, counting occurrences that do not overlap.
     */
    public static int countOccurrences(String text, String part) {
        int count = 0;
        for (int i = text.indexOf(part); i >= 0 && !part.isEmpty(); i = text.indexOf(part, i + part.length())) {
            count++;
        }
        return count;
    }
}
