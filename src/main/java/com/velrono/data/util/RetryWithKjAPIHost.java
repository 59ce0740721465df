/*
 * Binds RetryWithHost to the kj API host name; error handling is inherited unchanged.
 */
package com.velrono.data.util;

public class RetryWithKjAPIHost extends RetryWithHost {

    public RetryWithKjAPIHost() {
        super("kjapi.tutorsite.example");
    }
}
