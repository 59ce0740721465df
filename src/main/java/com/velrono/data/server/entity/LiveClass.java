/*
 * Carries one live class and moves it between Android components as a Parcel. toDBLiveClass copies
 * its server fields into a DBLiveClass row for storage. The two comparators sort lists by
 * timetable index or by start time. writeToParcel and CREATOR move all sixteen fields in one fixed
 * order. A new field must be added to the parcel write, to the parcel read and, if it is stored,
 * to toDBLiveClass.
 */
package com.velrono.data.server.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrono.data.db.entity.DBLiveClass;

import java.util.Comparator;

/**
 * 直播课。It is Parcelable only: as a BaseEntity it would also be Serializable, and
 * Intent.putExtra(String, LiveClass) would then be ambiguous.
 */
public class LiveClass implements Parcelable {

    // 本地数据库 id
    public long dbId;

    // 班级 id
    public long cls_id;
    public String cname;

    // 直播频道
    public long topid;
    public long sid;

    // 课节在班级课表中的序号
    public int idx;
    public long start_time;
    public long end_time;

    // 课节主题
    public String out_line;
    public int category_id;
    public int second_category;
    public String second_category_name;
    public long goods_start_time;

    // 回放课程 id
    public int video;

    // 签约状态，1 为需签约，2 为已签约
    public int sign_status;

    // 资源类型，2 为试听
    public int resource;

    /**
     * category_id when set, otherwise second_category.
     */
    public int getAvailableIntId() {
        // For example, category_id 12 with second_category 40 gives 12, while category_id 0 or
        // below gives 40.
        return category_id > 0 ? category_id : second_category;
    }

    public DBLiveClass toDBLiveClass() {
        // dbId and idx are left out of the copy, so only the fields set below reach the row.
        DBLiveClass dbLiveClass = new DBLiveClass();
        dbLiveClass.setCls_id(cls_id);
        dbLiveClass.setCname(cname);
        dbLiveClass.setTopid(topid);
        dbLiveClass.setSid(sid);
        dbLiveClass.setStart_time(start_time);
        dbLiveClass.setEnd_time(end_time);
        dbLiveClass.setOut_line(out_line);
        dbLiveClass.setCategory_id(category_id);
        dbLiveClass.setSecond_category(second_category);
        dbLiveClass.setSecond_category_name(second_category_name);
        dbLiveClass.setGoods_start_time(goods_start_time);
        dbLiveClass.setVideo(video);
        dbLiveClass.setSign_status(sign_status);
        dbLiveClass.setResource(resource);
        return dbLiveClass;
    }

    // 按课表序号排序
    public static class LiveClassIdxComparator implements Comparator<LiveClass> {
        @Override
        public int compare(LiveClass lhs, LiveClass rhs) {
            // Compares explicitly instead of subtracting, which cannot overflow. For example, idx
            // 3 against idx 5 gives -1, and equal indexes give 0.
            return lhs.idx < rhs.idx ? -1 : (lhs.idx == rhs.idx ? 0 : 1);
        }
    }

    // 按开始时间排序
    public static class LiveClassTimeComparator implements Comparator<LiveClass> {
        @Override
        public int compare(LiveClass lhs, LiveClass rhs) {
            // start_time is a long, and casting a long difference to int could flip its sign, so
            // it is compared directly. Equal times give 0, so a stable sort keeps ties in their
            // input order.
            return lhs.start_time < rhs.start_time ? -1 : (lhs.start_time == rhs.start_time ? 0 : 1);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The write order must match createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dbId);
        dest.writeLong(cls_id);
        dest.writeString(cname);
        dest.writeLong(topid);
        dest.writeLong(sid);
        dest.writeInt(idx);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeString(out_line);
        dest.writeInt(category_id);
        dest.writeInt(second_category);
        dest.writeString(second_category_name);
        dest.writeLong(goods_start_time);
        dest.writeInt(video);
        dest.writeInt(sign_status);
        dest.writeInt(resource);
    }

    /**
     * Android finds this static field by name when it rebuilds a LiveClass from a parcel.
     */
    public static final Parcelable.Creator<LiveClass> CREATOR = new Parcelable.Creator<LiveClass>() {

        @Override
        public LiveClass createFromParcel(Parcel source) {
            LiveClass liveClass = new LiveClass();
            // Reads go from dbId through resource. A field read with the wrong type or in the
            // wrong position shifts every value after it without raising an error.
            liveClass.dbId = source.readLong();
            liveClass.cls_id = source.readLong();
            liveClass.cname = source.readString();
            liveClass.topid = source.readLong();
            liveClass.sid = source.readLong();
            liveClass.idx = source.readInt();
            liveClass.start_time = source.readLong();
            liveClass.end_time = source.readLong();
            liveClass.out_line = source.readString();
            liveClass.category_id = source.readInt();
            liveClass.second_category = source.readInt();
            liveClass.second_category_name = source.readString();
            liveClass.goods_start_time = source.readLong();
            liveClass.video = source.readInt();
            liveClass.sign_status = source.readInt();
            liveClass.resource = source.readInt();
            return liveClass;
        }

        @Override
        public LiveClass[] newArray(int size) {
            // Array elements start out null.
            return new LiveClass[size];
        }
    };
}
