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
import android.view.View;
import android.webkit.WebView;

import com.facebook.soloader.SoLoader;
import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.User;
import com.velrono.data.util.UserStore;
import com.yy.android.educommon.widget.TitleBar;
import com.zaltenex.android.kaota.R;
import com.zaltenex.liveclass.LiveClass;
import com.zaltenex.liveclass.LiveClassActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;


import zaltenex.com.mobileclass.AccountSupport;
import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.ScreenSupport;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.utils.ActUtils;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {

    private static final String PAGE = "http://127.0.0.1:18112/article/101";

    @After
    public void tearDown() {
        UserStore.getInstance().setUser(null);
    }

    private static BrowseActivity open() {
        Activity host = host();
        ActUtils.startBrowse(host, false, PAGE, 0, 0);
        return follow(host, BrowseActivity.class);
    }

    private static ShadowWebView web(BrowseActivity page) {
        return shadowOf(page.getWebView());
    }

    @Test
    public void pageShowsItsTitleProgressErrorAndCallLinks() {
        BrowseActivity page = open();
        WebView view = page.getWebView();
        assertEquals(PAGE, web(page).getLastLoadedUrl());

        web(page).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
        web(page).getWebChromeClient().onReceivedTitle(view, "初级会计考试报名");
        assertEquals("初级会计考试报名", ((TitleBar) page.findViewById(R.id.title_bar)).getTitle().toString());

        web(page).getWebViewClient().onReceivedError(view, -2, "host not found", PAGE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_layout).getVisibility());

        web(page).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4000000000");
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
    }

    @Test
    public void cartNeedsTheLoginAndLoginReloadsWithTheToken() throws Exception {
        LocalServer.get();
        Activity host = host();
        BrowseActivity.startBrowseWithCart(host, PAGE, true);
        BrowseActivity page = follow(host, BrowseActivity.class);
        View cart = page.findViewById(R.id.title_bar_right);
        cart.performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(page));

        User user = ScreenSupport.loggedInSeedUser();
        assertEquals(PAGE + "?token=" + user.Passport + "&pop=0", web(page).getLastLoadedUrl());
        cart.performClick();
        assertEquals(page.getString(R.string.cart_url, user.Passport), web(page).getLastLoadedUrl());
    }

    /** A page's token update keeps the user logged in and reloads the page with the new token. */
    @Test
    public void tokenUpdateKeepsTheUserLoggedInAndReloadsWithTheNewToken() throws Exception {
        final User before = ScreenSupport.loggedInSeedUser();
        BrowseActivity page = open();
        ((CommonJSInterface) web(page).getJavascriptInterface("android")).updateToken();
        waitUntil(() -> !before.Passport.equals(UserHelper.getToken()));
        assertTrue(UserHelper.getUser().isLogin);
        assertEquals(PAGE + "?token=" + UserHelper.getToken() + "&pop=0", web(page).getLastLoadedUrl());
    }

    @Test
    public void bridgeEntersTheChannelOnlyWhenLoggedIn() throws Exception {
        LocalServer.get();
        SoLoader.setInTestMode();
        try {
            final BrowseActivity page = open();
            CommonJSInterface bridge = (CommonJSInterface) web(page).getJavascriptInterface("android");
            bridge.enterChannel(880001, 880101, "%E7%9B%B4%E6%92%AD", 0, 1);
            confirmDialog();
            assertEquals(LoginActivity.class.getName(), startedClass(page));

            ScreenSupport.loggedInSeedUser();
            bridge.enterChannel(880001, 880101, "%E7%9B%B4%E6%92%AD", 0, 1);
            waitUntil(() -> LiveClassActivity.class.getName().equals(startedClass(page)));
        } finally {
            LiveClass.INSTANCE.uninit();
            SoLoader.deinitForTest();
        }
    }

    @Test
    public void purchaseEndsUnpaidAndSharesFindNoApp() throws Exception {
        BrowseActivity page = open();
        Pay pay = (Pay) web(page).getJavascriptInterface("pay");
        pay.alipay("partner=\"2088\"&out_trade_no=\"302\"&total_fee=\"498\"");
        AccountSupport.waitForToast(page.getString(R.string.pay_failure));
        pay.wxpay("{\"appid\":\"wx\",\"prepayid\":\"1\"}");
        assertEquals(page.getString(R.string.wechat_pay_no_support), ShadowToast.getTextOfLatestToast());

        ShareMenuSelectListener share = new ShareMenuSelectListener(page);
        share.onShareMenuSelect(R.id.share_weibo);
        assertEquals(page.getString(R.string.weibo_uninstall), ShadowToast.getTextOfLatestToast());
        share.onShareMenuSelect(R.id.share_qq);
        assertEquals(page.getString(R.string.share_unknown), ShadowToast.getTextOfLatestToast());
        share.onShareMenuSelect(R.id.share_more);
        assertTrue(shadowOf(page).getNextStartedActivity().getAction().equals(Intent.ACTION_CHOOSER));
    }
}
