/*
 * User account entity mapped from JSON by Gson. @SerializedName ties the capitalised field names
 * to lower-case JSON keys, and the phone key maps to mob. Fields without the annotation, such as
 * sec, userType, isDefault and isLogin, use their own field names as keys under Gson's default
 * naming.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;
import com.google.gson.annotations.SerializedName;

public class User extends BaseEntity {

    @SerializedName("id")
    public int Id;

    @SerializedName("webId")
    public int WebId;

    @SerializedName("u_info")
    public String uInfo;

    @SerializedName("face")
    public String Face;

    @SerializedName("isOld")
    public boolean IsOld;

    @SerializedName("balance")
    public float Balance;

    @SerializedName("score")
    public float Score;

    @SerializedName("examBalance")
    public float ExamBalance;

    /**
     * Starts as an empty string rather than null, so it stays non-null unless null is assigned to
     * it.
     */
    @SerializedName("passport")
    public String Passport = "";

    @SerializedName("name")
    public String Name;

    @SerializedName("msgContent")
    public String MsgContent;

    @SerializedName("msgTitle")
    public String MsgTitle;

    @SerializedName("addTime")
    public String AddTime;

    // 手机号
    @SerializedName("phone")
    public String mob;

    // 手机号是否验证过 true:验证过
    public boolean isMobileVerified;
    /**
     * Unannotated, so it is read from the JSON key sec.
     */
    public String sec;

    // 用户类型
    public int userType;

    // 是否为默认用户 true:默认用户
    public boolean isDefault;

    public boolean isLogin;
}
