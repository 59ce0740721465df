/*
 * Runs the lesson and e-book download managers end to end against the local server. signIn saves a
 * logged-in seed account, lesson builds a download row from the server's lesson list, and
 * runService delivers the service intents the app started to a real DownloadService. until pumps
 * the service and the main looper while transfers run on their own threads.
 * DownloadingActivityTest reuses these static helpers and the shared service field; tearDown
 * clears the download manager's list.
 */
package zaltenex.com.mobileclass.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBDownloadFileDao;
import com.velrono.data.db.entity.DBEBook;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.server.entity.User;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.downloadcommon.db.DownloadDao;
import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;
import zaltenex.com.mobileclass.downloadcommon.http.IProgressListener;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.AppPathUtil;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Created lazily by runService on the first intent and reset to null by signIn, so each test
     * gets a new service instance.
     */
    private static ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    /** The server replacement, a signed-in user, downloads allowed on Robolectric's mobile network. */
    static void signIn() throws Exception {
        LocalServer.get();
        service = null;
        // The Data of the login answer is the user; its login flag and credentials are set before
        // saving so that UserHelper sees a logged-in account.
        User user = DataApiFactory.getInstance().getUserApi().loginSync("13800138000", "123456").Data;
        user.isLogin = true;
        user.uInfo = "13800138000";
        user.sec = "123456";
        UserHelper.saveUser(user);
        // The download setting allows mobile data (Robolectric's network is a mobile one).
        SPProxy.getInstance().setDownloadType(true);
    }

    @After
    public void tearDown() {
        // Clears the manager's tasks so queued downloads do not carry into the next test.
        DownloadService.getDownloadManager(app()).clearAll();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A seed lesson of the course, set up for download the way the lesson list does it. */
    static DBLesson lesson(int courseId, int index) {
        // Blocks for the first emission of the course's lesson list and takes the entry at index;
        // an index past the list's end throws.
        DBLesson lesson = DataApiFactory.getInstance().getServerApi()
                .getCourseLessons(courseId, UserHelper.getToken()).toBlocking().first().get(index);
        lesson.setUserId(UserHelper.getUserId());
        lesson.setCourse_id(courseId);
        lesson.setClassName("初级会计实务");
        lesson.setCategoryName("初级会计");
        // The file path is the video directory with the lesson id appended, one file per lesson.
        lesson.setFileSavePath(AppPathUtil.getVideoPath(app()) + lesson.getLesson_id());
        lesson.setIsAddedToDownload(1);
        lesson.setState(1);
        lesson.setAutoResume(1);
        lesson.setAutoRename(0);
        return lesson;
    }

    static DBLesson row(DBLesson lesson) {
        // Reads the lesson's current row for the signed-in user; it can be null until the manager
        // first writes it.
        return DatabaseUtils.queryLesson(lesson.getLesson_id(), UserHelper.getUserId());
    }

    static byte[] served(String url) throws IOException {
        // Fetches the full body the server serves at the URL, for comparison with the file on
        // disk.
        return IOUtils.toByteArray(new URL(url));
    }

    /** Runs what the app sent to DownloadService: Robolectric only records started services. */
    static void runService() {
        // Drains every recorded service start: each intent is taken once and delivered through
        // onStartCommand, and the service is created only for the first.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(DownloadService.class).create();
            }
            service.withIntent(intent).startCommand(0, 0);
        }
    }

    /** Lets the transfers and the main looper run until done holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times with a 10 ms sleep, so about ten seconds plus work. Each round
        // delivers pending service intents and runs the tasks queued on the main looper. The final
        // assert fails the test if done never holds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            runService();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A download of this lesson that stopped after the given bytes, restored as the app starts. */
    private static DownloadInfo restoredPaused(DBLesson lesson, byte[] part) throws IOException {
        // Writes the row as paused (state 4) with the full server length and a partial file of the
        // given bytes, then has the manager restore its list from the database.
        lesson.setState(4);
        lesson.setFileLength((long) served(lesson.getDownload_url()).length);
        DaoFactory.getInstance().getLessonDao().insertOrReplace(lesson);
        FileUtils.writeByteArrayToFile(new File(lesson.getFileSavePath()), part);
        PrefStore.getInstance().setUserBoughtCourseIds(Arrays.asList(1001, 1002, 1003));
        DownloadManager manager = DownloadService.getDownloadManager(app());
        manager.restoreDownloadList();
        // indexOf uses equals, so a new DownloadInfo for the same lesson finds the restored entry.
        DownloadInfo info = manager.getDownloadInfoList().get(manager.getDownloadInfoList().indexOf(new DownloadInfo(lesson)));
        assertEquals(4, info.getState());
        // The restored progress equals the bytes already on disk.
        assertEquals(part.length, info.getProgress());
        return info;
    }

    @Test
    public void lessonDownloadsToItsPathAndItsRowReachesFinished() throws Exception {
        DBLesson lesson = lesson(1001, 0);
        DownloadServiceController.startDownloadCourse(app(), lesson);
        // row(lesson) is null until the manager writes the row, hence the null check before
        // reading its state.
        until(() -> row(lesson) != null && row(lesson).getState() == 5);

        byte[] body = served(lesson.getDownload_url());
        assertArrayEquals(body, FileUtils.readFileToByteArray(new File(lesson.getFileSavePath())));
        // The stored progress equals the body length, the validity code is OK, and the manager is
        // idle again.
        assertEquals(body.length, (long) row(lesson).getProgress());
        assertEquals(DownloadInfo.VALID_CODE_OK, (int) row(lesson).getValidCode());
        assertTrue(DownloadService.getDownloadManager(app()).isIdle());
    }

    @Test
    public void pausedDownloadResumesWithARangeRequest() throws Exception {
        DBLesson lesson = lesson(1001, 1);
        // Bytes the server never sent: a Range request keeps them, a whole new download would not.
        DownloadServiceController.startResumeDownload(app(), restoredPaused(lesson, new byte[1000]));
        until(() -> row(lesson).getState() == 5);

        byte[] body = served(lesson.getDownload_url());
        byte[] file = FileUtils.readFileToByteArray(new File(lesson.getFileSavePath()));
        assertEquals(body.length, file.length);
        // The first 1000 bytes stay the zeros written before, and the rest matches the body from
        // offset 1000, so the transfer resumed at that offset.
        assertArrayEquals(new byte[1000], Arrays.copyOf(file, 1000));
        assertArrayEquals(Arrays.copyOfRange(body, 1000, body.length), Arrays.copyOfRange(file, 1000, file.length));
    }

    @Test
    public void rangePastTheEndDeletesTheFile() throws Exception {
        DBLesson lesson = lesson(1001, 2);
        // With 70000 bytes already on disk the Range request starts past the body's end; the row
        // must reach state 3 and the file must be removed.
        DownloadServiceController.startResumeDownload(app(), restoredPaused(lesson, new byte[70000]));
        until(() -> row(lesson).getState() == 3);
        assertFalse(new File(lesson.getFileSavePath()).exists());
    }

    @Test
    public void expiredTokenLogsInAgainAndTheDownloadGoesOn() throws Exception {
        DBLesson lesson = lesson(1002, 0);
        User user = UserHelper.getUser();
        // Replaces the saved token with a value the server does not accept.
        user.Passport = "expired";
        UserHelper.saveUser(user);

        DownloadServiceController.startDownloadCourse(app(), lesson);
        until(() -> row(lesson) != null && row(lesson).getState() == 5);
        // A changed token shows that a new login happened, and the file still has the full body's
        // length.
        assertNotEquals("expired", UserHelper.getToken());
        assertEquals(served(lesson.getDownload_url()).length, new File(lesson.getFileSavePath()).length());
    }

    @Test
    public void eBookFileDownloadsThroughCommonDownloadManager() throws Exception {
        DBEBook book = DataApiFactory.getInstance().getServerApi().getEBooks(UserHelper.getToken(), 0).toBlocking().first().get(0);
        // A thread-safe list, since listener callbacks can arrive from download threads while the
        // test polls it.
        final List<Integer> states = new CopyOnWriteArrayList<>();
        DownloadService.getCommonDownloadManager(app()).addProgressListener(new IProgressListener() {
            @Override
            public void onStateChanged(DownloadFile file, int state) {
                states.add(state);
            }

            @Override
            public void onError(DownloadFile file, int errorCode) {
                // Errors are stored negated so they stay apart from states in the same list.
                states.add(-errorCode);
            }
        });
        DownloadFile file = EBookDownloadController.createEBookDownload(app(), book);
        // The key is user id, product id and resource URL joined by dashes; for example, user 5
        // and product 7 give "5-7-" followed by the URL.
        assertEquals(UserHelper.getUserId() + "-" + book.getProductId() + "-" + book.getBookResourceUrl(), file.getKey());
        until(() -> states.contains(5));

        assertArrayEquals(served(book.getBookResourceUrl()), FileUtils.readFileToByteArray(new File(file.getFilePath())));
        assertTrue(EBookDownloadController.getDownloadedEBooks(app()).contains(file));
        assertTrue(EBookDownloadController.getDownloadingEBooks(app()).isEmpty());
    }

    @Test
    public void eBookStartedAgainAfterAPauseKeepsItsOneRecord() throws Exception {
        DBEBook book = DataApiFactory.getInstance().getServerApi().getEBooks(UserHelper.getToken(), 0).toBlocking().first().get(1);
        // While the test holds the server's lock no answer comes, so the first attempt is stopped
        // before any data arrives.
        synchronized (LocalServer.get()) {
            EBookDownloadController.createEBookDownload(app(), book);
            runService();
            DownloadService.getCommonDownloadManager(app()).stopAllDownload(true);
        }
        // Starting the same book again must reuse its record: the query below finds exactly one
        // row with this key.
        final DownloadFile again = EBookDownloadController.createEBookDownload(app(), book);
        until(() -> again.getSafeState() == 5);

        assertTrue(EBookDownloadController.getDownloadingEBooks(app()).isEmpty());
        // Counts the download-file rows stored under the key.
        assertEquals(1, DaoFactory.getInstance().getDownloadFileDao().queryBuilder()
                .where(DBDownloadFileDao.Properties.Key.eq(again.getKey())).list().size());
    }

    @Test
    public void networkLossPausesDownloadsAndWifiResumesThem() throws Exception {
        DBLesson lesson = lesson(1001, 0);
        DownloadManager manager = DownloadService.getDownloadManager(app());
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // The server replacement answers under its own lock: while the test holds it, no byte comes.
        synchronized (LocalServer.get()) {
            DownloadServiceController.startDownloadCourse(app(), lesson);
            runService();
            // Removing the active network and broadcasting CONNECTIVITY_ACTION makes the app react
            // as to a real disconnect; idling runs the receiver.
            network.setActiveNetworkInfo(null);
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("当前无网络，下载已自动暂停", ShadowToast.getTextOfLatestToast());
            // No task is running, yet the manager is not idle because the paused download is still
            // listed.
            assertTrue(manager.hasNoRunningTask());
            assertFalse(manager.isIdle());
        }
        // A connected Wi-Fi network plus a new broadcast resumes the paused download, which until
        // then runs to completion.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The single entry is the lesson that was paused.
        DownloadInfo info = manager.getDownloadInfoList().get(0);
        until(() -> info.getState() == 5);
        // Lesson 2001 is also the first test's, and the database outlives a test.
        DaoFactory.getInstance().getLessonDao().delete(info.getLesson());
    }
}
