/*
 * Response whose data field carries a list of GoodsCourse entities.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.GoodsCourse;

import java.util.List;

public class PreListenListRes extends BaseRes {

    public List<GoodsCourse> data;
}
