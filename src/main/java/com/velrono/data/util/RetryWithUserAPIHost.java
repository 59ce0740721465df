/*
 * Binds RetryWithHost to the user API host; error handling is inherited unchanged.
 */
package com.velrono.data.util;

public class RetryWithUserAPIHost extends RetryWithHost {

    public RetryWithUserAPIHost() {
        super("api.tutorsite.example");
    }
}
