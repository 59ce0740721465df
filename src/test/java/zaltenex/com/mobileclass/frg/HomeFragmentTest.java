package zaltenex.com.mobileclass.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velrono.data.server.entity.User;
import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import zaltenex.com.mobileclass.HomeActivity;
import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.storage.PrefStore;

/** The shop tab (index): the subject's courses from the server, the subject picker, a free course. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeFragmentTest {

    @After
    public void tearDown() {
        HomeTabSupport.closeHome();
    }

    @Test
    public void showsTheSubjectsCoursesAndOneOpensWithTheCart() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(1);
        HomeFragment shop = HomeTabSupport.page(home, 1);
        HomeTabSupport.waitForText(shop, "免费体验");
        ((View) HomeTabSupport.waitForText(shop, "二建精讲").getParent()).performClick();
        Intent browse = HomeTabSupport.nextStarted(home);
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertTrue(browse.getStringExtra("extra_url").endsWith("/app/goods/group/?group_id=404"));
        assertTrue(browse.getBooleanExtra("extra_show_cart", false));
    }

    /** Choosing another subject stores it and reloads the feed with that subject's courses. */
    @Test
    public void choosingASubjectReloadsTheFeed() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(1);
        HomeFragment shop = HomeTabSupport.page(home, 1);
        HomeTabSupport.waitForText(shop, "二建精讲");
        shop.mMiddleView.performClick();
        ((ListView) shop.getView().findViewById(R.id.lv_exams)).performItemClick(null, 0, 0);
        HomeTabSupport.waitForText(shop, "注册会计师");
        ((ListView) shop.getView().findViewById(R.id.lv_subjects)).performItemClick(null, 1, 1);
        assertEquals(12, PrefStore.getInstance().getSelectSecondCategoryId());
        HomeTabSupport.waitForGone(shop, "二建精讲");
        HomeTabSupport.waitForText(shop, "注会基础");
    }

    /** Logged out, taking a free course asks for login first; after it the trial page opens. */
    @Test
    public void freeCourseLogsInFirstThenOpensTheTrial() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(1);
        HomeFragment shop = HomeTabSupport.page(home, 1);
        HomeTabSupport.waitForText(shop, "免费领取").performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        User user = HomeTabSupport.logIn();
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent trial = HomeTabSupport.nextStarted(home);
        assertTrue(trial.getStringExtra("extra_url").endsWith("/try_study/?os=1&group_id=401&days=7&token=" + user.Passport));
    }
}
