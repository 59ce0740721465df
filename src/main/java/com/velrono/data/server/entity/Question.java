/*
 * Holds a student's question with the ids caid and cid, its title, text, answered status and
 * creation time. answers holds each teacher reply with its content and time.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

import java.util.List;

/**
 * 学员的提问及老师的回答
 */
public class Question extends BaseEntity {
    public long id;
    public int caid;
    public int cid;
    public String title;
    public String content_text;
    // 0 待回答, 1 已回答
    public int status;
    public long create_time;
    public List<Answer> answers;

    public static class Answer extends BaseEntity {
        public String teacher;
        public String content;
        public long create_time;
    }
}
