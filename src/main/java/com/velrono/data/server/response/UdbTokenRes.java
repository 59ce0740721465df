package com.velrono.data.server.response;

import com.velrono.data.server.entity.UdbToken;

/**
 * Response whose data field carries one UdbToken entity.
 */
public class UdbTokenRes extends BaseRes {

    public UdbToken data;
}
