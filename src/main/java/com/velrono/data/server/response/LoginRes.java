package com.velrono.data.server.response;

import com.velrono.data.server.entity.User;

/**
 * User API answer. Status 1 means success, and Data then holds the user.
 */
public class LoginRes {

    public int Status;

    public User Data;
}
