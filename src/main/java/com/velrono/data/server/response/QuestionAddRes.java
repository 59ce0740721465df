/*
 * Response without data. Its isSuccess method just returns the inherited isSuccessful result.
 */
package com.velrono.data.server.response;

public class QuestionAddRes extends BaseRes {

    public boolean isSuccess() {
        return isSuccessful();
    }
}
