/*
 * Formats millisecond timestamps as date and time text, turns seconds into hours, and counts whole
 * days until a timestamp in seconds. Each call builds its own SimpleDateFormat, so the
 * non-thread-safe formatter is never shared.
 */
package com.lorsato.utils;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关工具类
 */
public class TimeUtils {
    /**
     * 格式化日期
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDate.format(date);

    }

    /**
     * 格式化日期-时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat("MM月dd日 HH:mm");
        return simpleDate.format(date);
    }

    /**
     * 格式化时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");
        return simpleDate.format(date);
    }

    /**
     * 格式化时间
     */
    public static String formatDateMinuteLocale(long time) {
        // Unlike the methods above, this one passes the default locale explicitly, and it formats
        // the long directly without wrapping it in a Date.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time);
    }

    /**
     * 格式化时间，从0开始到60分钟作为1小时
     * 
     * 109分钟返回1.8，不足一分钟不计入
     * 
     * @param time
     *            秒数
     */
    public static String formatHours(long time) {
        // Seconds are first cut down to whole minutes. For example, 6540 s gives 109 min, then 109
        // / 60 = 1.816…, which prints as "1.8".
        int minutes = (int) (time / (long) 60);
        float timeF = ((float) minutes) / 60;

        return new DecimalFormat("##0.0").format(timeF);
    }

    /**
     * 距离某个时间还有多少天（不足一天不计入，已过去返回-1）
     * 
     * @param ts
     *            秒级时间戳
     */
    public static int daysUntil(long ts) {
        // ts is in seconds, so it is scaled to milliseconds before the current time is subtracted.
        long milisecUntil = ts * 1000 - System.currentTimeMillis();
        if (milisecUntil < 0) {
            return -1;
        }

        // Integer division drops part days: a gap of 1.5 days returns 1, and a gap under one day
        // returns 0.
        int day = (int) (milisecUntil / (1000 * 60 * 60 * 24));
        return day;
    }
}
