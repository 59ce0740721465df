/*
 * Covers the study tab, page 2 of the home pager, against the local server. It tests the logged-in
 * course list and subject switching, the live-class entry, tab switches asked for by the browser's
 * JavaScript interface, the logged-out hints and the offline exam countdown. Tests open the home
 * through HomeTabSupport, log in while the tab is shown, and wait for text rather than asserting
 * at once. The offline test seeds DbStore with a course and an exam time and clears the active
 * network in the ConnectivityManager shadow. A finally block restores both, so later tests see the
 * usual network and database.
 */
package zaltenex.com.mobileclass.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.ExamTime;
import com.velrono.data.server.entity.User;
import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import zaltenex.com.mobileclass.HomeActivity;
import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.activity.CommonJSInterface;
import zaltenex.com.mobileclass.activity.LessonListActivity;
import zaltenex.com.mobileclass.activity.LiveClassDetailActivity;
import zaltenex.com.mobileclass.activity.MyLiveClassActivity;
import zaltenex.com.mobileclass.activity.MyLiveClassActivityTest;
import zaltenex.com.mobileclass.storage.DbStore;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StudyFragmentTest {

    @After
    public void tearDown() {
        HomeTabSupport.closeHome();
    }

    /** Logging in on the open home screen reloads the study tab from the server. */
    @Test
    public void loginShowsTheUsersCoursesAndOneOpens() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(2);
        StudyFragment study = HomeTabSupport.page(home, 2);
        HomeTabSupport.logIn();
        HomeTabSupport.waitForText(study, "初级会计实务精讲班").performClick();
        Intent lessons = HomeTabSupport.nextStarted(home);
        assertEquals(LessonListActivity.class.getName(), lessons.getComponent().getClassName());
        // The course travels as a Serializable extra, and only its course_id is compared.
        assertEquals(1001, ((Course) lessons.getSerializableExtra("extra_course")).course_id);
    }

    /**
     * Choosing another subject in the title list shows its courses, an expired one only tells so, and
     * the cloud school entry shows for the subject that has one, also when chosen again.
     */
    @Test
    public void choosingASubjectShowsItsCoursesAndItsCloudSchoolEntry() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(2);
        StudyFragment study = HomeTabSupport.page(home, 2);
        HomeTabSupport.logIn();
        HomeTabSupport.waitForText(study, "初级会计实务精讲班");
        HomeTabSupport.waitForText(study, "云私塾");
        chooseSubject(study, "注册会计师");
        HomeTabSupport.waitForText(study, "注会会计基础班").performClick();
        assertEquals("学习期已到，请重新购买后再观看", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was started since the last read, which
        // proves the expired course opened no page.
        assertNull(HomeTabSupport.nextStarted(home));
        assertNull(HomeTabSupport.find(study.getView(), "云私塾"));
        // Choosing the first subject again checks that "云私塾" comes back, not only that it shows on
        // the first load.
        chooseSubject(study, "初级会计职称");
        HomeTabSupport.waitForText(study, "云私塾");
    }

    private static void chooseSubject(StudyFragment study, String name) throws Exception {
        study.getView().findViewById(R.id.middle_view).performClick();
        View subject = HomeTabSupport.waitForText(study, name);
        // The subject's TextView is itself the list row, so its parent is the ListView and
        // getPositionForView gives its position.
        ListView titles = (ListView) subject.getParent();
        titles.performItemClick(subject, titles.getPositionForView(subject), 0);
    }

    /** 去上课 lists the user's live classes; a class, once its agreement is signed, opens its timetable. */
    @Test
    public void goToClassListsTheUsersLiveClassesAndOneOpensItsTimetable() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(2);
        StudyFragment study = HomeTabSupport.page(home, 2);
        HomeTabSupport.logIn();
        HomeTabSupport.waitForText(study, "去上课");
        study.getView().findViewById(R.id.guide_live_layout).performClick();
        // The started intent is built into a real MyLiveClassActivity so its list and its dialog
        // can be driven.
        MyLiveClassActivity lives = Robolectric.buildActivity(MyLiveClassActivity.class, HomeTabSupport.nextStarted(home)).setup().get();
        assertEquals(1, ((ListView) lives.findViewById(R.id.lv_recent_live)).getAdapter().getCount());
        View row = MyLiveClassActivityTest.classRow(lives.findViewById(R.id.rlyt_root));
        assertEquals("初级会计实务直播班", ((TextView) row.findViewById(R.id.tv_class_name)).getText().toString());
        row.performClick();
        // Before the agreement is signed, the first click shows a dialog instead of opening the
        // timetable.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Sending finish_sign_protocol marks the agreement signed. Idling the main looper delivers
        // the broadcast before the second click, which then starts LiveClassDetailActivity.
        lives.sendBroadcast(new Intent("finish_sign_protocol"));
        shadowOf(Looper.getMainLooper()).idle();
        row.performClick();
        assertEquals(LiveClassDetailActivity.class.getName(), shadowOf(lives).getNextStartedActivity().getComponent().getClassName());
    }

    /** A course got, or the course guide redone or finished, in the browser turns to the study tab. */
    @Test
    public void theBrowsersCourseAnswersTurnToTheStudyTab() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(1);
        // Types 1 to 3 each go through onFinish. Tab 0 is tapped before each one, so the assertion
        // passes only if that type itself moved the pager to index 2.
        for (int type = 1; type <= 3; type++) {
            HomeTabSupport.tap(home, 0);
            // startBrowse records an intent on home. That intent is built into a BrowseActivity so
            // the JavaScript interface registered under "android" on its WebView can be called
            // directly.
            BrowseActivity.startBrowse(home, "http://127.0.0.1/app/goods");
            BrowseActivity page = org.robolectric.Robolectric.buildActivity(BrowseActivity.class, HomeTabSupport.nextStarted(home)).setup().get();
            ((CommonJSInterface) shadowOf(page.getWebView()).getJavascriptInterface("android")).onFinish(type);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem());
        }
    }

    /** Logged out: the login hint, whose word opens login, and "buy" turns to the shop tab. */
    @Test
    public void loggedOutShowsTheLoginHintAndBuyTurnsToTheShop() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(2);
        StudyFragment study = HomeTabSupport.page(home, 2);
        HomeTabSupport.waitForText(study, "登录后查看已购买课程");
        study.getView().findViewById(R.id.iv_tip_icon).performClick();
        assertEquals(LoginActivity.class.getName(), HomeTabSupport.nextStarted(home).getComponent().getClassName());
        // The earlier nextStarted call already removed the login intent, so this click is judged
        // only by the pager index.
        HomeTabSupport.waitForText(study, "去选课").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem());
    }

    /** Offline, the cached future exam date of the chosen subject shows the countdown header. */
    @Test
    public void offlineTheCachedExamDateShowsTheCountdown() throws Exception {
        // The home opens on tab 0 so the study tab is first shown only after the cache is filled
        // and the network is cleared at the tap below.
        HomeActivity home = HomeTabSupport.openHome(0);
        User user = HomeTabSupport.logIn();
        Course course = new Course();
        course.course_id = 1001;
        course.name = "初级会计实务精讲班";
        // second_category 11 ties the course to subject 11, the category the exam time below is
        // saved under.
        course.second_category = 11;
        course.category_id = 111;
        // end_time is in milliseconds. One day (86400000) ahead keeps the course unexpired.
        course.end_time = System.currentTimeMillis() + 86400000L;
        DbStore.getInstance().getCourseStorage().saveCourses(Collections.singletonList(course));
        ExamTime exam = new ExamTime();
        exam.setCategoryId(11);
        // The exam time is in seconds: now/1000 plus 30 days (30 × 86400) plus 43200, half a day.
        // The extra half day keeps the value between whole days, so the expected "30" does not
        // depend on the seconds the test takes.
        exam.setExamTime(System.currentTimeMillis() / 1000 + 30 * 86400 + 43200);
        DbStore.getInstance().getExamTimeStorage().saveExamTime(exam, 11);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The current network info is saved first so the finally block can restore it. A null
        // active network makes the tab see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            HomeTabSupport.tap(home, 2);
            shadowOf(Looper.getMainLooper()).idle();
            TextView header = (TextView) HomeTabSupport.page(home, 2).getView().findViewById(R.id.exam_header_view);
            assertEquals(View.VISIBLE, header.getVisibility());
            assertEquals("距考试还有30天", header.getText().toString());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
            // Deletes only this user's exam row for subject 11, and saves an empty course list to
            // undo the seeded course.
            DbStore.getInstance().getExamTimeStorage().execute(
                    "DELETE FROM exam_time WHERE second_category = 11 AND userId = ?", new Object[]{user.Id});
            DbStore.getInstance().getCourseStorage().saveCourses(Collections.<Course>emptyList());
        }
    }
}
