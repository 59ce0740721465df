/*
 * Response whose data field carries a list of Announce entities.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.Announce;

import java.util.List;

public class UserAnnounceRes extends BaseRes {

    public List<Announce> data;
}
