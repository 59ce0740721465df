/*
 * Drives DownloadingActivity with two lessons queued through DownloadServiceController, reusing
 * DownloadManagerTest's sign-in and helpers. While the local server's lock is held no data flows,
 * so the list is checked in a fixed state and the waiting second lesson is paused by a tap. After
 * the lock is released the first lesson runs, its progress and state are checked, and it is
 * deleted. The second lesson is then resumed to completion. Rows are found by lesson id, not by
 * list order.
 */
package zaltenex.com.mobileclass.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaltenex.com.mobileclass.download.DownloadManagerTest.app;
import static zaltenex.com.mobileclass.download.DownloadManagerTest.lesson;
import static zaltenex.com.mobileclass.download.DownloadManagerTest.row;
import static zaltenex.com.mobileclass.download.DownloadManagerTest.runService;
import static zaltenex.com.mobileclass.download.DownloadManagerTest.served;
import static zaltenex.com.mobileclass.download.DownloadManagerTest.until;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.LocalServer;
import com.velrono.data.db.entity.DBLesson;
import com.zaltenex.android.kaota.R;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadingActivityTest {

    /**
     * Set inside the test; the position, text and click helpers read this list.
     */
    private DownloadingActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        DownloadManagerTest.signIn();
    }

    @After
    public void tearDown() {
        DownloadService.getDownloadManager(app()).clearAll();
    }

    /**
     * Finds a lesson's row by lesson id; if there is none it throws an AssertionError that names
     * the lesson's title.
     */
    private int position(DBLesson lesson) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DownloadInfo) list.getAdapter().getItem(i)).getLessonId() == lesson.getLesson_id()) {
                return i;
            }
        }
        throw new AssertionError("no row for " + lesson.getTitle());
    }

    private String text(DBLesson lesson, int viewId) {
        // getChildAt takes the adapter position as the child index, which holds while the
        // unscrolled list shows every row, as with these two lessons.
        return ((TextView) list.getChildAt(position(lesson)).findViewById(viewId)).getText().toString();
    }

    private void click(DBLesson lesson) {
        list.performItemClick(null, position(lesson), 0);
    }

    @Test
    public void showsTwoQueuedLessonsAndPausesResumesAndDeletesThem() throws Exception {
        DBLesson first = lesson(1002, 1);
        DBLesson second = lesson(1003, 0);
        File firstFile = new File(first.getFileSavePath());
        // The server replacement answers under its own lock: while the test holds it, no byte comes.
        synchronized (LocalServer.get()) {
            DownloadServiceController.startDownloadCourse(app(), first);
            DownloadServiceController.startDownloadCourse(app(), second);
            runService();
            // The activity is built before any byte arrives, so both lessons are listed before
            // either makes progress.
            activity = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
            list = (ListView) activity.findViewById(R.id.lv_chapter);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, list.getAdapter().getCount());
            // The second lesson queues behind the first and shows as waiting.
            assertEquals("等待", text(second, R.id.tv_state));
            assertTrue(text(second, R.id.tv_lesson_name).endsWith(second.getTitle()));

            click(second);
            shadowOf(Looper.getMainLooper()).idle();
            // Tapping a waiting row pauses it, both on screen and in its database row (state 4).
            assertEquals("已暂停", text(second, R.id.tv_state));
            assertEquals(4, (int) row(second).getState());
        }
        // The first one runs alone. Its steps wait on the main looper: run them up to its progress.
        for (int i = 0; i < 500 && firstFile.length() < 64 * 1024; i++) {
            Thread.sleep(10);
        }
        // Then runs queued main-looper tasks one at a time, up to 50, until the progress text is
        // filled in.
        for (int i = 0; i < 50 && "".equals(text(first, R.id.tv_progress)); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(text(first, R.id.tv_progress).endsWith("%"));
        assertEquals("下载中", text(first, R.id.tv_state));

        // The title bar's right button is pressed before the first row is chosen and btn_option_2
        // deletes it.
        activity.findViewById(R.id.title_bar_right).performClick();
        click(first);
        activity.findViewById(R.id.btn_option_2).performClick();
        // The delete removes the partial file, clears isAddedToDownload and leaves one row; the
        // second lesson, paused before any data came, has no file yet.
        assertFalse(firstFile.exists());
        assertEquals(0, (int) row(first).getIsAddedToDownload());
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(new File(second.getFileSavePath()).exists());

        // Tapping the paused second row resumes it, and until pumps the service until its row is
        // finished and its file matches the server's body.
        click(second);
        until(() -> row(second).getState() == 5);
        assertArrayEquals(served(second.getDownload_url()), FileUtils.readFileToByteArray(new File(second.getFileSavePath())));
        assertFalse(firstFile.exists());
    }
}
