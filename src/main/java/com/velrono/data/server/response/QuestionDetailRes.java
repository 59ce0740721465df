/*
 * Response whose data field carries one Question entity.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.Question;

public class QuestionDetailRes extends BaseRes {

    public Question data;
}
