/*
 * Holds one live-class row as sixteen nullable fields with getters and setters, and converts
 * itself into a LiveClass object. It can be built empty and filled through setters, or built in
 * one step with the all-argument constructor, whose parameter order matches the field order. The
 * conversion copies values field by field into a new LiveClass, carrying the local row id as dbId
 * and replacing a null resource with 0.
 */
package com.velrono.data.db.entity;

import com.velrono.data.server.entity.LiveClass;

/**
 * Entity mapped to table "DBLIVE_CLASS".
 */
public class DBLiveClass {

    private Long id;
    /**
     * Unlike the other ids here, userId is an Integer, so it holds only values in int range.
     */
    private Integer userId;
    private Long cls_id;
    private String cname;
    private Long topid;
    private Long sid;
    /**
     * Times are kept as Long and copied unchanged; this class does no unit conversion.
     */
    private Long start_time;
    private Long end_time;
    private String out_line;
    private Integer category_id;
    private Integer second_category;
    private String second_category_name;
    private Long goods_start_time;
    private Integer video;
    private Integer sign_status;
    private Integer resource;

    /**
     * Leaves every field null until a setter runs.
     */
    public DBLiveClass() {
    }

    /**
     * Neighbouring parameters often share a type (four Long values in a row from topid to
     * end_time, several Integer codes), so a misplaced argument compiles and silently lands in the
     * wrong field.
     */
    public DBLiveClass(Long id, Integer userId, Long cls_id, String cname, Long topid, Long sid, Long start_time, Long end_time, String out_line, Integer category_id, Integer second_category, String second_category_name, Long goods_start_time, Integer video, Integer sign_status, Integer resource) {
        this.id = id;
        this.userId = userId;
        this.cls_id = cls_id;
        this.cname = cname;
        this.topid = topid;
        this.sid = sid;
        this.start_time = start_time;
        this.end_time = end_time;
        this.out_line = out_line;
        this.category_id = category_id;
        this.second_category = second_category;
        this.second_category_name = second_category_name;
        this.goods_start_time = goods_start_time;
        this.video = video;
        this.sign_status = sign_status;
        this.resource = resource;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Long getCls_id() {
        return cls_id;
    }

    public void setCls_id(Long cls_id) {
        this.cls_id = cls_id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public Long getTopid() {
        return topid;
    }

    public void setTopid(Long topid) {
        this.topid = topid;
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public Long getStart_time() {
        return start_time;
    }

    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }

    public Long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Long end_time) {
        this.end_time = end_time;
    }

    public String getOut_line() {
        return out_line;
    }

    public void setOut_line(String out_line) {
        this.out_line = out_line;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public Integer getSecond_category() {
        return second_category;
    }

    public void setSecond_category(Integer second_category) {
        this.second_category = second_category;
    }

    public String getSecond_category_name() {
        return second_category_name;
    }

    public void setSecond_category_name(String second_category_name) {
        this.second_category_name = second_category_name;
    }

    public Long getGoods_start_time() {
        return goods_start_time;
    }

    public void setGoods_start_time(Long goods_start_time) {
        this.goods_start_time = goods_start_time;
    }

    public Integer getVideo() {
        return video;
    }

    public void setVideo(Integer video) {
        this.video = video;
    }

    public Integer getSign_status() {
        return sign_status;
    }

    public void setSign_status(Integer sign_status) {
        this.sign_status = sign_status;
    }

    public Integer getResource() {
        return resource;
    }

    public void setResource(Integer resource) {
        this.resource = resource;
    }

    /**
     * Every field except userId is copied; each call returns a new LiveClass, so changing that
     * object does not change this row object.
     */
    public LiveClass toLivcClass() {
        LiveClass liveClass = new LiveClass();
        // The local row key goes into dbId, separate from cls_id.
        liveClass.dbId = id;
        liveClass.cls_id = cls_id;
        liveClass.cname = cname;
        liveClass.topid = topid;
        liveClass.sid = sid;
        liveClass.start_time = start_time;
        liveClass.end_time = end_time;
        liveClass.out_line = out_line;
        liveClass.category_id = category_id;
        liveClass.second_category = second_category;
        liveClass.second_category_name = second_category_name;
        liveClass.goods_start_time = goods_start_time;
        liveClass.video = video;
        liveClass.sign_status = sign_status;
        // RESOURCE came with schema 3, so rows stored before then hold null there
        liveClass.resource = resource == null ? 0 : resource;
        return liveClass;
    }

}
