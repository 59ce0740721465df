/*
 * Supplies the io host to RetryWithHost; retry behaviour comes unchanged from the base.
 */
package com.velrono.data.util;

public class RetryWithZaltenexIOHost extends RetryWithHost {

    public RetryWithZaltenexIOHost() {
        super("io.tutorsite.example");
    }
}
