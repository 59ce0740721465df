/*
 * Supplies the www host to RetryWithHost; retry behaviour comes unchanged from the base.
 */
package com.velrono.data.util;

public class RetryWithZaltenexHost extends RetryWithHost {

    public RetryWithZaltenexHost() {
        super("www.tutorsite.example");
    }
}
