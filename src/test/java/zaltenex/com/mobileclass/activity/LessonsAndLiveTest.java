/*
 * Exercises the lesson list, the homework course-layer list and the live class detail screen under
 * Robolectric. Each test starts a screen from a host activity and follows the started intent with
 * the ScreenSupport helpers. openLessons logs in the seed user, opens course 1001 and waits until
 * the pager holds two type pages; page returns the view of the page currently shown. tearDown
 * deletes the lessons stored for course 1001 and clears the stored user, because both outlive a
 * single test. The live test puts SoLoader into its test mode and always undoes that, and the
 * live-class setup, in its finally block.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zaltenex.com.mobileclass.AccountSupport.waitUntil;
import static zaltenex.com.mobileclass.ScreenSupport.confirmDialog;
import static zaltenex.com.mobileclass.ScreenSupport.follow;
import static zaltenex.com.mobileclass.ScreenSupport.host;
import static zaltenex.com.mobileclass.ScreenSupport.startedClass;
import static zaltenex.com.mobileclass.ScreenSupport.waitForRows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBLessonDao;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.LiveClass;
import com.velrono.data.util.UserStore;
import com.yy.android.educommon.widget.TitleBar;
import com.zaltenex.android.kaota.R;
import com.zaltenex.liveclass.LiveClassActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import zaltenex.com.mobileclass.ScreenSupport;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.video.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class LessonsAndLiveTest {

    @After
    public void tearDown() {
        // The lesson database outlives a test: drop the lessons the list stored.
        DBLessonDao dao = DaoFactory.getInstance().getLessonDao();
        // Only rows whose Course_id is 1001 are deleted, in one transaction; other courses'
        // lessons stay.
        dao.deleteInTx(dao.queryBuilder().where(DBLessonDao.Properties.Course_id.eq(1001)).list());
        // Clearing the user keeps a later test from starting logged in.
        UserStore.getInstance().setUser(null);
    }

    /**
     * Builds the course in memory; only its id, name and second category are set, and the lesson
     * list is opened with it.
     */
    private static Course course1001() {
        Course course = new Course();
        course.course_id = 1001;
        course.name = "初级会计实务精讲班";
        course.second_category = 11;
        return course;
    }

    /** Opens course 1001's lessons and waits for both type pages. */
    private static LessonListActivity openLessons() throws Exception {
        ScreenSupport.loggedInSeedUser();
        Activity host = host();
        LessonListActivity.start(host, course1001());
        LessonListActivity lessons = follow(host, LessonListActivity.class);
        ViewPager pager = (ViewPager) lessons.findViewById(R.id.pager);
        // The adapter stays null until the lessons load, so waitUntil polls for an adapter holding
        // exactly two pages.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        return lessons;
    }

    private static View page(LessonListActivity lessons) {
        ViewPager pager = (ViewPager) lessons.findViewById(R.id.pager);
        // The fragment is looked up at the pager's current item, so this follows whichever page is
        // showing.
        return ((LessonListActivity.LessonPageAdapter) pager.getAdapter()).findFragmentAt(pager.getCurrentItem()).getView();
    }

    @Test
    public void lessonsComeInTypeTabsAndPlayOnline() throws Exception {
        LessonListActivity lessons = openLessons();
        ListView list = (ListView) page(lessons).findViewById(R.id.list_view);
        // the header, then type 1's one lesson (its 3rd chapter)
        assertEquals(2, list.getCount());
        // Position 0 is the header, so position 1 is the first lesson row.
        list.performItemClick(null, 1, 1);
        // A dialog appears before playback, and the player starts only once it is confirmed.
        confirmDialog();
        Intent player = shadowOf(lessons).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the tapped lesson's id in the "lid" extra.
        assertEquals(2003, player.getIntExtra("lid", 0));
    }

    /** A lesson finished in the player is marked done on the second page too, which gets the message after the first. */
    @Test
    public void aFinishedLessonIsMarkedDoneOnTheSecondPage() throws Exception {
        LessonListActivity lessons = openLessons();
        ViewPager pager = (ViewPager) lessons.findViewById(R.id.pager);
        // Fragment 1 is taken directly, so the second page is checked even though the pager still
        // shows the first.
        ListView list = (ListView) ((LessonListActivity.LessonPageAdapter) pager.getAdapter()).findFragmentAt(1)
                .getView().findViewById(R.id.list_view);
        // the header, then type 0's two lessons
        assertEquals(3, list.getCount());
        LogicMessage finished = LogicMessage.obtain(LogicType.ON_LESSON_COMPLETION);
        finished.put("lessonId", 2001);
        // The completion message goes out on the default EventBus, which both pages listen on.
        EventBus.getDefault().post(finished);
        // A fresh row view is built through getView, so the state label reflects the lesson's data
        // after the message.
        TextView state = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_study_tag);
        assertEquals("已完成", state.getText().toString());
    }

    @Test
    public void downloadIsRefusedOfflineAndOnMobileDataUnlessAllowed() throws Exception {
        LessonListActivity lessons = openLessons();
        // The title bar's right button is pressed, then lesson row 1 (past the header), before
        // btn_option_2 is pressed below.
        lessons.findViewById(R.id.title_bar_right).performClick();
        ((ListView) page(lessons).findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the screen look offline, so the download is refused with the
        // first toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        page(lessons).findViewById(R.id.btn_option_2).performClick();
        assertEquals("当前无网络...", ShadowToast.getTextOfLatestToast());

        // A connected UMTS mobile network is reported instead; since mobile downloads are not
        // allowed, the second, different toast is expected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        page(lessons).findViewById(R.id.btn_option_2).performClick();
        assertEquals("当前为网络状态与下载设置不一致，请移步至设置界面...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeworkLayersOpenACoursesLessonsAndTheWrongAnswerRecords() throws Exception {
        Course layer = new Course();
        layer.name = "初级会计职称";
        // The tree is root, then one category layer, then course 1001, which gives the list one
        // heading row and one course row.
        layer.children = java.util.Collections.singletonList(course1001());
        Course root = new Course();
        root.children = java.util.Collections.singletonList(layer);
        Activity host = host();
        // The list is opened on page type 1.
        CourseLayerListActivity.start(host, root, 1);
        CourseLayerListActivity homework = follow(host, CourseLayerListActivity.class);
        ListView list = (ListView) homework.findViewById(R.id.course_layer_list);
        // the category heading, then its course
        assertEquals(2, list.getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_layer_course).performClick();
        // The course screen is started from the host, so the host's next started intent carries
        // the tapped course in "extra_course".
        assertEquals(1001, ((Course) shadowOf(host).getNextStartedActivity().getSerializableExtra("extra_course")).course_id);

        // The title bar's right button opens a second course-layer list, followed from the
        // homework screen, titled as the wrong-answer records.
        homework.findViewById(R.id.title_bar_right).performClick();
        CourseLayerListActivity records = follow(homework, CourseLayerListActivity.class);
        assertEquals("错题记录", ((TitleBar) records.findViewById(R.id.title_bar)).getTitle());
    }

    @Test
    public void liveTimetableEntersTheClassroomAndOpensTheHistory() throws Exception {
        ScreenSupport.loggedInSeedUser();
        // SoLoader runs in its test mode for the live-class screens; the finally block switches it
        // back.
        SoLoader.setInTestMode();
        try {
            LiveClass live = new LiveClass();
            live.cls_id = 501;
            live.topid = 880001;
            live.sid = 880101;
            live.cname = "初级会计实务直播班";
            live.video = 1;
            Activity host = host();
            ActUtils.startLiveClassDetail(host, live, false);
            LiveClassDetailActivity detail = follow(host, LiveClassDetailActivity.class);
            ListView list = (ListView) detail.findViewById(R.id.lv_live);
            // Waits until the timetable list holds 3 rows before tapping.
            waitForRows(list, 3);
            // taps within a second of the last one (at boot) are ignored
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Row 1 is the first entry below the list's first row.
            list.getAdapter().getView(1, null, list).findViewById(R.id.btn_enter_live).performClick();
            // Entering the classroom starts asynchronously, so the test polls the detail screen's
            // most recently started class.
            waitUntil(() -> LiveClassActivity.class.getName().equals(startedClass(detail)));

            ((TitleBar) detail.findViewById(R.id.title_bar)).findViewById(R.id.title_bar_right).performClick();
            Intent history = shadowOf(detail).getNextStartedActivity();
            assertEquals(LessonListActivity.class.getName(), history.getComponent().getClassName());
            // The history screen receives a course with id 1 in "extra_course".
            assertEquals(1, ((Course) history.getSerializableExtra("extra_course")).course_id);
        } finally {
            // Runs even when an assertion fails, so later tests do not inherit an initialised
            // live-class singleton.
            com.zaltenex.liveclass.LiveClass.INSTANCE.uninit();
            SoLoader.deinitForTest();
        }
    }
}
