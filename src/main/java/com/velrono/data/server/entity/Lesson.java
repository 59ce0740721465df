/*
 * Lesson entry that can be passed between Android components as a Parcelable. Only six fields
 * cross the parcel: lesson_id, title, duration, url, download_url and draft. Status, publish_date,
 * select, state, isAddedToDownload, order and questionIds therefore come back at their Java
 * defaults after a round trip.
 */
package com.velrono.data.server.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrono.data.server.entity.base.BaseEntity;

import java.util.List;

/**
 * 课程信息
 */
public class Lesson extends BaseEntity implements Parcelable {

    // 下载状态: 空闲
    public static final int DOWNLOAD_STATE_IDLE = 0;

    // 下载状态: 开始下载
    public static final int DOWNLOAD_STATE_STARTED = 1;

    // 下载状态: 下载完成
    public static final int DOWNLOAD_STATE_SUCCESS = 5;

    // 未添加至下载
    public static final int IS_ADDED_TO_DOWNLOAD_FALSE = 0;

    // 已添加至下载
    public static final int IS_ADDED_TO_DOWNLOAD_TRUE = 1;

    /**
     * ID
     */
    public int lesson_id;

    /**
     * 标题
     */
    public String title;

    /**
     * 状态
     */
    public int status;

    /**
     * 播放地址
     */
    public String url;

    /**
     * 下载地址
     */
    public String download_url;

    /**
     * 时长
     */
    public int duration;

    /**
     * 讲义
     */
    public String draft;

    /**
     * 发布时间
     */
    public long publish_date;

    /**
     * 选中状态
     */
    public boolean select;

    /**
     * 下载状态
     */
    public int state;

    /**
     * 是否被添加到下载列表
     */
    public int isAddedToDownload;

    /**
     * 排序
     */
    public int order;

    /**
     * 习题ID列表
     */
    public List<Long> questionIds;

    /**
     * True only when questionIds is non-null and holds at least one id. A null list and an empty
     * list both give false.
     */
    public boolean hasHomework() {
        return questionIds != null && questionIds.size() > 0;
    }

    @Override
    public String toString() {
        // The summary stays on one line, and the draft text follows on a new line.
        return "lessionId : " + lesson_id
                + " / title : " + title
                + " /  url : " + url
                + " /  download_url :" + download_url
                + "\n" + draft;
    }

    ////////////////////////

    // parcelable interface

    ///////////////////////

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 与 createFromParcel 的读取顺序一致
        dest.writeInt(lesson_id);
        dest.writeString(title);
        // duration is written between title and url as an int, so the reader must call readInt at
        // exactly that point.
        dest.writeInt(duration);
        dest.writeString(url);
        dest.writeString(download_url);
        dest.writeString(draft);
    }

    /**
     * A ClassLoaderCreator lets Android call either createFromParcel overload. The one that takes
     * a loader ignores it and delegates to the single-argument version.
     */
    public static final Parcelable.Creator<Lesson> CREATOR = new ClassLoaderCreator<Lesson>() {

        @Override
        public Lesson createFromParcel(Parcel source, ClassLoader loader) {
            return createFromParcel(source);
        }

        @Override
        public Lesson createFromParcel(Parcel source) {
            // A fresh Lesson leaves state at 0 (DOWNLOAD_STATE_IDLE), isAddedToDownload at 0
            // (IS_ADDED_TO_DOWNLOAD_FALSE) and questionIds null. As a result, hasHomework returns
            // false for any unparcelled lesson.
            Lesson lesson = new Lesson();
            lesson.lesson_id = source.readInt();
            lesson.title = source.readString();
            lesson.duration = source.readInt();
            lesson.url = source.readString();
            lesson.download_url = source.readString();
            lesson.draft = source.readString();
            return lesson;
        }

        @Override
        public Lesson[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new Lesson[size];
        }
    };
}
