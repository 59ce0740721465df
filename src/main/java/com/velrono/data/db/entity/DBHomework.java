/*
 * Holds one homework row as fifteen boxed fields, any of which may be null, with a getter and
 * setter for each field and a single constructor that takes every value by position. There is no
 * no-argument constructor, so anything that builds an instance, such as a cursor reader, must
 * supply all fifteen values in declaration order. The class does no checking or conversion: text
 * fields, including those whose names end in Json, are stored and returned as plain strings
 * exactly as given.
 */
package com.velrono.data.db.entity;

/**
 * Entity mapped to table "DBHOMEWORK".
 */
public class DBHomework {

    private Long id;
    private Long userId;
    private Long courseId;
    private Long lessonId;
    private Long qid;
    private Long tid;
    /**
     * If rows are sorted by this field, the order is by text, so "10" comes before "9".
     */
    private String seq;
    /**
     * Boxed Integer rather than int, so a missing value stays null instead of becoming 0.
     */
    private Integer qType;
    private String content;
    private String contentJson;
    private String answerOption;
    private String analysisText;
    private String analysisJson;
    private String answerJson;
    private String answerDetailJson;

    /**
     * Arguments are positional and many share a type (six Long, eight String), so swapping two of
     * them, for example qid and tid, compiles without error and silently stores values in the
     * wrong fields; keep the order in step with the field list.
     */
    public DBHomework(Long id, Long userId, Long courseId, Long lessonId, Long qid, Long tid, String seq, Integer qType, String content, String contentJson, String answerOption, String analysisText, String analysisJson, String answerJson, String answerDetailJson) {
        this.id = id;
        this.userId = userId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.qid = qid;
        this.tid = tid;
        this.seq = seq;
        this.qType = qType;
        this.content = content;
        this.contentJson = contentJson;
        this.answerOption = answerOption;
        this.analysisText = analysisText;
        this.analysisJson = analysisJson;
        this.answerJson = answerJson;
        this.answerDetailJson = answerDetailJson;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public Long getQid() {
        return qid;
    }

    public void setQid(Long qid) {
        this.qid = qid;
    }

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public Integer getQType() {
        return qType;
    }

    public void setQType(Integer qType) {
        this.qType = qType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public String getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }

    public String getAnalysisText() {
        return analysisText;
    }

    public void setAnalysisText(String analysisText) {
        this.analysisText = analysisText;
    }

    public String getAnalysisJson() {
        return analysisJson;
    }

    public void setAnalysisJson(String analysisJson) {
        this.analysisJson = analysisJson;
    }

    public String getAnswerJson() {
        return answerJson;
    }

    public void setAnswerJson(String answerJson) {
        this.answerJson = answerJson;
    }

    public String getAnswerDetailJson() {
        return answerDetailJson;
    }

    public void setAnswerDetailJson(String answerDetailJson) {
        this.answerDetailJson = answerDetailJson;
    }

    /** Set by DBHomeworkDao when the entity is attached. */
    private transient DaoSession daoSession;

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
