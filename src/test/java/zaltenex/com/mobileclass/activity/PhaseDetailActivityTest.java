/*
 * Tests the private school flow: a school screen opens the list of all phases, a phase opens its
 * tasks, and each kind of task starts its own screen. Each step builds the next activity from the
 * intent the previous one started, which next returns. tasks waits for the task list's adapter and
 * unwraps it from the header wrapper; click finds a row by name and clicks it at its list
 * position. setUp and tearDown handle the seed login, SoLoader's test mode, the live-class setup,
 * the static token and the stored user.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaltenex.com.mobileclass.AccountSupport.waitForToast;
import static zaltenex.com.mobileclass.AccountSupport.waitUntil;
import static zaltenex.com.mobileclass.activity.PrivateSchoolActivityTest.next;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.facebook.soloader.SoLoader;
import com.velrono.data.util.UserStore;
import com.zaltenex.android.kaota.R;
import com.zaltenex.liveclass.LiveClass;
import com.zaltenex.liveclass.LiveClassActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import zaltenex.com.mobileclass.ScreenSupport;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.adapter.PrivateSchoolListAdapter;
import zaltenex.com.mobileclass.data.PrivateSchoolTypeBean;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.video.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class PhaseDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.loggedInSeedUser();
        SoLoader.setInTestMode();
    }

    @After
    public void tearDown() {
        LiveClass.INSTANCE.uninit();
        SoLoader.deinitForTest();
        // udbToken is static, so it is cleared to keep the next test from starting with this
        // test's token.
        UserHelper.udbToken = null;
        UserStore.getInstance().setUser(null);
    }

    private static PrivateSchoolListAdapter tasks(final ListView list) throws Exception {
        // The adapter is set only after the tasks load, so the test polls until it exists.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // The list has header views, so its adapter is a HeaderViewListAdapter and the task
        // adapter sits inside it.
        return (PrivateSchoolListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Clicks the row of the task (or knowledge point) named so and returns it. */
    private static PrivateSchoolTypeBean click(ListView list, PrivateSchoolListAdapter adapter, String name) {
        // Scans adapter positions for the first name match; the list position adds the header
        // count, so index 2 under one header is clicked at 3.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItemBean(i).name)) {
                list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
                return adapter.getItemBean(i);
            }
        }
        // Failing on a missing name stops a renamed row from being skipped silently.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void schoolOpensItsPhasesAndAPhaseItsTasks() throws Exception {
        Activity host = ScreenSupport.host();
        // The school opens with the current time, category 11 and the string "11".
        PrivateSchoolActivity.start(host, System.currentTimeMillis(), 11, "11");
        PrivateSchoolActivity school = Robolectric.buildActivity(PrivateSchoolActivity.class, next(host)).setup().get();
        school.findViewById(R.id.title_bar_right).performClick();
        AllPhaseActivity all = Robolectric.buildActivity(AllPhaseActivity.class, next(school)).setup().get();

        final ExpandableListView phases = (ExpandableListView) all.findViewById(R.id.cloud_task_view);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return phases.getExpandableListAdapter() != null;
            }
        });
        // Group 0 is a Phase, and its categoryName is checked.
        assertEquals("初级会计职称", ((com.velrono.data.server.entity.Phase) phases.getExpandableListAdapter().getGroup(0)).categoryName);
        assertEquals(2, phases.getExpandableListAdapter().getChildrenCount(0));
        // The first phase (flat position 1, under its group) is open now.
        phases.performItemClick(null, 1, 0);
        Intent detailIntent = next(all);
        // The detail screen receives the chosen phase's id, 601, in "phaseId".
        assertEquals(601, detailIntent.getIntExtra("phaseId", 0));
        ActivityController<PhaseDetailActivity> screen = Robolectric.buildActivity(PhaseDetailActivity.class, detailIntent).setup();
        PhaseDetailActivity detail = screen.get();
        assertEquals("基础阶段", ((com.yy.android.educommon.widget.TitleBar) detail.findViewById(R.id.title_bar)).getTitle().toString());
        PrivateSchoolListAdapter adapter = tasks((ListView) detail.findViewById(R.id.listview));
        // Six rows are shown; the one at index 1 is a knowledge point with levelType 2.
        assertEquals(6, adapter.getCount());
        assertEquals("会计要素", adapter.getItemBean(1).name);
        assertEquals(2, adapter.getItemBean(1).levelType);
        // Destroying the screen runs its teardown within the test.
        screen.destroy();
    }

    @Test
    public void aTasksKindChoosesItsScreen() throws Exception {
        Activity host = ScreenSupport.host();
        // Opens phase 601 of course 11 directly, skipping the school and phase screens.
        PhaseDetailActivity.start(host, 11, 601, "基础阶段", 0, "", "11");
        PhaseDetailActivity detail = Robolectric.buildActivity(PhaseDetailActivity.class, next(host)).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.listview);
        PrivateSchoolListAdapter adapter = tasks(list);

        final PrivateSchoolTypeBean lesson = click(list, adapter, "观看：第一章 会计概述");
        Intent video = next(detail);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // A lesson task opens the player in mode 4; a knowledge point uses mode 3, checked below.
        assertEquals(4, video.getIntExtra("mode", 0));
        // The player reports the task's lesson watched to the end: the task is saved as done.
        LogicMessage done = LogicMessage.create(LogicType.ON_PRIVATE_SCHOOL_LESSON_COMPLETION);
        done.put("taskId", lesson.taskId);
        EventBus.getDefault().post(done);
        // Saving runs asynchronously, so the test polls until the task's status reads 2, the done
        // value.
        waitUntil(() -> lesson.status == 2);
        click(list, adapter, "会计要素");
        assertEquals(3, next(detail).getIntExtra("mode", 0));

        click(list, adapter, "直播回顾：会计基础");
        // A live review task shows the end notice toast and starts no screen.
        waitForToast(detail.getString(R.string.private_school_live_end_notice));
        click(list, adapter, "在线答疑：资产专题");
        assertEquals(LiveClassActivity.class.getName(), next(detail).getComponent().getClassName());

        final PrivateSchoolTypeBean article = click(list, adapter, "阅读：资产的确认");
        Intent browse = next(detail);
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The article URL ends with the task's own id.
        assertTrue(browse.getStringExtra("extra_url").endsWith("task_id=" + article.taskId));
        // Back from the article page: the task is saved as done.
        shadowOf(detail).receiveResult(browse, Activity.RESULT_CANCELED, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return article.status == 2;
            }
        });
    }

    /** A phase page opened without its course and phase ids closes at once, and goes away without a crash. */
    @Test
    public void aPageWithoutItsIdsClosesAndGoesAway() {
        Intent intent = new Intent(ScreenSupport.host(), PhaseDetailActivity.class);
        // Only create runs, since the screen already finishes there when the ids are missing.
        ActivityController<PhaseDetailActivity> screen = Robolectric.buildActivity(PhaseDetailActivity.class, intent).create();
        assertTrue(screen.get().isFinishing());
        // Destroying a screen that finished during create must not throw.
        screen.destroy();
    }
}
