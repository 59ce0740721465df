package com.zaltenex.android.cpssdk;

public interface OnInitListener {
    /**
     * Called on the fetch thread; error is null when the install fetch succeeded.
     */
    void onInstall(String error);
}
