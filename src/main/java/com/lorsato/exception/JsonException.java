/*
 * Checked exception with a message and cause, declared by BasePrefStore.getObject.
 */
package com.lorsato.exception;

public class JsonException extends Exception {

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
