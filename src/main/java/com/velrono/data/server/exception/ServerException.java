/*
 * Checked exception that carries a server error code together with its message.
 */
package com.velrono.data.server.exception;

/**
 * Server 返回的错误状态
 */
public class ServerException extends Exception {

    private int errorCode;

    public ServerException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }
}
