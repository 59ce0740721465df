/*
 * Response holding a list of e-book products. Each product carries a name, a type, category ids, a
 * start and end time, and the list of e-book resources it groups.
 */
package com.velrono.data.server.response;

import java.util.List;

public class EBookListRes extends BaseRes {

    public List<EBookList> data;

    // 电子书产品
    public static class EBookList {
        public String name;
        public int type;
        public int firstCategory;
        public int secondCategory;
        public int categoryId;
        public int schId;
        public long startTime;
        public long endTime;
        /**
         * Each resource also holds the id of the product it belongs to in productId.
         */
        public List<EBookResource> resources;
    }

    // 电子书
    public static class EBookResource {
        public int id;
        public String name;
        public int productId;
        public String frontCover;
        public long publishTime;
        public int isTry;
        public String resourceVideoUrl;
        public int sort;
    }
}
