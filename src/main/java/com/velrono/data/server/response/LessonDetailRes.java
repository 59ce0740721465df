/*
 * Response whose data field carries one DBLesson.
 */
package com.velrono.data.server.response;

import com.velrono.data.db.entity.DBLesson;

public class LessonDetailRes extends BaseRes {

    public DBLesson data;
}
