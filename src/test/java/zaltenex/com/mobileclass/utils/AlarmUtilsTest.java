/*
 * Checks the daily reminder alarm. scheduleRemindAlarm sets its trigger to the given hour and
 * minute today, or to the same time tomorrow once that has passed. The full path runs as follows:
 * the cloud school screen saves the day's task counts into PrefStore. Sending the scheduled
 * PendingIntent then posts notification 1002 with today's count and schedules the next alarm from
 * the remind time saved in PrefStore. nextAlarm reads the trigger of the shadow's next scheduled
 * alarm, and today builds the comparison timestamp.
 */
package zaltenex.com.mobileclass.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.velrono.data.util.UserStore;
import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import zaltenex.com.mobileclass.AccountSupport;
import zaltenex.com.mobileclass.ScreenSupport;
import zaltenex.com.mobileclass.activity.PrivateSchoolActivity;
import zaltenex.com.mobileclass.storage.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class AlarmUtilsTest {

    @After
    public void tearDown() {
        UserStore.getInstance().setUser(null);
    }

    /**
     * Reads the trigger time of the alarm the shadow AlarmManager reports as next, so an alarm
     * must have been scheduled.
     */
    private static long nextAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        return alarm.triggerAtTime;
    }

    /**
     * Seconds and milliseconds are zeroed to match a trigger set to the minute: at 14:05:37,
     * today(15, 0) gives 15:00:00.000 of the same day.
     */
    private static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void reminderFiresAtTheTimeTodayOrElseTomorrow() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        // The hour after now, wrapping at midnight. At 23:40 it gives 0, and 00:00 today is
        // already past, so the expected trigger moves on by INTERVAL_DAY.
        int later = (now.get(Calendar.HOUR_OF_DAY) + 1) % 24;
        AlarmUtils.scheduleRemindAlarm(app, later, 0);
        long expected = today(later, 0);
        assertEquals(expected < System.currentTimeMillis() ? expected + AlarmManager.INTERVAL_DAY : expected, nextAlarm());

        // Adding 23 mod 24 is the hour before now. Its :00 has always passed unless now is in hour
        // 0, in which case 23:00 today is still ahead.
        int earlier = (now.get(Calendar.HOUR_OF_DAY) + 23) % 24;
        AlarmUtils.scheduleRemindAlarm(app, earlier, 0);
        expected = today(earlier, 0);
        assertEquals(expected < System.currentTimeMillis() ? expected + AlarmManager.INTERVAL_DAY : expected, nextAlarm());
    }

    /** The cloud school screen keeps the day's task counts; the reminder alarm tells today's, then comes back. */
    @Test
    public void reminderAlarmNotifiesTheCountsTheCloudSchoolLoadedAndComesBackTomorrow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The seed user has the tasks that the cloud school screen loads.
        ScreenSupport.loggedInSeedUser();
        Activity host = ScreenSupport.host();
        // The counts are saved by this screen, so it is opened and followed from the host before
        // any alarm fires.
        PrivateSchoolActivity.start(host, 0, 11, "11");
        ScreenSupport.follow(host, PrivateSchoolActivity.class);
        AccountSupport.waitUntil(() -> PrefStore.getInstance().getTotalTaskCountString() != null);

        // The saved remind time, 7:30, differs from the 8:00 the alarm is set with, so the check
        // below shows that firing reschedules from the saved time.
        PrefStore.getInstance().savePrivateSchoolRemindTime(7, 30);
        AlarmUtils.scheduleRemindAlarm(app, 8, 0);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm's PendingIntent directly; idling the main looper then runs the work it
        // starts.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // the seed's tasks 701 and 702 start today
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1002 carries the count of today's tasks, which is two here.
        assertEquals("今天有2个云私塾任务哦。快开始学习吧！", shadowOf(notifications).getNotification(1002).tickerText.toString());
        long expected = today(7, 30);
        // Rescheduled for 7:30 today, or tomorrow if that time has passed.
        assertEquals(expected < System.currentTimeMillis() ? expected + AlarmManager.INTERVAL_DAY : expected, nextAlarm());
        assertTrue(shadowOf(notifications).getNotification(1002).contentView.getLayoutId() == R.layout.statusbar_view);
    }
}
