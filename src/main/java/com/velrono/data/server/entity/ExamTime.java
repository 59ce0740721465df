/*
 * Exam date entry keyed by category, object and exam ids, with examTime held as a long. All four
 * private fields are accessed only through plain getters and setters, and no other logic is
 * involved.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

public class ExamTime extends BaseEntity {

    private int categoryId;
    private int objectId;
    private int examId;
    private long examTime;

    public int getCategoryId() {
        return categoryId;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getExamId() {
        return examId;
    }

    public long getExamTime() {
        return examTime;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setExamTime(long examTime) {
        this.examTime = examTime;
    }
}
