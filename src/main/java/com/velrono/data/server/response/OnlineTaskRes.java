/*
 * Response carrying one OnlineTask, which holds two long ids and a name.
 */
package com.velrono.data.server.response;

public class OnlineTaskRes extends BaseRes {

    public OnlineTask data;

    // 直播任务的频道
    public static class OnlineTask {
        public long topid;
        public long sid;
        public String cname;
    }
}
