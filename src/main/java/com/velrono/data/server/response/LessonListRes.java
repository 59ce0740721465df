/*
 * Response whose data field carries a list of DBLesson entities.
 */
package com.velrono.data.server.response;

import com.velrono.data.db.entity.DBLesson;

import java.util.List;

public class LessonListRes extends BaseRes {

    public List<DBLesson> data;
}
