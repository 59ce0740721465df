/*
 * Pushes JSON payloads through PushService for a newly logged-in account and checks the
 * notification each one posts. setUp obtains the local server and caches the application and its
 * NotificationManager. tapped() waits for the first posted notification and unwraps the Intent
 * inside its content PendingIntent. An announcement push is also checked in the account's announce
 * table, and a notice push is checked for the URL it carries.
 */
package zaltenex.com.mobileclass.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zaltenex.com.mobileclass.AccountSupport.waitUntil;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velrono.data.LocalServer;
import com.velrono.data.util.UserStore;
import com.yy.android.educommon.push.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import zaltenex.com.mobileclass.AccountSupport;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.activity.AnnounDetailActivity;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.storage.DbStore;

@RunWith(RobolectricTestRunner.class)
public class EduPushReceiverTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        LocalServer.get();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        // Clears the process-wide user so a later test's login starts from nothing.
        UserStore.getInstance().setUser(null);
    }

    /** The intent a tap on the app's notification starts. */
    private Intent tapped() throws Exception {
        // The notification is posted only after the push is handled, so this polls the shadow
        // manager until one exists.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(notifications).getAllNotifications().isEmpty();
            }
        });
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // getSavedIntent returns the Intent the PendingIntent was built from, which is what a tap
        // would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushedAnnouncementIsFetchedStoredAndNotified() throws Exception {
        // A new account: the announce table keeps what other tests stored for theirs.
        AccountSupport.loggedInNewUser("13600136313");
        // evType 1 names an announcement by its aid, here 1, which is fetched and stored before
        // the notification appears.
        PushService.push(app, UserHelper.getUserId(), "{\"evType\":1,\"data\":{\"aid\":1}}");
        Intent open = tapped();
        assertEquals(AnnounDetailActivity.class.getName(), open.getComponent().getClassName());
        // The default of 0 differs from the expected id, so a missing extra fails here.
        assertEquals(1, open.getIntExtra("announceId", 0));
        // The announcement fetched for aid 1 has been saved under id 1 in this account's table.
        assertEquals("系统维护通知", DbStore.getInstance().getAnnounceStorage().getAnnounce(1).title);
    }

    @Test
    public void pushedNoticeOpensItsPage() throws Exception {
        AccountSupport.loggedInNewUser("13600136314");
        // evType 0 carries its own title and url in data, and the url is handed on to the browse
        // screen.
        PushService.push(app, UserHelper.getUserId(), "{\"evType\":0,\"data\":{\"title\":\"报名提醒\",\"url\":\"http://127.0.0.1/notice\"}}");
        Intent open = tapped();
        assertEquals(BrowseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice", open.getStringExtra("extra_url"));
    }
}
