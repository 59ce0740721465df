/*
 * Exercises the video player screen through ShadowMediaPlayer. The covered cases are: online
 * lessons whose address comes from the local server, a local file, definition choice, moving to
 * the next lesson, the homework offer at the end, error retry and hiding the system bars. setUp
 * logs in a fixed account, empties the lesson table and saves the server's courses. It also
 * collects every MediaPlayer created, so current() returns the latest. media() registers a
 * duration for an address, and play() advances the main looper. open() remembers controllers so
 * tearDown can destroy those still alive. Results are read back from DbStore, PrefStore and the
 * server's video log.
 */
package zaltenex.com.mobileclass.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorsato.data.JsonMapper;
import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.db.DaoFactory;
import com.velrono.data.server.entity.User;
import com.velrono.data.server.entity.VideoLog;
import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import io.vov.vitamio.caidao.TimeKeeperBean;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.service.UploadService;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * Players in creation order, filled by the create listener. A reload adds a new entry, which
     * the error test counts.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<ActivityController<VideoPlayerActivity>> screens = new ArrayList<>();
    /**
     * Base URL of the local server; media addresses are built on it so they equal the data source
     * the player sets.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.get().getBaseUrl();
        // The returned user is marked logged in and saved, so UserHelper.getUserId() gives this
        // account's id in every check.
        User user = DataApiFactory.getInstance().getUserApi().loginSync("13800138000", "123456").Data;
        user.isLogin = true;
        UserHelper.saveUser(user);
        // Lesson rows are emptied so each test starts without stored lesson state, such as the
        // study progress asserted later.
        DaoFactory.getInstance().getLessonDao().deleteAll();
        // Courses from the server's study data, including 1001, are stored locally for the player
        // and for setCurrentSecondCategory.
        DbStore.getInstance().getCourseStorage().saveCourses(DataApiFactory.getInstance().getServerApi().getStudyData().toBlocking().single().getCourses());
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
    }

    @After
    public void tearDown() {
        // a player left open would still follow the network (NetObserver) in later tests
        for (ActivityController<VideoPlayerActivity> screen : screens) {
            // Skips screens that a test has already destroyed itself.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    private ActivityController<VideoPlayerActivity> open(Intent intent) {
        // setup() takes the screen through create, start and resume, so playback begins as soon as
        // the looper runs.
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        screens.add(screen);
        return screen;
    }

    /** The host's part: what the media at this address holds (the stand-in decodes nothing). */
    private static ShadowMediaPlayer.MediaInfo media(String url, int durationMs) {
        // Duration with zero preparation delay. The entry is keyed by the DataSource of the exact
        // URI, so scheme and path must match what the player sets.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), info);
        return info;
    }

    /** The intent ActUtils.startVideoPlayerWithDownloadFlag builds (url null for an online lesson). */
    private static Intent lessonIntent(String url, int lid, int cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", (String) null);
        intent.putExtra("mode", 1);
        intent.putExtra("lid", lid);
        intent.putExtra("cid", cid);
        intent.putExtra("position", 0L);
        intent.putExtra("class_name", "初级会计实务精讲班");
        intent.putExtra("category_name", "初级会计实务");
        intent.putExtra("extra_support_download", true);
        // Empty for an online lesson, otherwise the folder that holds the file.
        intent.putExtra("cache_file_dir", url == null ? "" : new File(url).getParent());
        return intent;
    }

    /** Lets the player's server calls come back, then plays on for ms. */
    private static void play(long ms) throws InterruptedException {
        // About one second of real time, 50 sleeps of 20 ms, lets background server calls finish;
        // each idle then runs whatever they posted to the main thread.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Then advances the looper clock in 100 ms steps, so timers fire in order: play(30000)
        // takes 300 steps, and play(0) skips this part.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Next lessons load without the Wi-Fi dialog. */
    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private MediaPlayer current() {
        // The newest player; a reload or a next lesson creates a new one.
        return players.get(players.size() - 1);
    }

    private String text(VideoPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void onlineLessonPlaysServerUrlAndRecordsStudy() throws Exception {
        // Definition 1 picks the -hd address, as the picker test also shows.
        String url = server + "/media/2003-hd.mp4";
        media(url, 40 * 1000);
        PrefStore.getInstance().setCurrentSecondCategory(DbStore.getInstance().getCourseStorage().getCourse(1001));
        PrefStore.getInstance().setVideoDefinition(1);
        VideoLog log = DataApiFactory.getInstance().getServerApi().getVideoLog(11).toBlocking().single().data;
        DbStore.getInstance().getVideoLogStorage().saveVideoLog(log, 11);
        // The time keeper may already hold time from another test, so only the growth from here is
        // measured, with no keeper counting as 0.
        TimeKeeperBean kept = DbStore.getInstance().getTimeKeeperStore().getTimeKeeper(2003, "" + UserHelper.getUserId());
        long keptBefore = kept == null ? 0 : kept.getTotalPlayTime();

        ActivityController<VideoPlayerActivity> controller = open(lessonIntent(null, 2003, 1001));
        VideoPlayerActivity activity = controller.get();
        // Plays 30 s of the 40 s media.
        play(30000);
        // the bars hid after 4 s: a tap shows them, then the play button pauses
        activity.findViewById(R.id.rlyt_media_controller).performClick();
        activity.findViewById(R.id.chk_controller_start).performClick();
        // Runs the work posted by the pause click before the position is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The data source is the server's address even though the intent's url was null.
        assertEquals(DataSource.toDataSource(activity, Uri.parse(url)), shadowOf(current()).getDataSource());
        assertEquals("第三章 负债", text(activity, R.id.tv_controller_tittle));
        // The 40 000 ms duration is shown as 00:40.
        assertEquals("00:40", text(activity, R.id.tv_controller_total_time));
        long position = current().getCurrentPosition();
        assertEquals(StringUtils.generateTime(position), text(activity, R.id.tv_controller_current_time));

        // Pausing the screen writes the position record, the class's play record, the time keeper,
        // the video log's all_time and the per-lesson pref string.
        controller.pause();
        assertEquals(position, DbStore.getInstance().getVideoRecordStore().getRecord(2003).getPosition());
        assertEquals(2003, DbStore.getInstance().getPlayRecordStorage().getRecordByClass(1001).getLid());
        long played = DbStore.getInstance().getTimeKeeperStore().getTimeKeeper(2003, "" + UserHelper.getUserId()).getTotalPlayTime() - keptBefore;
        assertTrue(played >= 30000);
        // Whole seconds, rounded down: 30 100 ms gives 30.
        long seconds = played / 1000;
        // The stored log grows by exactly those seconds over the value fetched before playing.
        assertEquals(log.all_time + seconds, DbStore.getInstance().getVideoLogStorage().getVideoLog(11).all_time);
        // The pref string is "seconds,2" for this lesson.
        assertEquals(seconds + ",2", PrefStore.getInstance().getStringByIdAndUser(2003));

        // played to the end: the lesson is marked learnt and its homework offered
        controller.resume();
        activity.findViewById(R.id.chk_controller_start).performClick();
        play(12000);
        // A study progress of 1 marks the lesson as learnt.
        assertEquals(1, DataApiFactory.getInstance().getDbApi().getLesson(2003, UserHelper.getUserId()).getSafeStudyProgress());
        assertEquals("亲，本讲有课后作业哦。是否马上去练练手？", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.yy.android.educommon.R$id.common_dialog_tv_message)).getText().toString());

        // leaving starts the study-log upload, which posts it to the server
        controller.pause().stop().destroy();
        // Read again because the second stretch of play added more seconds.
        seconds = Long.parseLong(PrefStore.getInstance().getStringByIdAndUser(2003).split(",")[0]);
        // getNextStartedService hands out started services one at a time; the loop skips the
        // others until UploadService's intent.
        Intent upload = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!UploadService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("command_upload_lesson_log", upload.getAction());
        // The upload service is run by hand with flags 0 and startId 1, which executes the command
        // the intent carries.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        // Only the wait phase of play(), so that the post completes.
        play(0);
        // After upload the server's all_time includes those seconds and the local pref entry is
        // gone.
        assertEquals(log.all_time + seconds, DataApiFactory.getInstance().getServerApi().getVideoLog(11).toBlocking().single().data.all_time);
        assertEquals(null, PrefStore.getInstance().getStringByIdAndUser(2003));
    }

    @Test
    public void localFilePlaysAndRecordsProgress() throws Exception {
        // An empty file gives the path something to exist at; its length comes from the MediaInfo
        // registered below, 3120 s.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "B2C/VIDEO/2002");
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        String url = "file://" + file.getPath();
        media(url, 3120 * 1000);

        TimeKeeperBean kept = DbStore.getInstance().getTimeKeeperStore().getTimeKeeper(2002, "" + UserHelper.getUserId());
        long keptBefore = kept == null ? 0 : kept.getTotalPlayTime();
        ActivityController<VideoPlayerActivity> controller = open(lessonIntent(url, 2002, 1001));
        play(12000);
        assertEquals(DataSource.toDataSource(controller.get(), Uri.parse(url)), shadowOf(current()).getDataSource());
        // a speed chosen while playing keeps it playing
        controller.get().findViewById(R.id.play_speed_5).performClick();
        assertTrue(current().isPlaying());
        // Read after the speed change, so pausing must store this same position.
        long position = current().getCurrentPosition();
        controller.pause();
        assertEquals(position, DbStore.getInstance().getVideoRecordStore().getRecord(2002).getPosition());
        // At least the 12 s of clock played count towards this lesson's keeper.
        assertTrue(DbStore.getInstance().getTimeKeeperStore().getTimeKeeper(2002, "" + UserHelper.getUserId()).getTotalPlayTime() - keptBefore >= 12000);
    }

    @Test
    public void definitionFollowsTheStoredChoiceThenThePicker() throws Exception {
        media(server + "/media/2001-md.mp4", 2460 * 1000);
        media(server + "/media/2001-hd.mp4", 2460 * 1000);
        // Stored definition 2 selects the -md address on opening.
        PrefStore.getInstance().setVideoDefinition(2);
        VideoPlayerActivity activity = open(lessonIntent(null, 2001, 1001)).get();
        play(5000);
        assertEquals(DataSource.toDataSource(activity, Uri.parse(server + "/media/2001-md.mp4")), shadowOf(current()).getDataSource());
        assertEquals("高清", text(activity, R.id.tv_controller_definition));

        // the picker's first entry is the best source: it reloads at the same position
        long position = current().getCurrentPosition();
        activity.findViewById(R.id.tv_definition_1).performClick();
        play(0);
        assertEquals(DataSource.toDataSource(activity, Uri.parse(server + "/media/2001-hd.mp4")), shadowOf(current()).getDataSource());
        // Within 100 ms, one step of play(), of where the old source stopped.
        assertEquals(position, current().getCurrentPosition(), 100);
        assertEquals("超清", text(activity, R.id.tv_controller_definition));
        // Picking the first entry also stores definition 1 for later lessons.
        assertEquals(1, PrefStore.getInstance().getVideoDefinition());
    }

    @Test
    public void nextPlaysTheFollowingLessonOfTheSameType() throws Exception {
        onWifi();
        PrefStore.getInstance().setVideoDefinition(1);
        media(server + "/media/2001-hd.mp4", 2460 * 1000);
        media(server + "/media/2002-hd.mp4", 3120 * 1000);
        VideoPlayerActivity activity = open(lessonIntent(null, 2001, 1001)).get();
        play(8000);
        // The outgoing lesson's position, which moving on must save under 2001.
        long position = current().getCurrentPosition();

        // Next moves to 2002, which has the same type as 2001 and gets its own title and -hd
        // address.
        activity.findViewById(R.id.iv_controller_next).performClick();
        play(0);
        assertEquals(DataSource.toDataSource(activity, Uri.parse(server + "/media/2002-hd.mp4")), shadowOf(current()).getDataSource());
        assertEquals("第二章 资产", text(activity, R.id.tv_controller_tittle));
        assertEquals(position, DbStore.getInstance().getVideoRecordStore().getRecord(2001).getPosition());

        // 2003 is of the other type: 2002 is the last of this list
        activity.findViewById(R.id.iv_controller_next).performClick();
        play(0);
        assertEquals(DataSource.toDataSource(activity, Uri.parse(server + "/media/2002-hd.mp4")), shadowOf(current()).getDataSource());
    }

    /** A definition picked while the next lesson's address is on its way is the one that lesson plays in. */
    @Test
    public void definitionPickedWhileTheNextLessonLoadsIsItsSource() throws Exception {
        onWifi();
        PrefStore.getInstance().setVideoDefinition(1);
        media(server + "/media/2001-hd.mp4", 2460 * 1000);
        media(server + "/media/2002-md.mp4", 3120 * 1000);
        VideoPlayerActivity activity = open(lessonIntent(null, 2001, 1001)).get();
        play(3000);

        activity.findViewById(R.id.iv_controller_next).performClick();
        // Clicked before the looper runs, so the next lesson's address request has not yet
        // returned when the definition changes to 2.
        activity.findViewById(R.id.tv_definition_2).performClick();
        play(0);
        // 2002 plays the -md address chosen during loading, not the -hd from the stored choice.
        assertEquals(DataSource.toDataSource(activity, Uri.parse(server + "/media/2002-md.mp4")), shadowOf(current()).getDataSource());
        assertEquals("第二章 资产", text(activity, R.id.tv_controller_tittle));
    }

    /** Moving on stores the outgoing lesson's own position in its time keeper, not the next lesson's saved one. */
    @Test
    public void nextKeepsTheOutgoingPositionInItsKeeper() throws Exception {
        PrefStore.getInstance().setVideoDefinition(1);
        media(server + "/media/2001-hd.mp4", 2460 * 1000);
        // 2002 is given a saved position of 600 s, so a mix-up would store 600 000 instead of
        // 2001's own position.
        DbStore.getInstance().getVideoRecordStore().saveRecord(2002, 600 * 1000, 3120 * 1000);
        ActivityController<VideoPlayerActivity> controller = open(lessonIntent(null, 2001, 1001));
        try {
            play(8000);
            long position = current().getCurrentPosition();
            controller.get().findViewById(R.id.iv_controller_next).performClick();
            TimeKeeperBean kept = DbStore.getInstance().getTimeKeeperStore().getTimeKeeper(2001, "" + UserHelper.getUserId());
            // The keeper's currentPosition is read from the bean's JSON form under that field
            // name.
            assertEquals(position, JsonMapper.getGson().toJsonTree(kept).getAsJsonObject().get("currentPosition").getAsLong());
        } finally {
            controller.pause().stop().destroy();
            // The record for 2002 is put back to position 0 for the tests that play 2002 later.
            DbStore.getInstance().getVideoRecordStore().saveRecord(2002, 0, 3120 * 1000);
        }
    }

    /** Back from the homework offered at the end it moves on once (2003 is last: a notice); a later resume stays put. */
    @Test
    public void returnFromHomeworkMovesOnOnlyOnce() throws Exception {
        PrefStore.getInstance().setVideoDefinition(1);
        media(server + "/media/2003-hd.mp4", 10 * 1000);
        // The 10 s media starts at 0, so play(12000) reaches the end and the homework dialog is
        // offered.
        DbStore.getInstance().getVideoRecordStore().saveRecord(2003, 0, 10 * 1000);
        ActivityController<VideoPlayerActivity> controller = open(lessonIntent(null, 2003, 1001));
        try {
            play(12000);
            // The right button leaves for the homework, and the pause and resume that follow stand
            // for coming back.
            ShadowDialog.getLatestDialog().findViewById(com.yy.android.educommon.R$id.comment_dialog_right_button).performClick();
            controller.pause().resume();
            assertEquals("已经是最后一讲了", ShadowToast.getTextOfLatestToast());

            ShadowToast.reset();
            // A second return neither moves on nor shows the notice again, and the title stays on
            // lesson 2003.
            controller.pause().resume();
            play(0);
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            assertEquals("第三章 负债", text(controller.get(), R.id.tv_controller_tittle));
        } finally {
            controller.pause().stop().destroy();
            DbStore.getInstance().getVideoRecordStore().saveRecord(2003, 0, 10 * 1000);
        }
    }

    @Test
    public void ioErrorIsRetriedOnceThenOffersRetry() throws Exception {
        // IO errors map to the HTTP server error code, and timeouts map to -110.
        assertEquals(VideoView.ERROR_HTTP_SERVER_ERROR, VideoView.toFFmpegError(MediaPlayer.MEDIA_ERROR_IO));
        assertEquals(-110, VideoView.toFFmpegError(MediaPlayer.MEDIA_ERROR_TIMED_OUT));
        PrefStore.getInstance().setVideoDefinition(1);
        // At 2000 ms into playback the media reports error what UNKNOWN with extra IO.
        media(server + "/media/2002-hd.mp4", 3120 * 1000).scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        open(lessonIntent(null, 2002, 1001));
        play(6000);
        // one reload of its own, then the dialog
        assertEquals(2, players.size());
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.yy.android.educommon.R$id.common_dialog_tv_message);
        assertEquals("网络请求异常", message.getText().toString());
        TextView retry = ShadowDialog.getLatestDialog().findViewById(com.yy.android.educommon.R$id.comment_dialog_right_button);
        assertEquals("重试", retry.getText().toString());
    }

    /** Once the bars slide away (4 s into playing), the status and navigation bars are hidden as well. */
    @Test
    public void barsSlidingAwayHideTheSystemBars() throws Exception {
        PrefStore.getInstance().setVideoDefinition(1);
        media(server + "/media/2001-hd.mp4", 2460 * 1000);
        VideoPlayerActivity activity = open(lessonIntent(null, 2001, 1001)).get();
        // The fullscreen flag is clear when the screen opens, and it is set once play passes the 4
        // s at which the bars hide.
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        play(6000);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN,
                activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
