/*
 * Response for the index request, bundling banners, a live section and the free and paid
 * course-group lists. The group ids, free days and types all arrive as strings.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.Banner;

import java.util.List;

public class IndexRes extends BaseRes {

    public Index data;

    public static class Index {
        public List<Banner> banner;
        public Live live;
        public List<FreeClass> mFreeClasses;
        public List<ProdList> mProdLists;
    }

    /**
     * Declares no fields, so no live content is kept in this type.
     */
    public static class Live {
    }

    // 免费课程组及其免费天数
    public static class FreeClass {
        public String cgroupid;
        public String cfreedays;
    }

    // 付费课程组及其类型
    public static class ProdList {
        public String pgroupid;
        /**
         * Kept as a String here, while GoodsGroupsRes.Group.pgrouptype is an int.
         */
        public String pgrouptype;
    }
}
