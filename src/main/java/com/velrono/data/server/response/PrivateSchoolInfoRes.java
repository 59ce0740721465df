/*
 * Response whose data field carries a list of PrivateSchoolInfo entities.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.PrivateSchoolInfo;

import java.util.List;

public class PrivateSchoolInfoRes extends BaseRes {

    public List<PrivateSchoolInfo> data;
}
