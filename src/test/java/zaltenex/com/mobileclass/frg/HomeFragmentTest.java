/*
 * Exercises the shop tab, page 1 of the home pager, against the local server. Each test opens the
 * home through HomeTabSupport, waits for course text it expects, then taps and checks the started
 * intents or the screens they lead to. Several tests reach into the fragment's own fields
 * (mMiddleView, recycler_view, marketModel, refreshAdapter) to drive the subject picker, the
 * banner pages and an adapter refresh directly. Login is done with HomeTabSupport.logIn. Where the
 * tab starts login for a result, the test feeds that result back by hand.
 */
package zaltenex.com.mobileclass.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velrono.data.server.entity.Banner;
import com.velrono.data.server.entity.User;
import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import zaltenex.com.mobileclass.AccountSupport;
import zaltenex.com.mobileclass.HomeActivity;
import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.ScreenSupport;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.activity.CommodityActivity;
import zaltenex.com.mobileclass.activity.SelectSubCenterActivity;
import zaltenex.com.mobileclass.activity.TrialVideoListActivity;
import zaltenex.com.mobileclass.storage.PrefStore;

/** The shop tab (index): the subject's courses from the server, the subject picker, a free course. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeFragmentTest {

    /**
     * Destroys the home and logs out after every test, so the next openHome starts from a fresh
     * activity.
     */
    @After
    public void tearDown() {
        HomeTabSupport.closeHome();
    }

    @Test
    public void showsTheSubjectsCoursesAndOneOpensWithTheCart() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(1);
        HomeFragment shop = HomeTabSupport.page(home, 1);
        // Waits for the "免费体验" text before the course is looked up. The course's text view is
        // nested in its row, so the click below goes to its parent.
        HomeTabSupport.waitForText(shop, "免费体验");
        ((View) HomeTabSupport.waitForText(shop, "二建精讲").getParent()).performClick();
        Intent browse = HomeTabSupport.nextStarted(home);
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        // Only the ending of the URL is compared, which leaves the host part out of the assertion.
        assertTrue(browse.getStringExtra("extra_url").endsWith("/app/goods/group/?group_id=404"));
        assertTrue(browse.getBooleanExtra("extra_show_cart", false));
    }

    /** Choosing another subject stores it and reloads the feed with that subject's courses. */
    @Test
    public void choosingASubjectReloadsTheFeed() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(1);
        HomeFragment shop = HomeTabSupport.page(home, 1);
        HomeTabSupport.waitForText(shop, "二建精讲");
        // mMiddleView opens the subject picker. Item 0 of lv_exams picks an exam, whose subjects
        // then fill lv_subjects. Item 1 of that list is the subject whose id the next assertion
        // expects to be 12.
        shop.mMiddleView.performClick();
        ((ListView) shop.getView().findViewById(R.id.lv_exams)).performItemClick(null, 0, 0);
        HomeTabSupport.waitForText(shop, "注册会计师");
        ((ListView) shop.getView().findViewById(R.id.lv_subjects)).performItemClick(null, 1, 1);
        assertEquals(12, PrefStore.getInstance().getSelectSecondCategoryId());
        // Waiting for the old course to vanish before the new one appears proves the feed was
        // replaced, not merely extended.
        HomeTabSupport.waitForGone(shop, "二建精讲");
        HomeTabSupport.waitForText(shop, "注会基础");
    }

    /** An exam category opens its subject centre and from it a subject's goods; more videos opens the trial videos. */
    @Test
    public void categoriesAndMoreVideosOpenTheirPages() throws Exception {
        final HomeActivity home = HomeTabSupport.openHome(1);
        HomeFragment shop = HomeTabSupport.page(home, 1);
        HomeTabSupport.waitForText(shop, "财会经济").performClick();
        AccountSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null); // after the tap's animation
        SelectSubCenterActivity subjects = ScreenSupport.follow(home, SelectSubCenterActivity.class);
        ((ListView) subjects.findViewById(R.id.lv_subjects)).performItemClick(null, 0, 0);
        CommodityActivity goods = ScreenSupport.follow(subjects, CommodityActivity.class);
        ScreenSupport.waitForRows((ListView) goods.findViewById(R.id.lv_commodity), 3);

        // find is used instead of waitForText because the feed has already shown "财会经济" above, so
        // no further loading is awaited.
        HomeTabSupport.find(shop.getView(), "更多视频").performClick();
        TrialVideoListActivity videos = ScreenSupport.follow(home, TrialVideoListActivity.class);
        ScreenSupport.waitForRows((ListView) videos.findViewById(R.id.lv_hot_video), 1);
    }

    /** Logged out, taking a free course asks for login first; after it the trial page opens. */
    @Test
    public void freeCourseLogsInFirstThenOpensTheTrial() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(1);
        HomeFragment shop = HomeTabSupport.page(home, 1);
        HomeTabSupport.waitForText(shop, "免费领取").performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // logIn comes before receiveResult so that a user and Passport already exist when the tab
        // handles the login result and builds the trial URL.
        User user = HomeTabSupport.logIn();
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent trial = HomeTabSupport.nextStarted(home);
        // The Passport is appended as the last query parameter, token, after the group id and the
        // 7 trial days.
        assertTrue(trial.getStringExtra("extra_url").endsWith("/try_study/?os=1&group_id=401&days=7&token=" + user.Passport));
    }

    /** Logged in, a shop banner on the app's server opens its page with the token; one on another host opens without it. */
    @Test
    public void bannersGiveTheTokenOnlyToTheAppsOwnServer() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(1);
        HomeFragment shop = HomeTabSupport.page(home, 1);
        HomeTabSupport.waitForText(shop, "二建精讲");
        // Logging in only after the feed has loaded shows that the banner click reads the login
        // state at click time, not at load time.
        User user = HomeTabSupport.logIn();
        // Adapter position 0 is expected to be the banner row. instantiateItem at pager position 1
        // builds the page whose click opens /article/?id=91.
        HomeFragment$BannerListItemViewHolder row =
                (HomeFragment$BannerListItemViewHolder) shop.recycler_view.findViewHolderForAdapterPosition(0);
        ((View) row.imgAdapter.instantiateItem(row.pager, 1)).performClick();
        Intent own = HomeTabSupport.nextStarted(home);
        assertEquals(BrowseActivity.class.getName(), own.getComponent().getClassName());
        assertTrue(own.getStringExtra("extra_url").endsWith("/article/?id=91&token=" + user.Passport));

        // A hand-made banner on another host with redirectType 1 goes through the same
        // createBannerView click path. Its URL must arrive unchanged, with no token added.
        Banner ad = new Banner();
        ad.url = "http://ads.other.example/x";
        ad.redirectType = 1;
        ((View) row.imgAdapter.createBannerView(row.pager, 0, ad)).performClick();
        Intent other = HomeTabSupport.nextStarted(home);
        assertEquals(BrowseActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("http://ads.other.example/x", other.getStringExtra("extra_url"));
    }

    /** With no free groups from the server, the paid groups still show. */
    @Test
    public void paidGroupsShowWithoutFreeGroups() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(1);
        HomeFragment shop = HomeTabSupport.page(home, 1);
        HomeTabSupport.waitForText(shop, "免费体验");
        // Clearing goodsGroups and calling refreshAdapter mimics a reply without free groups. The
        // free heading must disappear while the paid course text remains.
        shop.marketModel.goodsGroups = null;
        shop.refreshAdapter();
        HomeTabSupport.waitForGone(shop, "免费体验");
        HomeTabSupport.waitForText(shop, "二建精讲");
    }
}
