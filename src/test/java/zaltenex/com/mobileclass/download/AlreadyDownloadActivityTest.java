/*
 * Tests the downloaded-courses screens against lesson rows written directly to the lesson
 * database. The first test goes from the course list into AlreadyDownloadDetailActivity, taps a
 * finished lesson whose file is absent, and picks online playback. The second test posts a
 * download-success message and checks that the reloaded list keeps only the signed-in user's
 * lesson. Inserted rows are kept in fields so that tearDown can delete them.
 */
package zaltenex.com.mobileclass.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zaltenex.com.mobileclass.ScreenSupport.follow;
import static zaltenex.com.mobileclass.AccountSupport.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.User;
import com.velrono.data.util.UserStore;
import com.yy.android.educommon.R$id;
import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import zaltenex.com.mobileclass.ScreenSupport;
import zaltenex.com.mobileclass.data.DownloadBean;
import zaltenex.com.mobileclass.message.CommonDownloadMessage;
import zaltenex.com.mobileclass.message.CommonDownloadMessageType;
import zaltenex.com.mobileclass.activity.MineAboutActivity;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.video.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class AlreadyDownloadActivityTest {

    /**
     * Rows the current test inserted; a field stays null when its test made no such row, and
     * tearDown deletes only the non-null ones.
     */
    private DBLesson lesson;
    private DBLesson otherUsersLesson;

    @After
    public void tearDown() {
        // The lesson database outlives a test.
        if (lesson != null) {
            DaoFactory.getInstance().getLessonDao().delete(lesson);
        }
        if (otherUsersLesson != null) {
            DaoFactory.getInstance().getLessonDao().delete(otherUsersLesson);
        }
        UserStore.getInstance().setUser(null);
    }

    @Test
    public void downloadedCourseListsItsLessonsAndAMissingFilePlaysOnline() throws Exception {
        User user = ScreenSupport.loggedInSeedUser();
        Course course = new Course();
        course.course_id = 1002;
        course.name = "经济法基础精讲班";
        course.category_name = "经济法基础";
        // end_time is one day (86400000 ms) after now, so the course has not ended.
        course.end_time = System.currentTimeMillis() + 86400000L;
        DbStore.getInstance().getCourseStorage().saveCourses(Collections.singletonList(course));
        // The course id is also recorded as bought for the user.
        PrefStore.getInstance().setUserBoughtCourseIds(Collections.singletonList(1002));
        lesson = new DBLesson();
        lesson.setLesson_id(2004);
        lesson.setCourse_id(1002);
        lesson.setUserId(user.Id);
        lesson.setLessonType(0);
        lesson.setOrder(0);
        lesson.setTitle("第一章 总论");
        lesson.setFileName("第一章 总论");
        // State 5 is the one the download tests wait for as finished.
        lesson.setState(5);
        lesson.setIsAddedToDownload(1);
        // The save path names a file that is never written, so the row counts as downloaded while
        // its file is missing.
        lesson.setFileSavePath(RuntimeEnvironment.getApplication().getFilesDir() + "/2004");
        DaoFactory.getInstance().getLessonDao().insertOrReplace(lesson);

        // MineAboutActivity serves only as the activity that starts the downloads screen.
        MineAboutActivity host = Robolectric.buildActivity(MineAboutActivity.class).setup().get();
        ActUtils.startAlreadyDownload(host, false);
        AlreadyDownloadActivity downloads = follow(host, AlreadyDownloadActivity.class);
        ListView courses = (ListView) downloads.findViewById(R.id.lv_class);
        // The only course saved is 1002, so the list has a single row.
        assertEquals(1, courses.getAdapter().getCount());
        courses.performItemClick(null, 0, 0);

        AlreadyDownloadDetailActivity detail = follow(downloads, AlreadyDownloadDetailActivity.class);
        assertEquals("经济法基础精讲班", ((TextView) detail.findViewById(R.id.tv_class_name)).getText().toString());
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        // The pager's adapter is set after the lessons load, so the test polls before reading the
        // first fragment's list.
        waitUntil(() -> pager.getAdapter() != null);
        ListView lessons = (ListView) detail.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_view);
        assertEquals(1, lessons.getAdapter().getCount());
        lessons.performItemClick(null, 0, 0);
        // the file is gone: play online or download again
        ShadowDialog.getLatestDialog().findViewById(R$id.comment_dialog_left_button).performClick();
        // The left dialog button starts VideoPlayerActivity with no "url" extra and the lesson id
        // 2004 under "lid".
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertNull(player.getStringExtra("url"));
        assertEquals(2004, player.getIntExtra("lid", 0));
    }

    /** A download-success reload of a page of type-0 lessons keeps them and shows no other user's downloads. */
    @Test
    public void reloadOnDownloadSuccessKeepsTheUsersType0Lessons() throws Exception {
        User user = ScreenSupport.loggedInSeedUser();
        // Two finished rows in course 1002: lesson 2004 belongs to the signed-in user and lesson
        // 2005 to user id + 1.
        lesson = finishedLesson(2004, user.Id);
        otherUsersLesson = finishedLesson(2005, user.Id + 1);
        // The detail screen is opened directly with classId and class_name extras, bypassing the
        // course list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlreadyDownloadDetailActivity.class)
                .putExtra("classId", 1002).putExtra("class_name", "经济法基础精讲班");
        ActivityController<AlreadyDownloadDetailActivity> controller =
                Robolectric.buildActivity(AlreadyDownloadDetailActivity.class, intent).setup();
        // The finally block destroys the activity even when an assertion fails.
        try {
            AlreadyDownloadDetailActivity detail = controller.get();
            waitUntil(() -> ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter() != null);
            // Idling first lets the first load finish before the message is posted.
            shadowOf(Looper.getMainLooper()).idle();
            // The success message names lesson 2005, the other user's, and the reloaded list must
            // still hold only 2004.
            CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_SUCCESS)
                    .put("classId", 1002).put("lessonId", 2005).post();
            // Runs the reload that the message caused on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            ListView lessons = (ListView) detail.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_view);
            assertEquals(1, lessons.getAdapter().getCount());
            assertEquals(2004, ((DownloadBean) lessons.getAdapter().getItem(0)).downloadInfo.getLessonId());
        } finally {
            controller.destroy();
        }
    }

    /**
     * Inserts or replaces a finished type-0 row of course 1002 for the given user; its save path
     * is the files directory plus the lesson id, for example files/2005, and nothing is written
     * there.
     */
    private static DBLesson finishedLesson(int lessonId, int userId) {
        DBLesson row = new DBLesson();
        row.setLesson_id(lessonId);
        row.setCourse_id(1002);
        row.setUserId(userId);
        row.setLessonType(0);
        row.setOrder(0);
        row.setTitle("第一章 总论");
        row.setFileName("第一章 总论");
        row.setState(5);
        row.setIsAddedToDownload(1);
        row.setFileSavePath(RuntimeEnvironment.getApplication().getFilesDir() + "/" + lessonId);
        DaoFactory.getInstance().getLessonDao().insertOrReplace(row);
        return row;
    }
}
