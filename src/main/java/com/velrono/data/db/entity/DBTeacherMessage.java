/*
 * Holds one teacher-message row as six nullable fields, id, uid, message text and three Long date
 * values, with a getter and setter each. It can be built empty and filled by setters, or built at
 * once by the all-argument constructor.
 */
package com.velrono.data.db.entity;

/**
 * Entity mapped to table "DBTEACHER_MESSAGE".
 */
public class DBTeacherMessage {

    private Long id;
    private Long uid;
    private String message;
    /**
     * The three dates are plain Long values; this class does not interpret them or check that they
     * are in any order.
     */
    private Long createDate;
    private Long updateDate;
    private Long feedbackDate;

    public DBTeacherMessage() {
    }

    public DBTeacherMessage(Long id, Long uid, String message, Long createDate, Long updateDate, Long feedbackDate) {
        this.id = id;
        this.uid = uid;
        this.message = message;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.feedbackDate = feedbackDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public Long getFeedbackDate() {
        return feedbackDate;
    }

    public void setFeedbackDate(Long feedbackDate) {
        this.feedbackDate = feedbackDate;
    }

}
