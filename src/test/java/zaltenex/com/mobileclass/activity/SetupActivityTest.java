/*
 * Tests the settings screen, opened from a host activity through ActUtils.startSetup. It covers
 * logout, logout with no in-memory user, the upgrade check and package download, the mobile-data
 * switch, clearing the disk cache, and the rows that open the help and about screens. Each test
 * opens SetupActivity through openSetup, and actions behind a dialog are completed with
 * ScreenSupport.confirmDialog. The teardown clears the UserStore user.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrono.data.LocalServer;
import com.velrono.data.util.UserStore;
import com.yy.android.educommon.cache.SimpleDiskLruCache;
import com.yy.android.educommon.R$id;
import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.ScreenSupport;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.utils.ActUtils;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    @After
    public void tearDown() {
        UserStore.getInstance().setUser(null);
    }

    /**
     * Opens settings the way the app does, from a host activity, then builds SetupActivity from
     * the intent the host started, using follow.
     */
    private static SetupActivity openSetup() {
        Activity host = host();
        ActUtils.startSetup(host, false);
        return follow(host, SetupActivity.class);
    }

    @Test
    public void logoutLeavesTheAppLoggedOut() throws Exception {
        ScreenSupport.loggedInSeedUser();
        // PostedMessages records the logic-message types posted while it is active; posted.stop()
        // ends the recording at the end of the test.
        ScreenSupport.PostedMessages posted = new ScreenSupport.PostedMessages();
        SetupActivity setup = openSetup();
        View logout = setup.findViewById(R.id.btn_mine_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // Logout asks for confirmation, and nothing changes until the dialog is confirmed.
        confirmDialog();
        assertFalse(UserHelper.getUser().isLogin);
        assertEquals("", UserHelper.getToken());
        assertTrue(posted.types.contains(LogicType.ON_LOGOT));
        // After logout the button is hidden but, being INVISIBLE rather than GONE, still keeps its
        // space, and LoginActivity is started.
        assertEquals(View.INVISIBLE, logout.getVisibility());
        assertEquals(LoginActivity.class.getName(), startedClass(setup));
        posted.stop();
    }

    /** After a process restart, logging out leaves the stored user logged out without a token. */
    @Test
    public void logoutAfterARestartLogsTheStoredUserOut() throws Exception {
        ScreenSupport.loggedInSeedUser();
        // Dropping the in-memory user leaves only the stored one, as after a process restart, so
        // logout has to act on the stored copy.
        UserStore.getInstance().setUser(null);
        UserHelper.logout();
        assertFalse(SPProxy.getInstance().getUser().isLogin);
        // Logout empties the stored Passport as well as clearing isLogin.
        assertEquals("", SPProxy.getInstance().getUser().Passport);
    }

    @Test
    public void upgradeCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
        // Gets the local server running so that the upgrade check has something to answer it.
        LocalServer.get();
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.rlty_app_upgrade).performClick();
        // The upgrade dialog appears only after the version check answers, so the test polls for
        // it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R$id.common_dialog_tv_title);
        assertEquals("发现新版本 1.1.0", title.getText().toString());
        // Finding a new version also sets the common flag in SPProxy.
        assertTrue(SPProxy.getInstance().isCommonFlag());

        // Downloading the package ends by handing it to the installer.
        confirmDialog();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can take
        // it after the wait.
        waitUntil(() -> shadowOf(setup).peekNextStartedActivity() != null);
        Intent install = shadowOf(setup).getNextStartedActivity();
        // ACTION_VIEW with the APK MIME type is the standard intent that hands a package to the
        // system installer.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The mobile-data switch shows, and a tap turns it on once its dialog is confirmed. */
    @Test
    public void mobileDataSwitchShowsAndTurnsOn() {
        SetupActivity setup = openSetup();
        CompoundButton mobileData = (CompoundButton) setup.findViewById(R.id.switch_imported);
        // A width above zero shows the switch has been laid out and is on screen; it starts
        // unchecked.
        assertTrue(mobileData.getWidth() > 0 && !mobileData.isChecked());
        mobileData.performClick();
        confirmDialog();
        // The switch is checked only after the dialog from the tap is confirmed.
        assertTrue(mobileData.isChecked());
    }

    /** Clearing the cache empties it, and what is cached afterwards is kept again. */
    @Test
    public void clearedCacheKeepsWorking() {
        SetupActivity setup = openSetup();
        SimpleDiskLruCache cache = SimpleDiskLruCache.getInstance(setup);
        // The Object cast selects the put overload that takes an Object.
        cache.put("home_page", (Object) "before");
        setup.findViewById(R.id.rlty_delete_cach).performClick();
        confirmDialog();
        // Confirming the clear removes the old entry; the put and get that follow show the cache
        // still stores values after being emptied.
        assertFalse(cache.contains("home_page"));
        cache.put("home_page", (Object) "after");
        assertEquals("after", cache.getString("home_page"));
    }

    @Test
    public void rowsOpenHelpAndAbout() {
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.rlty_use_help).performClick();
        // follow builds each target activity from the intent that the settings row started.
        UseHelpActivity help = follow(setup, UseHelpActivity.class);
        assertEquals("使用帮助", ((TextView) help.findViewById(R.id.tv_com_header_tittle)).getText().toString());

        setup.findViewById(R.id.rlty_about_us).performClick();
        MineAboutActivity about = follow(setup, MineAboutActivity.class);
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }
}
