/*
 * Robolectric tests of the splash screen's start chain. startUntilNextScreen runs StartActivity
 * and polls until it starts another screen, which must finish the splash. storedLogin saves a
 * logged-in seed user with a chosen secret, records the login time and marks the intro as shown.
 * The tests check the intro on a first start and going home on later starts. They also check
 * re-login with a good secret and logout with a refused one.
 */
package zaltenex.com.mobileclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.User;
import com.velrono.data.server.response.LoginRes;
import com.zaltenex.android.kaota.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import zaltenex.com.mobileclass.activity.IntroActivity;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.get();
    }

    /** Runs the splash's chain (io work, main-thread hops, its 1 s delay) until it opens a screen. */
    static Intent startUntilNextScreen() throws InterruptedException {
        // At most 200 rounds of 100 ms looper time (20 s on the looper clock), each followed by a
        // 20 ms real sleep for the io work.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // The splash finishes itself when it opens the next screen.
                assertTrue(activity.isFinishing());
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the splash never opened a screen");
    }

    private static User storedLogin(String sec) throws Exception {
        LoginRes res = DataApiFactory.getInstance().getUserApi().loginSync("13800138000", "123456");
        User user = res.Data;
        user.isLogin = true;
        // With null, the Passport from this login is kept as the secret; any other value is stored
        // as given, as refusedTokenLogsOutAndStillReachesHome does with "not-a-token".
        user.sec = sec == null ? user.Passport : sec;
        user.uInfo = "13800138000";
        UserHelper.saveUser(user);
        PrefStore.getInstance().saveLastLoginTime();
        // Marking this key means the next start skips the intro.
        PrefStore.getInstance().checkAndMarkFirstRun("key_intro_shown"); // not the first run
        return user;
    }

    /** The first start loads the categories and shows the intro, whose last page goes home; a later start goes home. */
    @Test
    public void firstStartShowsTheIntroThenHomeAndLaterStartsGoHome() throws Exception {
        // Nothing is stored yet, so the first start loads the categories and opens the intro.
        Intent next = startUntilNextScreen();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(DbStore.getInstance().getCategoryStorage().queryAll().isEmpty());
        assertNotEquals(0, PrefStore.getInstance().getCategoryUpdateTime());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        View start = intro.findViewById(R.id.btn_experience);
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) intro.findViewById(R.id.pager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent home = shadowOf(intro).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(HomeActivity.class, home).setup().get());

        // The intro has now been marked shown, so a second start in the same test goes straight
        // home.
        assertEquals(HomeActivity.class.getName(), startUntilNextScreen().getComponent().getClassName());
    }

    @Test
    public void storedLoginLogsInAgain() throws Exception {
        User before = storedLogin(null);
        Intent home = startUntilNextScreen();
        // Home is opened with autologin set to 1 after the stored login succeeds.
        assertEquals(1, home.getIntExtra("autologin", 0));
        User after = UserHelper.getUser();
        assertTrue(after.isLogin);
        // Re-login returns a fresh Passport, so it differs from the one saved earlier.
        assertNotEquals(before.Passport, after.Passport);
    }

    @Test
    public void refusedTokenLogsOutAndStillReachesHome() throws Exception {
        storedLogin("not-a-token");
        Intent home = startUntilNextScreen();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The refused secret leaves the user logged out, but the chain still reaches home.
        assertFalse(UserHelper.getUser().isLogin);
    }
}
