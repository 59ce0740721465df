/*
 * Posts status-bar notifications for announcements, common notices and school reminders, using a
 * custom RemoteViews layout. Each notify method builds a new Notification and lets a build*View
 * helper replace the shared remoteViews field. It then sets the icon, ticker text, that
 * contentView and a PendingIntent before posting. The helper must run before contentView is
 * assigned, since the notification takes whatever remoteViews holds at that moment. The context
 * and statusColor fields are inherited from BaseNotificationOperation.
 */
package zaltenex.com.mobileclass.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.velrono.data.server.entity.Announce;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.utils.TimeUtils;

import zaltenex.com.mobileclass.activity.AnnounDetailActivity;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.data.CommonNotice;
import zaltenex.com.mobileclass.receiver.SchoolRemindAlarmReceiver;

public class NotificationOperation extends BaseNotificationOperation {
    /**
     * All three notification types share one id, so a new announcement, notice or reminder
     * replaces the one this class posted before instead of stacking.
     */
    private static int NOTIFICATION_ID = 1002;
    private RemoteViews remoteViews = null;
    private Notification notification = null;

    public NotificationOperation(Context context) {
        super(context);
    }

    /**
     * The ticker text is parsed as HTML for the title, and the time slot is hidden;
     * notifySchoolRemind makes it visible again after calling this.
     */
    private void buildStatusBarView(String tickerText) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.statusbar_view);
        remoteViews.setTextViewText(R.id.statusbar_title, Html.fromHtml(tickerText));
        remoteViews.setViewVisibility(R.id.statusbar_time, View.INVISIBLE);
        // statusColor is optional; when it is null the layout's own text colors stay.
        if (statusColor != null) {
            remoteViews.setTextColor(R.id.statusbar_app, statusColor.intValue());
            remoteViews.setTextColor(R.id.statusbar_title, statusColor.intValue());
        }

    }

    /**
     * Same layout as the status-bar view, but the time slot shows the current time when posting,
     * not the announcement's push_time.
     */
    private void buildAnnounceView(Announce requestCreator) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.statusbar_view);
        remoteViews.setTextViewText(R.id.statusbar_title, Html.fromHtml(requestCreator
                .title));
        remoteViews.setTextViewText(R.id.statusbar_time, TimeUtils.formatStandardTime(String
                .valueOf(System.currentTimeMillis()), null));
        if (statusColor != null) {
            remoteViews.setTextColor(R.id.statusbar_app, statusColor.intValue());
            remoteViews.setTextColor(R.id.statusbar_title, statusColor.intValue());
            remoteViews.setTextColor(R.id.statusbar_time, statusColor.intValue());
        }
    }

    /**
     * 发送一个公告通知
     */
    public void notifyAnnounce(Announce annoucne) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        buildAnnounceView(annoucne);
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.mipmap.ic_launcher;
        notification.tickerText = annoucne.title;
        notification.contentView = remoteViews;
        Intent intent = new Intent(context, AnnounDetailActivity.class);
        intent.putExtra("announceId", annoucne.id);
        intent.putExtra("content", annoucne.content);
        intent.putExtra("title", annoucne.title);
        intent.putExtra("time", annoucne.push_time);
        intent.putExtra("is_readed", annoucne.is_readed);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for this activity and
        // overwrites its extras, so a tap always delivers the latest announcement's data.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public void notifyNotice(CommonNotice notice) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        buildStatusBarView(notice.getTitle());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.mipmap.ic_launcher;
        notification.tickerText = notice.getTitle();
        notification.contentView = remoteViews;
        // A tap opens BrowseActivity on the notice's URL, through the intent that
        // BrowseActivity.buildIntent returns.
        Intent intent = BrowseActivity.buildIntent(context,notice.getUrl());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public void notifySchoolRemind(String tickerText, long examTime, int secondCategory) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        buildStatusBarView(tickerText);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.mipmap.ic_launcher;
        notification.tickerText = tickerText;
        // Makes visible again the time slot that buildStatusBarView hid, and fills it with the
        // current time.
        remoteViews.setViewVisibility(R.id.statusbar_time, View.VISIBLE);
        remoteViews.setTextViewText(R.id.statusbar_time,
                TimeUtils.getCurrFormat(System.currentTimeMillis()));
        notification.contentView = remoteViews;
        // A tap sends a broadcast to SchoolRemindAlarmReceiver under a custom action instead of
        // opening a screen. The exam time and second category travel in the Bundle.
        Intent intent = new Intent(context, SchoolRemindAlarmReceiver.class);
        intent.setAction("com.yy.android.private.SCHOOL_REMIND");
        Bundle bundle = new Bundle();
        bundle.putLong("examtime", examTime);
        bundle.putInt("secondCategory", secondCategory);
        intent.putExtras(bundle);
        // Uses the same request code 0 with FLAG_UPDATE_CURRENT, so only the most recent examtime
        // and secondCategory are delivered.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
