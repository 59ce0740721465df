/*
 * Response whose data field carries a list of Homework entities.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.Homework;

import java.util.List;

public class HomeworkListRes extends BaseRes {

    public List<Homework> data;
}
