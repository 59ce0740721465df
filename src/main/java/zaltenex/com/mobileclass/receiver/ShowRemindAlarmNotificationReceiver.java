/*
 * Builds daily private school reminder notifications when the REMIND_NOTIFICATION alarm fires,
 * then schedules the next alarm on KitKat and later. AlarmUtils turns the stored task-count text
 * into a map from day-of-week keys to counts. Each positive count becomes one notification. With a
 * single key the text has no category name; with several keys a name comes from the category
 * storage. Each notification's time comes from the "day:time" config read by getRemindTime.
 */
package zaltenex.com.mobileclass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.Edu24App;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.AlarmUtils;
import zaltenex.com.mobileclass.utils.NotificationOperation;

import java.util.Map;

public class ShowRemindAlarmNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.yy.android.private.school.REMIND_NOTIFICATION".equals(intent.getAction())) {
            String lastRemindInfo = PrefStore.getInstance().getTotalTaskCountString();

            if (!TextUtils.isEmpty(lastRemindInfo)) {
                Map<String, Integer> map = AlarmUtils.getTodayRemindCounts(lastRemindInfo);
                // The number of keys picks the wording, not the sum of counts. For example,
                // {"2":3} gives the plain text, while {"2":3,"5":1} gives two named notifications.
                int size = map.keySet().size();
                YLog.info(ShowRemindAlarmNotificationReceiver.class, "remind total count " + size);
                if (size > 0) {
                    if (size == 1) {
                        for (Map.Entry<String, Integer> entry : map.entrySet()) {
                            // Keys must be numeric strings. A non-numeric key throws
                            // NumberFormatException, which is not caught and ends the receiver
                            // call.
                            int remindDayInWeek = Integer.parseInt(entry.getKey());
                            int notifyCount = entry.getValue();
                            YLog.info(ShowRemindAlarmNotificationReceiver.class, "remind notifyCount count " + notifyCount);
                            if (notifyCount > 0) {
                                String notifyData = "今天有" + notifyCount + "个云私塾任务哦。快开始学习吧！";

                                long remindTime = getRemindTime(remindDayInWeek);
                                NotificationOperation notificationOperation = new NotificationOperation(Edu24App.getApp());
                                notificationOperation.notifySchoolRemind(notifyData, remindTime, remindDayInWeek);
                            }
                        }
                    } else {
                        for (Map.Entry<String, Integer> entry : map.entrySet()) {
                            int remindDayInWeek = Integer.parseInt(entry.getKey());
                            int notifyCount = entry.getValue();
                            YLog.info(ShowRemindAlarmNotificationReceiver.class, "remind notifyCount count " + notifyCount);
                            if (notifyCount > 0) {
                                // remindDayInWeek also serves as the category id for the name
                                // lookup.
                                String dayInWeek = DbStore.getInstance().getCategoryStorage().getCategoryName(remindDayInWeek);
                                long remindTime = getRemindTime(remindDayInWeek);
                                String notifyData = "今天 " + dayInWeek + "有" + notifyCount + "个云私塾任务哦。快开始学习吧！";
                                NotificationOperation notificationOperation = new NotificationOperation(Edu24App.getApp());
                                notificationOperation.notifySchoolRemind(notifyData, remindTime, remindDayInWeek);
                            }
                        }
                    }
                }
            }
            // On KITKAT and above, the next alarm is set from here each time this one fires, even
            // when no notification was shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                scheduleNextAlarm(context);
            }
        }
    }

    /**
     * Reads the stored "hour:minute" text and defaults to 8:00 when it is empty or does not split
     * into exactly two parts. For example, "20:30" schedules 20 h 30 min, while "20" keeps 8:00.
     * Non-numeric parts throw NumberFormatException.
     */
    private void scheduleNextAlarm(Context context) {
        String remindClockInDay = PrefStore.getInstance().getPrivateSchoolRemindTime();
        int hour = 8;
        int mins = 0;
        if (!TextUtils.isEmpty(remindClockInDay)) {
            String[] hmSplit = remindClockInDay.split(":");
            if (hmSplit != null && hmSplit.length == 2) {
                hour = Integer.parseInt(hmSplit[0]);
                mins = Integer.parseInt(hmSplit[1]);
            }
        }
        AlarmUtils.scheduleRemindAlarm(context, hour, mins);
    }

    // config entries are "day:time", separated by ';'
    private long getRemindTime(int remindDayInWeek) {
        String remindTimeConfig = PrefStore.getInstance().getExamTimeString();
        // Nothing writes the exam times yet, so the config may be missing.
        if (TextUtils.isEmpty(remindTimeConfig)) {
            return 0L;
        }
        // Example: with config "1:500;3:900" and remindDayInWeek 3, the first entry is skipped and
        // 900 is returned. Entries without exactly one colon are skipped.
        String[] timeArray = remindTimeConfig.split(";");

        for (int i = 0; i < timeArray.length; i++) {
            String[] timeSplit = timeArray[i].split(":");
            if (timeSplit == null || timeSplit.length != 2) {
                continue;
            }
            if (Integer.parseInt(timeSplit[0]) == remindDayInWeek) {
                return Long.parseLong(timeSplit[1]);
            }
        }
        // Returns 0 when no entry matches the day, the same value as for an empty config.
        return 0L;
    }
}
