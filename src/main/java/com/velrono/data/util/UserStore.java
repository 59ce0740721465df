/*
 * Eagerly created singleton holding the current User in memory; it starts null and setUser
 * replaces it, with no persistence or synchronization.
 */
package com.velrono.data.util;

import com.velrono.data.server.entity.User;

public class UserStore {

    private static UserStore instance = new UserStore();

    private User user;

    public static UserStore getInstance() {
        return instance;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
