/*
 * Checked exception that keeps the user API status of a failed login, readable through getStatus.
 */
package com.velrono.data.server.exception;

/**
 * 登录失败，status 为用户接口返回的 Status
 */
public class LoginException extends Exception {

    private int status;

    public LoginException(int status, String msg) {
        super(msg);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
