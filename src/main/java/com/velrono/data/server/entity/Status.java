package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * Status of a course API answer. Code 0 is success and 40042 an expired token.
 */
public class Status extends BaseEntity {

    public int code;
    public String msg;
}
