package com.velrono.data.server.response;

import java.util.List;

public class GoodsGroupsRes extends BaseRes {

    public GoodsGroups data;

    public static class GoodsGroups {
        // 免费课程
        public List<Group> free;
        // 推荐（付费）课程
        public List<Group> sale;
    }

    public static class Group {
        // int, because getIndexMarket compares it with Integer.equals.
        public int id;
        public String name;
        public String image;
        public double price;
        public double max_price;
        // 0 套餐, 1 单班, 2 题库
        public int group_type;
        // 1 直播, otherwise 录播; set from the index answer
        public int pgrouptype;
    }
}
