/*
 * Robolectric test of the school-remind alarm path. After ScreenSupport.loggedInSeedUser(), it
 * fakes a running task rooted at StartActivity and fires SchoolRemindAlarmReceiver with an exam
 * time ten days ahead. It then builds PrivateSchoolActivity from the first started intent and
 * checks the header countdown and the task list the adapter loads. The next helper polls for an
 * activity the screen starts, because some screens start only after a server answer.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaltenex.com.mobileclass.AccountSupport.waitUntil;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.util.UserStore;
import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import zaltenex.com.mobileclass.ScreenSupport;
import zaltenex.com.mobileclass.StartActivity;
import zaltenex.com.mobileclass.adapter.PrivateSchoolListAdapter;
import zaltenex.com.mobileclass.receiver.SchoolRemindAlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class PrivateSchoolActivityTest {

    /**
     * Clears the in-memory user so that a login made in one test does not carry into the next.
     */
    @After
    public void tearDown() {
        UserStore.getInstance().setUser(null);
    }

    /** Waits for the next screen the activity starts (some start after a server answer). */
    static Intent next(final Activity activity) throws Exception {
        // A one-element array lets the anonymous Callable hand its result out, since captured
        // locals must be effectively final.
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the value is kept as
                // soon as it is non-null rather than read again after the wait.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void remindWhileAliveOpensTodaysTasksOverTheStart() throws Exception {
        ScreenSupport.loggedInSeedUser();
        Application app = RuntimeEnvironment.getApplication();
        // Fakes a task list whose base activity is StartActivity, which is the "while alive" case
        // the test name refers to.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, StartActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // examTime is in seconds: now, plus 10 days (864000 s), plus 60 s of slack so that the
        // time left stays above ten whole days while the test runs.
        long examTime = System.currentTimeMillis() / 1000 + 10 * 24L * 60 * 60 + 60;
        Intent remind = new Intent("com.yy.android.private.SCHOOL_REMIND").putExtra("examtime", examTime).putExtra("secondCategory", 11);

        new SchoolRemindAlarmReceiver().onReceive(app, remind);
        // Started intents come out in the order they were started: first the intent for the school
        // screen, kept here to build it, then the one for StartActivity.
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        PrivateSchoolActivity activity = Robolectric.buildActivity(PrivateSchoolActivity.class, show).setup().get();

        assertEquals("距离考试还有10天", ((TextView) activity.findViewById(R.id.private_school_header_text)).getText().toString());
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // The adapter is set only after the task list has loaded, so the test polls for it before
        // reading rows.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        PrivateSchoolListAdapter adapter = (PrivateSchoolListAdapter) list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("观看：第一章 会计概述", adapter.getItemBean(0).name);
        // Row 1 has type 6 and its task line is not shown; getView is called directly to inflate
        // that row without a layout pass.
        assertEquals(6, adapter.getItemBean(1).type);
        assertTrue(adapter.getView(1, null, list).findViewById(R.id.task_line_view).getVisibility() != android.view.View.VISIBLE);
    }
}
