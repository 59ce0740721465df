/*
 * Response whose data field carries a list of Question entities.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.Question;

import java.util.List;

public class QuestionListRes extends BaseRes {

    public List<Question> data;
}
