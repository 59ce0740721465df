/*
 * Holds the market home-page data emitted by IServerApi.getIndexMarket: banners, one live item,
 * goods and recommended groups, and string extras.
 */
package com.velrono.data.models;

import com.velrono.data.server.entity.Banner;
import com.velrono.data.server.response.GoodsGroupsRes.Group;
import com.velrono.data.server.response.IndexRes;

import java.util.HashMap;
import java.util.List;

public class IndexMarketModel {
    public List<Banner> banners;
    public IndexRes.Live live;
    public List<Group> goodsGroups;
    public List<Group> recommendGroups;
    public HashMap<String, String> extras;
}
