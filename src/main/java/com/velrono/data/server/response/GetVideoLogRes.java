/*
 * Response whose data field carries one VideoLog entity.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.VideoLog;

public class GetVideoLogRes extends BaseRes {

    public VideoLog data;
}
