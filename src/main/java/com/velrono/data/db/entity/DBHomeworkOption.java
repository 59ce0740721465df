/*
 * Holds one option row of five nullable fields with plain getters and setters; the all-argument
 * constructor is the only way to create one, so values must be passed in the order id, tid, seq,
 * content, contentJson.
 */
package com.velrono.data.db.entity;

/**
 * Entity mapped to table "DBHOMEWORK_OPTION".
 */
public class DBHomeworkOption {

    private Long id;
    private Long tid;
    private String seq;
    private String content;
    private String contentJson;

    /**
     * Two Long and three String arguments sit side by side, so a swapped pair compiles unnoticed.
     */
    public DBHomeworkOption(Long id, Long tid, String seq, String content, String contentJson) {
        this.id = id;
        this.tid = tid;
        this.seq = seq;
        this.content = content;
        this.contentJson = contentJson;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

}
