/*
 * Response whose data field carries a list of PrivateSchoolTask entities.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.PrivateSchoolTask;

import java.util.List;

public class PrivateSchoolTaskRes extends BaseRes {

    public List<PrivateSchoolTask> data;
}
