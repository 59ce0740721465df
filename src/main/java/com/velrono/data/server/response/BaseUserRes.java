package com.velrono.data.server.response;

/**
 * User API answer. Status 1 means success; otherwise message may explain the status.
 */
public class BaseUserRes {

    public int status;

    public String message;
}
