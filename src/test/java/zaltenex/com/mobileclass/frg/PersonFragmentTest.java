/*
 * Checks the me tab, page 3 of the home pager, in both login states. The home is opened logged out
 * through HomeTabSupport, and login is applied with HomeTabSupport.logIn while the tab is shown.
 * Logout is done by UserHelper.logout followed by posting an ON_LOGOT LogicMessage on the default
 * EventBus. After that, the tab's header must show the login text again.
 */
package zaltenex.com.mobileclass.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velrono.data.server.entity.User;
import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zaltenex.com.mobileclass.HomeActivity;
import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;

import de.greenrobot.event.EventBus;

/** The "me" tab: login / register while logged out, the user and orders once logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PersonFragmentTest {

    @After
    public void tearDown() {
        HomeTabSupport.closeHome();
    }

    @Test
    public void loggedOutOffersLoginAndOrdersAskForIt() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(3);
        PersonFragment me = HomeTabSupport.page(home, 3);
        HomeTabSupport.waitForText(me, "登录/注册");
        // Checked only once the login header is present. find skips views that are not VISIBLE, so
        // a hidden account-security entry also passes.
        assertNull(HomeTabSupport.find(me.getView(), "账户安全"));
        me.getView().findViewById(R.id.rlyt_mine_order).performClick();
        assertEquals(LoginActivity.class.getName(), HomeTabSupport.nextStarted(home).getComponent().getClassName());
    }

    /**
     * After the tab's page was rebuilt (another tab far away, then back), a login still shows the
     * user; orders open with the token; a logout brings the login header back.
     */
    @Test
    public void loginShowsTheUserAndOrdersOpenWithTheToken() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(3);
        // Tapping tab 0 and then 3 may make the pager drop and recreate page 3. That is why page()
        // is called only after the taps, to get the fragment that is current.
        HomeTabSupport.tap(home, 0);
        HomeTabSupport.tap(home, 3);
        PersonFragment me = HomeTabSupport.page(home, 3);
        HomeTabSupport.waitForText(me, "登录/注册");
        User user = HomeTabSupport.logIn();
        HomeTabSupport.waitForText(me, "学员小王");
        HomeTabSupport.waitForText(me, "已绑定手机");
        me.getView().findViewById(R.id.rlyt_mine_order).performClick();
        Intent orders = HomeTabSupport.nextStarted(home);
        assertEquals(BrowseActivity.class.getName(), orders.getComponent().getClassName());
        // The orders URL carries the Passport under the zaltenex_token parameter, not the token
        // parameter the shop tab uses.
        assertTrue(orders.getStringExtra("extra_url").endsWith("order?zaltenex_token=" + user.Passport));

        UserHelper.logout();
        // The event is posted by hand after UserHelper.logout, and the header is awaited only
        // after both steps.
        EventBus.getDefault().post(LogicMessage.create(LogicType.ON_LOGOT));
        HomeTabSupport.waitForText(me, "登录/注册");
    }
}
