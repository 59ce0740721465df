package com.velrono.data.models;

import com.velrono.data.db.entity.DBQuestion;

import java.util.List;

/**
 * One page of questions. A new model has no list.
 */
public class QuestionModel {
    private List<DBQuestion> questionList;

    public List<DBQuestion> getQuestionList() {
        return questionList;
    }
}
