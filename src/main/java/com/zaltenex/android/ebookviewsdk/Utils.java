package com.zaltenex.android.ebookviewsdk;

public class Utils {

    /**
     * An href inside an SDK book ("../Styles/main.css") names its resource by the last path
     * segment.
     */
    public static String toResId(String href) {
        return href.substring(href.lastIndexOf('/') + 1);
    }
}
