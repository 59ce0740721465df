/*
 * Response whose data field carries the list of Banner entities.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.Banner;

import java.util.List;

public class HomeBannerRes extends BaseRes {

    public List<Banner> data;
}
