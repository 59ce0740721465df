/*
 * Tests the my-live-class screen, which receives its classes as a parcelable list extra, with the
 * seed user logged in and the server categories stored. open builds the screen from a class list
 * and idles the main looper before views are read; classRow searches a view tree depth-first for
 * the first class row. The first test walks through the one-time guide, today's list, the category
 * tree, the past-live button and entering a class. The second pins class times to today and checks
 * the enter button's text and state. setUp and tearDown switch SoLoader's test mode and the
 * live-class setup on and off around each test.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaltenex.com.mobileclass.activity.PrivateSchoolActivityTest.next;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.LiveClass;
import com.velrono.data.util.UserStore;
import com.zaltenex.android.kaota.R;
import com.zaltenex.liveclass.LiveClassActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import zaltenex.com.mobileclass.ScreenSupport;
import zaltenex.com.mobileclass.UserHelper;

@RunWith(RobolectricTestRunner.class)
public class MyLiveClassActivityTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.loggedInSeedUser();
        ScreenSupport.storeServerCategories();
        SoLoader.setInTestMode();
    }

    @After
    public void tearDown() {
        com.zaltenex.liveclass.LiveClass.INSTANCE.uninit();
        SoLoader.deinitForTest();
        UserStore.getInstance().setUser(null);
    }

    private static MyLiveClassActivity open(ArrayList<LiveClass> classes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLiveClassActivity.class);
        intent.putParcelableArrayListExtra("extra_live_classes", classes);
        MyLiveClassActivity activity = Robolectric.buildActivity(MyLiveClassActivity.class, intent).setup().get();
        // Idling runs the work the screen posted during setup, so lists and popups exist before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The tree's class row: the rlyt_root view carrying a LiveClass. */
    public static View classRow(View view) {
        // A view needs both the rlyt_root id and a LiveClass tag; the tree's own root, also found
        // by rlyt_root, fails the tag check and has its children searched.
        if (view.getId() == R.id.rlyt_root && view.getTag() instanceof LiveClass) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in order, depth first; the first match wins, and null comes
            // back when no descendant matches.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = classRow(((ViewGroup) view).getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTodaysClassesAndTheTreeGuidesOnceAndEntersTheClassroom() throws Exception {
        // The study data is fetched synchronously with toBlocking().single() and copied into an
        // ArrayList, because the extra needs one.
        ArrayList<LiveClass> classes = new ArrayList<>(DataApiFactory.getInstance().getServerApi().getStudyData()
                .toBlocking().single().getLiveClasses());
        MyLiveClassActivity activity = open(classes);

        // First visit: the guide covers the screen and the past-live button waits for it.
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.title_bar_right).getVisibility());
        ((ViewGroup) guide.getContentView()).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar_right).getVisibility());

        ListView today = (ListView) activity.findViewById(R.id.lv_recent_live);
        assertEquals(1, today.getAdapter().getCount());
        View tree = activity.findViewById(R.id.rlyt_root);
        assertEquals("初级会计实务", ((TextView) tree.findViewById(R.id.tv_category_name)).getText().toString());
        View row = classRow(tree);
        assertNotNull(row);
        assertEquals("初级会计实务直播班", ((TextView) row.findViewById(R.id.tv_class_name)).getText().toString());

        activity.findViewById(R.id.title_bar_right).performClick();
        Intent past = next(activity);
        assertEquals(CourseLayerListActivity.class.getName(), past.getComponent().getClassName());
        // The past-live list opens on page type 3.
        assertEquals(3, past.getIntExtra("currentPageType", 0));

        // The class asks for its agreement first; once signed, taps less than a second apart count once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Row 0 of today's list is built fresh, so its enter button carries the screen's click
        // handling.
        View enter = today.getAdapter().getView(0, null, today).findViewById(R.id.btn_enter_live);
        enter.performClick();
        // The first tap opens the agreement dialog and does not start the classroom.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The "finish_sign_protocol" broadcast tells the screen the agreement is signed.
        activity.sendBroadcast(new Intent("finish_sign_protocol"));
        // Moving the clock 2 seconds puts the next tap outside the one-second window from the
        // first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        enter.performClick();
        enter.performClick();
        assertEquals(LiveClassActivity.class.getName(), next(activity).getComponent().getClassName());
        // Entering saves a JSON object under "liveclass" in the default shared preferences, with
        // "myName" set to the logged-in user's name.
        assertEquals(UserHelper.getUser().Name, new org.json.JSONObject(android.preference.PreferenceManager
                .getDefaultSharedPreferences(activity).getString("liveclass", "")).getString("myName"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second tap, less than a second after the first, started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second visit shows no guide.
        open(classes);
        // The latest popup is still the first guide, so the second visit created none.
        assertEquals(guide, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * The start time doubles as cls_id, so each class in one list gets its own id; all share
     * category 111.
     */
    private static LiveClass live(String cname, long start, long end) {
        LiveClass live = new LiveClass();
        live.cls_id = start;
        live.cname = cname;
        live.category_id = 111;
        live.start_time = start;
        live.end_time = end;
        return live;
    }

    @Test
    public void enterButtonOpensOnlyInsideTheClassTime() throws Exception {
        // Each class stays on today's date whenever the suite runs: ended at today's first millisecond,
        // live from the next one to the day's last but one, coming at the last.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        // first is today's local midnight, and last is one millisecond before tomorrow's midnight.
        long first = day.getTimeInMillis();
        day.add(java.util.Calendar.DAY_OF_YEAR, 1);
        long last = day.getTimeInMillis() - 1;
        ArrayList<LiveClass> classes = new ArrayList<>();
        // The first class has ended at first, the second runs from first + 1 to last - 1, and the
        // third starts at last, so the current time falls inside the second class.
        classes.add(live("已下课", first, first));
        classes.add(live("上课中", first + 1, last - 1));
        classes.add(live("待上课", last, last));
        ListView today = (ListView) open(classes).findViewById(R.id.lv_recent_live);
        String[] texts = {"已结束", "进入直播", "未开始"};
        for (int i = 0; i < texts.length; i++) {
            TextView enter = (TextView) today.getAdapter().getView(i, null, today).findViewById(R.id.btn_enter_live);
            assertEquals(texts[i], enter.getText().toString());
            // Only the class in progress, at index 1, has an enabled button.
            assertEquals(i == 1, enter.isEnabled());
        }
    }
}
