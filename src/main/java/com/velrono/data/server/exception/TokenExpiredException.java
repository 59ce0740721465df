/*
 * ServerException with a fixed code and message, built without arguments.
 */
package com.velrono.data.server.exception;

/**
 * Token 过期（status code 40042）
 */
public class TokenExpiredException extends ServerException {

    public TokenExpiredException() {
        super(40042, "token expired");
    }
}
