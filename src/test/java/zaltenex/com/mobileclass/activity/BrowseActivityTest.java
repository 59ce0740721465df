/*
 * Robolectric tests of the in-app browser screen, opened through the app's start helpers on a
 * fixed local article page. They drive the screen by calling the shadow WebView's chrome client,
 * its view client and its JavaScript interfaces directly. They check the title bar, the loading
 * views, started intents, reloaded URLs, dialogs and toasts. Bridge calls run on a separate
 * thread, and the main looper is run afterwards, so work the screen posts back to the main thread
 * is done before the assertions. One test stores a downloaded lesson in the lesson database;
 * tearDown deletes it and clears the logged-in user.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaltenex.com.mobileclass.AccountSupport.waitUntil;
import static zaltenex.com.mobileclass.ScreenSupport.confirmDialog;
import static zaltenex.com.mobileclass.ScreenSupport.follow;
import static zaltenex.com.mobileclass.ScreenSupport.host;
import static zaltenex.com.mobileclass.ScreenSupport.startedClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.velrono.data.LocalServer;
import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.server.entity.User;
import com.velrono.data.util.UserStore;
import com.yy.android.educommon.R$id;
import com.yy.android.educommon.widget.TitleBar;
import com.zaltenex.android.kaota.R;
import com.zaltenex.liveclass.LiveClass;
import com.zaltenex.liveclass.LiveClassActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import zaltenex.com.mobileclass.AccountSupport;
import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.ScreenSupport;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.video.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {

    /**
     * Every test loads this URL; the token tests expect it reloaded with ?token=<passport>&pop=0
     * appended.
     */
    private static final String PAGE = "http://127.0.0.1:18112/article/101";

    /**
     * Set only by the test that inserts a lesson, so tearDown knows whether there is a row to
     * delete.
     */
    private DBLesson lesson;

    @After
    public void tearDown() {
        // The lesson database outlives a test.
        if (lesson != null) {
            DaoFactory.getInstance().getLessonDao().delete(lesson);
        }
        UserStore.getInstance().setUser(null);
    }

    /**
     * Starts the browse screen for PAGE from a fresh host and returns the BrowseActivity that
     * follow yields for it.
     */
    private static BrowseActivity open() {
        Activity host = host();
        ActUtils.startBrowse(host, false, PAGE, 0, 0);
        return follow(host, BrowseActivity.class);
    }

    /**
     * Gives access to the screen's WebView's last loaded URL, its clients and its registered
     * JavaScript interfaces.
     */
    private static ShadowWebView web(BrowseActivity page) {
        return shadowOf(page.getWebView());
    }

    /** Calls the page's bridge from a thread of its own, as a WebView does, then runs the main looper. */
    private static void fromBridgeThread(Runnable call) throws Exception {
        // Holds any throwable from the bridge thread, because an exception there would not by
        // itself fail the test.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown.set(t);
            }
        }, "JavaBridge");
        bridge.start();
        // join makes the call finish before the looper runs, so anything it posted to the main
        // thread is already queued.
        bridge.join();
        if (thrown.get() != null) {
            // Rethrows on the test thread, with the bridge's throwable as the cause.
            throw new AssertionError("the bridge call threw", thrown.get());
        }
        // Runs the main-thread work the call posted, such as dialogs or started activities, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageShowsItsTitleProgressErrorAndCallLinks() {
        BrowseActivity page = open();
        WebView view = page.getWebView();
        assertEquals(PAGE, web(page).getLastLoadedUrl());

        // Progress 40 is partway through the load, so the progress bar is expected to be visible.
        web(page).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
        web(page).getWebChromeClient().onReceivedTitle(view, "初级会计考试报名");
        assertEquals("初级会计考试报名", ((TitleBar) page.findViewById(R.id.title_bar)).getTitle().toString());

        // Reports error code -2 with PAGE as the failing URL; the loading layout is expected to
        // show afterwards.
        web(page).getWebViewClient().onReceivedError(view, -2, "host not found", PAGE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_layout).getVisibility());

        // A tel: link is expected to be taken over by the screen, which starts an ACTION_CALL
        // intent instead of loading the link.
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4000000000");
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
    }

    @Test
    public void cartNeedsTheLoginAndLoginReloadsWithTheToken() throws Exception {
        // LocalServer.get() is called before the cart and the login are used.
        LocalServer.get();
        Activity host = host();
        BrowseActivity.startBrowseWithCart(host, PAGE, true);
        BrowseActivity page = follow(host, BrowseActivity.class);
        View cart = page.findViewById(R.id.title_bar_right);
        cart.performClick();
        // While logged out, the cart click is expected to start LoginActivity instead of loading
        // the cart.
        assertEquals(LoginActivity.class.getName(), startedClass(page));

        User user = ScreenSupport.loggedInSeedUser();
        // Logging in is expected to reload the page with the passport as token, for example
        // PAGE?token=<passport>&pop=0.
        assertEquals(PAGE + "?token=" + user.Passport + "&pop=0", web(page).getLastLoadedUrl());
        cart.performClick();
        // While logged in, the same click loads R.string.cart_url formatted with the passport.
        assertEquals(page.getString(R.string.cart_url, user.Passport), web(page).getLastLoadedUrl());
    }

    /** A page's token update keeps the user logged in and reloads the page with the new token. */
    @Test
    public void tokenUpdateKeepsTheUserLoggedInAndReloadsWithTheNewToken() throws Exception {
        final User before = ScreenSupport.loggedInSeedUser();
        BrowseActivity page = open();
        ((CommonJSInterface) web(page).getJavascriptInterface("android")).updateToken();
        // updateToken completes asynchronously, so the test polls until the token differs from the
        // one at login.
        waitUntil(() -> !before.Passport.equals(UserHelper.getToken()));
        assertTrue(UserHelper.getUser().isLogin);
        assertEquals(PAGE + "?token=" + UserHelper.getToken() + "&pop=0", web(page).getLastLoadedUrl());
    }

    /** A page's live-class link asks a logged-out user to log in and takes a logged-in one into the class. */
    @Test
    public void bridgeEntersTheChannelOnlyWhenLoggedIn() throws Exception {
        LocalServer.get();
        // SoLoader test mode is set before the live class is entered; the finally block
        // uninitialises the live class and undoes test mode for later tests.
        SoLoader.setInTestMode();
        try {
            final BrowseActivity page = open();
            CommonJSInterface bridge = (CommonJSInterface) web(page).getJavascriptInterface("android");
            // The third argument is passed URL-encoded, as a page would pass it.
            fromBridgeThread(() -> bridge.enterChannel(880001, 880101, "%E7%9B%B4%E6%92%AD", 0, 1));
            // While logged out, a dialog comes first, and confirming it is expected to start
            // LoginActivity.
            confirmDialog();
            assertEquals(LoginActivity.class.getName(), startedClass(page));

            ScreenSupport.loggedInSeedUser();
            fromBridgeThread(() -> bridge.enterChannel(880001, 880101, "%E7%9B%B4%E6%92%AD", 0, 1));
            // While logged in, the class screen starts only after asynchronous work, so the test
            // polls for it.
            waitUntil(() -> LiveClassActivity.class.getName().equals(startedClass(page)));
        } finally {
            LiveClass.INSTANCE.uninit();
            SoLoader.deinitForTest();
        }
    }

    /** A page's play link for a downloaded lesson asks to verify the file, and going on plays it. */
    @Test
    public void bridgePlaysADownloadedLessonAfterAskingToVerifyIt() throws Exception {
        User user = ScreenSupport.loggedInSeedUser();
        // A three-byte file named after lesson id 2004 in the app's files directory serves as the
        // lesson's saved file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "2004");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // The row ties lesson 2004 and course 1002 to the logged-in user and to the file's path.
        // enterVideoPlayerActivity below is called with the same two ids.
        lesson = new DBLesson();
        lesson.setLesson_id(2004);
        lesson.setCourse_id(1002);
        lesson.setUserId(user.Id);
        lesson.setFileName("第一章 总论");
        lesson.setState(5);
        lesson.setValidCode(20);
        lesson.setFileSavePath(file.getPath());
        DaoFactory.getInstance().getLessonDao().insertOrReplace(lesson);

        BrowseActivity page = open();
        CommonJSInterface bridge = (CommonJSInterface) web(page).getJavascriptInterface("android");
        fromBridgeThread(() -> bridge.enterVideoPlayerActivity(2004, 1002, ""));
        // The dialog's message view is looked up through the common library's R$id class, because
        // the dialog layout comes from that library.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R$id.common_dialog_tv_message);
        assertEquals(page.getString(R.string.download_file_verify), message.getText().toString());
        confirmDialog();
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("file://" + file.getPath(), player.getStringExtra("url"));
    }

    @Test
    public void purchaseEndsUnpaidAndSharesFindNoApp() throws Exception {
        BrowseActivity page = open();
        Pay pay = (Pay) web(page).getJavascriptInterface("pay");
        // The order string is passed as a page would pass it; the purchase is expected to end
        // unpaid with the failure toast.
        pay.alipay("partner=\"2088\"&out_trade_no=\"302\"&total_fee=\"498\"");
        AccountSupport.waitForToast(page.getString(R.string.pay_failure));
        pay.wxpay("{\"appid\":\"wx\",\"prepayid\":\"1\"}");
        assertEquals(page.getString(R.string.wechat_pay_no_support), ShadowToast.getTextOfLatestToast());

        // The listener is built directly on the page. The Weibo and QQ choices are expected to
        // toast, and share_more to start a chooser.
        ShareMenuSelectListener share = new ShareMenuSelectListener(page);
        share.onShareMenuSelect(R.id.share_weibo);
        assertEquals(page.getString(R.string.weibo_uninstall), ShadowToast.getTextOfLatestToast());
        share.onShareMenuSelect(R.id.share_qq);
        assertEquals(page.getString(R.string.share_unknown), ShadowToast.getTextOfLatestToast());
        share.onShareMenuSelect(R.id.share_more);
        assertTrue(shadowOf(page).getNextStartedActivity().getAction().equals(Intent.ACTION_CHOOSER));
    }
}
