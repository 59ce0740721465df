/*
 * Holder for teacher feedback. The nested FeedbackDetail has the uid, remark, three dates and an
 * unread flag.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 老师反馈
 */
public class TutorStudentFeedback extends BaseEntity {

    public static class FeedbackDetail extends BaseEntity {
        public long uid;
        public String remark;
        public long createDate;
        public long updateDate;
        public long feedbackDate;

        // 未读的新反馈
        public boolean isNew;
    }
}
