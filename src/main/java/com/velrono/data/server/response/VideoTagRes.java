/*
 * Response carrying the tips to show over a video, together with the video's width and height.
 * Each tip has a time span, a position and a content address.
 */
package com.velrono.data.server.response;

import java.util.List;

public class VideoTagRes extends BaseRes {

    public VideoTag data;

    public static class VideoTag {
        public List<TipInfo> tips;
        public VideoSize video;
    }

    // 视频要点：ts/te 为起止秒数，x/y 为在 video 尺寸中的位置，data 为内容网页地址
    public static class TipInfo {
        public int id;
        public String title;
        /**
         * Visibility flag of the tip, kept as an int.
         */
        public int isShow;
        public int ts;
        public int te;
        public int x;
        public int y;
        public String data;
    }

    public static class VideoSize {
        public int w;
        public int h;
    }
}
