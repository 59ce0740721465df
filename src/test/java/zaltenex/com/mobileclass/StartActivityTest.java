package zaltenex.com.mobileclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.User;
import com.velrono.data.server.response.LoginRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.get();
    }

    /** Runs the splash's chain (io work, main-thread hops, its 1 s delay) until it opens a screen. */
    static Intent startUntilHome() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                assertTrue(activity.isFinishing());
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the splash never opened the home screen");
    }

    private static User storedLogin(String sec) throws Exception {
        LoginRes res = DataApiFactory.getInstance().getUserApi().loginSync("13800138000", "123456");
        User user = res.Data;
        user.isLogin = true;
        user.sec = sec == null ? user.Passport : sec;
        user.uInfo = "13800138000";
        UserHelper.saveUser(user);
        PrefStore.getInstance().saveLastLoginTime();
        return user;
    }

    @Test
    public void startLoadsServerCategoriesThenOpensHome() throws Exception {
        Intent home = startUntilHome();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(DbStore.getInstance().getCategoryStorage().queryAll().isEmpty());
        assertNotEquals(0, PrefStore.getInstance().getCategoryUpdateTime());
        assertNotNull(Robolectric.buildActivity(HomeActivity.class, home).setup().get());
    }

    @Test
    public void storedLoginLogsInAgain() throws Exception {
        User before = storedLogin(null);
        Intent home = startUntilHome();
        assertEquals(1, home.getIntExtra("autologin", 0));
        User after = UserHelper.getUser();
        assertTrue(after.isLogin);
        assertNotEquals(before.Passport, after.Passport);
    }

    @Test
    public void refusedTokenLogsOutAndStillReachesHome() throws Exception {
        storedLogin("not-a-token");
        Intent home = startUntilHome();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(UserHelper.getUser().isLogin);
    }
}
