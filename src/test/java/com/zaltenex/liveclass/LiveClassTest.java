/*
 * Robolectric tests of the live class screen. Each test calls enterClass, which logs the seed user
 * in and fetches live class 501 and a udb token from the server api. It then calls
 * LiveClass.startWithPassport and builds LiveClassActivity from the intent that call started. The
 * tests advance the main looper with idle so the screen's timed steps can run, then check its
 * views and toasts. tearDown resets the LiveClass singleton, SoLoader and the stored user so no
 * session carries into the next test.
 */
package com.zaltenex.liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.server.IServerApi;
import com.velrono.data.server.entity.UdbToken;
import com.velrono.data.server.entity.User;
import com.velrono.data.util.UserStore;
import com.yy.android.educommon.utils.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    /**
     * A plain activity that serves as the context and launcher for startWithPassport; its shadow
     * records the intent that call starts.
     */
    private Activity caller;
    /**
     * Set by enterClass from the live class's cname and used by the tests to build the expected
     * title texts.
     */
    private String courseName;

    @Before
    public void setUp() throws Exception {
        // The LocalServer is obtained before the activity is built and before any DataApiFactory
        // call in the tests.
        LocalServer.get();
        // The platform's native libraries are not on this host (SoLoader cannot even init under
        // Robolectric); in its test mode it loads none, and the stand-ins do their work.
        SoLoader.setInTestMode();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // LiveClass.INSTANCE is static, so it is uninitialised here, and the user is cleared
        // below, to stop one test's class from leaking into the next.
        LiveClass.INSTANCE.uninit();
        SoLoader.deinitForTest();
        UserStore.getInstance().setUser(null);
    }

    /** Enters the seed's first live class as the live entries do once the udb token has come. */
    private Intent enterClass() throws Exception {
        // The seed student's phone and password; the returned Data user is stored so the server
        // calls below can use its Passport.
        User user = DataApiFactory.getInstance().getUserApi().loginSync("13800138000", "123456").Data;
        UserStore.getInstance().setUser(user);
        IServerApi api = DataApiFactory.getInstance().getServerApi();
        // The first live class the api returns for 501. toBlocking().single() waits for the
        // observable's single emission and fails if there is none or more than one.
        com.velrono.data.server.entity.LiveClass live = api.getLiveClass(501, 0L, Integer.MAX_VALUE, user.Passport)
                .toBlocking().single().data.get(0);
        UdbToken token = api.getUdbToken().toBlocking().single().data;
        courseName = live.cname;
        // The arguments are the package name, the version name, a yylog log directory under the
        // files dir, the app name, the course name, the user's name, the class's topid and sid,
        // and the three udb token fields.
        LiveClass.startWithPassport(caller, caller.getPackageName(), AppUtils.getVersionName(caller),
                new File(caller.getFilesDir(), "yylog").getPath(), caller.getString(com.zaltenex.android.kaota.R.string.app_name),
                live.cname, user.Name, live.topid, live.sid, token.username, token.accountinfo, token.account_token);
        // The "liveclass" preference must hold JSON. If nothing was saved, the "" default makes
        // JSONObject throw, so the test fails here.
        JSONObject saved = new JSONObject(PreferenceManager.getDefaultSharedPreferences(caller).getString("liveclass", ""));
        assertEquals(live.cname, saved.getString("courseName"));
        assertEquals(live.sid, saved.getLong("subSid"));
        assertEquals(token.username, saved.getString("passport"));
        // Takes the intent that startWithPassport started from caller; the tests build the
        // activity from it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(LiveClassActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Assumes the view with that id is a TextView; any other view type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void enteringShowsTheCourseWithItsUsersAndTheWelcome() throws Exception {
        LiveClassActivity activity = Robolectric.buildActivity(LiveClassActivity.class, enterClass()).setup().get();
        // Before the looper runs, the title shows a user count of 0, and the status line shows the
        // course name with the welcome text.
        assertEquals(courseName + " (0人) ", text(activity, R.id.class_name));
        assertEquals(courseName + "欢迎您", text(activity, R.id.lc_status_text));
        // login, then the channel, then the class's services, 500 ms apart
        idle(1500);
        // After the three timed steps, the count becomes 1.
        assertEquals(courseName + " (1人) ", text(activity, R.id.class_name));
        assertTrue(activity.findViewById(R.id.lc_chat_min_text).isShown());
    }

    @Test
    public void aSentChatMessageComesBackIntoTheHistory() throws Exception {
        LiveClassActivity activity = Robolectric.buildActivity(LiveClassActivity.class, enterClass()).setup().get();
        idle(1500);
        // With the class entered, tapping the chat bar opens the input field.
        activity.findViewById(R.id.lc_bar_chat).performClick();
        assertTrue(activity.findViewById(R.id.lc_chat_input_edit).isShown());
        ((TextView) activity.findViewById(R.id.lc_chat_input_edit)).setText("老师好");
        activity.findViewById(R.id.lc_chat_input_send).performClick();
        // Gives the sent message time to come back before the full and minimised histories are
        // checked.
        idle(100);
        assertEquals("学员小王: 老师好", text(activity, R.id.lc_chat_full_text));
        assertEquals("学员小王: 老师好", text(activity, R.id.lc_chat_min_text));
        // Sending closes the input field again.
        assertFalse(activity.findViewById(R.id.lc_chat_input_edit).isShown());
    }

    @Test
    public void backLeavesOnlyWhenPressedAgainWhileTheToastIsUp() throws Exception {
        LiveClassActivity activity = Robolectric.buildActivity(LiveClassActivity.class, enterClass()).setup().get();
        activity.onBackPressed();
        // The first press only shows a toast.
        assertEquals("再按一次退出课堂", ShadowToast.getTextOfLatestToast());
        idle(2500);
        // After 2500 ms this press counts as a first press again, so the activity stays; only the
        // third press, made soon after it, finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChatSwitchTurnsTheChatOffAndOn() throws Exception {
        LiveClassActivity activity = Robolectric.buildActivity(LiveClassActivity.class, enterClass()).setup().get();
        idle(1500);
        // Toggles chat off through the course service; the toast and the hidden minimised chat
        // follow after the looper runs.
        activity.findViewById(R.id.chat_switch).performClick();
        idle(100);
        assertEquals("已关闭讨论", ShadowToast.getTextOfLatestToast());
        assertFalse(LiveClass.INSTANCE.getCourseService().isChatEnabled());
        assertFalse(activity.findViewById(R.id.lc_chat_min_text).isShown());
        activity.findViewById(R.id.lc_bar_chat).performClick();
        // While chat is off, tapping the chat bar does not open the input.
        assertFalse(activity.findViewById(R.id.lc_chat_input_edit).isShown());
        activity.findViewById(R.id.chat_switch).performClick();
        idle(100);
        assertEquals("已开启讨论", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.lc_chat_min_text).isShown());
    }

    /** A course going offline and online while the class is stopped with its state saved does not crash it. */
    @Test
    public void theCourseChangingAfterTheStateWasSavedDoesNotCrash() throws Exception {
        ActivityController<LiveClassActivity> controller = Robolectric.buildActivity(LiveClassActivity.class, enterClass()).setup();
        try {
            idle(1500);
            // Saving the state before the service changes means the change reaches the activity
            // after onSaveInstanceState.
            controller.pause().saveInstanceState(new Bundle()).stop();
            LiveClass.INSTANCE.getCourseService().setChatEnabled(false);
            idle(100);
            // On restart, the minimised chat must reflect the change made while the activity was
            // stopped.
            controller.start().resume();
            assertFalse(controller.get().findViewById(R.id.lc_chat_min_text).isShown());
            controller.pause().saveInstanceState(new Bundle()).stop();
            LiveClass.INSTANCE.getCourseService().setChatEnabled(true);
            idle(100);
            controller.start().resume();
            assertTrue(controller.get().findViewById(R.id.lc_chat_min_text).isShown());
        } finally {
            // Destroyed in finally so the activity is torn down even when an assertion fails.
            controller.destroy();
        }
    }
}
