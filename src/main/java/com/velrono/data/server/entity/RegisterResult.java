package com.velrono.data.server.entity;

/**
 * Texts for user API status codes that come without a message.
 */
public class RegisterResult {

    public static String getMessage(int status) {
        switch (status) {
            case 206:
                return "登录已失效，请重新登录";
            default:
                return "操作失败：" + status;
        }
    }
}
