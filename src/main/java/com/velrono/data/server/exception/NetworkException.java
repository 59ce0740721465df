/*
 * Checked exception carrying an integer error code; the message-only and cause-only constructors
 * leave that code at 0.
 */
package com.velrono.data.server.exception;

/**
 * Network 自定义异常
 */
public class NetworkException extends Exception {

    private int errorCode;

    public NetworkException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public NetworkException(String msg) {
        this(0, msg);
    }

    public NetworkException(Throwable e) {
        super(e);
        errorCode = 0;
    }

}
