package com.velrono.data.util;

public class ArrayUtils {

    /**
     * Joins the values with the separator, e.g. join(",", 1, 2) gives "1,2". No values give "".
     */
    public static String join(String separator, long... values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
