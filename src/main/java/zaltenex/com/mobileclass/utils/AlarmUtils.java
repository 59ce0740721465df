/*
 * Schedules and cancels the daily reminder broadcast to ShowRemindAlarmNotificationReceiver, and
 * reads today's per-key reminder counts from a JSON string. scheduleRemindAlarm and
 * cancelRemindAlarm build matching PendingIntents: same receiver, same action, request code 0 and
 * flags 0. That match is what lets cancel remove the alarm that schedule set. The counts come from
 * a two-level object, where outer keys map to objects of date strings to integers.
 */
package zaltenex.com.mobileclass.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.lorsato.utils.TimeUtils;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.receiver.ShowRemindAlarmNotificationReceiver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AlarmUtils {

    /**
     * 解析提醒数的 JSON，根据其数据结构，
     * 取出本日的数据，返回 Map<String, Integer>, 外层键 -> 本日待提醒的数目
     */
    public static Map<String, Integer> getTodayRemindCounts(String remindCountsStr) {
        Map<String, Integer> resultMap = new HashMap<>();
        // A parse error stops the loop but keeps entries already added; malformed input yields an
        // empty map rather than an exception.
        try {
            JSONObject jsonObject = new JSONObject(remindCountsStr);
            String curDateStr = TimeUtils.formatDate(System.currentTimeMillis());
            for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String cidStr = iterator.next().toString();
                String countsList = jsonObject.getString(cidStr);
                if (!TextUtils.isEmpty(countsList)) {
                    JSONObject subJsonObject = new JSONObject(countsList);
                    for (Iterator subIterator = subJsonObject.keys(); subIterator.hasNext(); ) {
                        String dateStr = subIterator.next().toString();
                        if (curDateStr.equals(dateStr)) {  // 是本日的提醒数，添加进返回 Map 中
                            resultMap.put(cidStr, subJsonObject.getInt(dateStr));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) { // 可能时JSON解析出错；
            e.printStackTrace();
        }

        return resultMap;
    }

    public static void cancelRemindAlarm(Context context) {
        YLog.info(AlarmUtils.class, "cancel Alarm remind ");
        // 定时任务，每天的某个时刻触发，交由Receiver处理，并显示通知
        Intent remindIntent = new Intent(context, ShowRemindAlarmNotificationReceiver.class);
        remindIntent.setAction("com.yy.android.private.school.REMIND_NOTIFICATION");
        // Request code 0 and flags 0 must stay identical to scheduleRemindAlarm; otherwise the
        // system sees a different PendingIntent and the cancel misses.
        PendingIntent remindPendingIntent = PendingIntent.getBroadcast(context, 0, remindIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(remindPendingIntent);
    }

    public static void scheduleRemindAlarm(Context context, int hour, int minute) {
        // 定时任务，每天的某个时刻触发，交由Receiver处理，并显示通知
        Intent remindIntent = new Intent(context, ShowRemindAlarmNotificationReceiver.class);
        remindIntent.setAction("com.yy.android.private.school.REMIND_NOTIFICATION");
        PendingIntent remindPendingIntent = PendingIntent.getBroadcast(context, 0, remindIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // 时间设置为 每天的 设置的时间
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();
        // If the time has already passed today, the first trigger moves to tomorrow. For example,
        // scheduling 08:00 at 09:30 fires at 08:00 the next day.
        if (startTime < System.currentTimeMillis()) {
            startTime += AlarmManager.INTERVAL_DAY;
        }
        YLog.info(AlarmUtils.class, "start time is " + startTime + " and currentTime is " + System.currentTimeMillis());

        // The setWindow path does not repeat, so another daily reminder there needs
        // scheduleRemindAlarm to be called again. The older path repeats every INTERVAL_DAY on its
        // own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat 及以上使用 setWindow，在 10 秒的窗口内触发一次 AlarmReceiver。
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, startTime, 10000L, remindPendingIntent);
        } else {
            // 加上TYPE_WAKEUP参数，可以保证应用在休眠的时候，也能唤起
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_DAY, remindPendingIntent);
        }

    }
}
