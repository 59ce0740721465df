/*
 * Response whose data field carries a single ExamTime entity.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.ExamTime;

public class ExamTimeRes extends BaseRes {

    public ExamTime data;
}
