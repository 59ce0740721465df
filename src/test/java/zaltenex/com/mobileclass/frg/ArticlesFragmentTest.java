/*
 * Drives the home screen's news tab, page 0 of the home pager, against the local server through
 * HomeTabSupport. Each test opens the home on tab 0 and waits until the expected article text
 * appears, then taps and checks the intent the tab started. The empty-state test first stores
 * subject id 2 in PrefStore, so the tab loads a subject that has no articles. It then checks that
 * the empty button moves the pager to index 1.
 */
package zaltenex.com.mobileclass.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zaltenex.com.mobileclass.HomeActivity;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.activity.ConsultationListActivity;
import zaltenex.com.mobileclass.storage.PrefStore;

/** The news tab: the subject's articles from the server, an article, a channel, the empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ArticlesFragmentTest {

    /**
     * Runs after every test, so a failed assertion still leaves no live home screen and no
     * logged-in user for the next test.
     */
    @After
    public void tearDown() {
        HomeTabSupport.closeHome();
    }

    @Test
    public void showsTheSubjectsArticlesAndOpensOneAndAChannel() throws Exception {
        HomeActivity home = HomeTabSupport.openHome(0);
        ArticlesFragment news = HomeTabSupport.page(home, 0);
        // The matched TextView sits inside its list row. performItemClick needs the row view
        // itself and its adapter position, which getPositionForView works out from that row.
        View row = (View) HomeTabSupport.waitForText(news, "二级建造师考试大纲解读").getParent();
        ListView list = (ListView) news.getView().findViewById(R.id.article_list_view);
        list.performItemClick(row, list.getPositionForView(row), 0);
        // getNextStartedActivity removes the intent it returns, so the channel check below sees
        // only the intent from the second tap.
        Intent article = HomeTabSupport.nextStarted(home);
        assertEquals(BrowseActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("extra_url").endsWith("/article/?id=91"));
        assertTrue(article.getBooleanExtra("extra_show_share", false));

        HomeTabSupport.waitForText(news, "考试心理").performClick();
        Intent channel = HomeTabSupport.nextStarted(home);
        assertEquals(ConsultationListActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals(8155, channel.getIntExtra("consult_scid", 0));
        assertEquals(7, channel.getIntExtra("consult_type", 0));
    }

    /** A subject without articles shows the empty state, whose button turns to the shop tab. */
    @Test
    public void noArticlesShowsTheEmptyStateThatTurnsToTheShop() throws Exception {
        PrefStore.getInstance().setSelectSecondCategoryId(2);
        HomeActivity home = HomeTabSupport.openHome(0);
        ArticlesFragment news = HomeTabSupport.page(home, 0);
        HomeTabSupport.waitForText(news, RuntimeEnvironment.getApplication()
                .getString(R.string.article_loading_state_empty_click_text)).performClick();
        // Idles the main looper so any work queued by the click runs before the pager index is
        // read. Index 1 is the shop tab that HomeFragmentTest opens with openHome(1).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem());
    }
}
