package com.zaltenex.android.hqdns.exception;

/**
 * Thrown by HqHttpOkClientImpl when response.isSuccessful() is false for a call.
 */
public class HqHttpException extends Exception {

    public HqHttpException(final int code, final String url) {
    }
}
