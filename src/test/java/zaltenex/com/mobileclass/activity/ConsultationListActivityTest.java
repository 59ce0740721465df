/*
 * Robolectric tests of the paged article list for one channel, served by the local server.
 * openFirstPage starts the screen through its own start method, builds it from the intent the host
 * started and waits until the first 20 articles have arrived. scrollToFooter imitates reaching the
 * end of the list: it selects the last row, lays the list out and tells the list's scroll listener
 * that scrolling stopped. The tests check the caching of page one, a short last page and an empty
 * later page. They also check that opening an article starts the browse screen with sharing.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaltenex.com.mobileclass.AccountSupport.waitForToast;
import static zaltenex.com.mobileclass.AccountSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.Article;
import com.yy.android.educommon.cache.SimpleDiskLruCache;
import com.yy.android.educommon.widget.TitleBar;
import com.zaltenex.android.kaota.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import zaltenex.com.mobileclass.ScreenSupport;

@RunWith(RobolectricTestRunner.class)
public class ConsultationListActivityTest {

    /** Opens the 家庭教育 channel of category 11 as ConsultationListActivity.start does and waits for its first page. */
    private static ConsultationListActivity openFirstPage() throws Exception {
        LocalServer.get();
        Activity host = ScreenSupport.host();
        // The same 11 and 6 appear in the cache key checked later, key_second_article_11_6_1,
        // whose trailing 1 matches the first page.
        ConsultationListActivity.start(host, 11, 6);
        final ConsultationListActivity activity = Robolectric.buildActivity(ConsultationListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Polls on the activity's own articles list until exactly 20 are in.
                return activity.articles.size() == 20;
            }
        });
        return activity;
    }

    /** Scrolled to the footer and stopped. */
    private static ListView scrollToFooter(ConsultationListActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.consultation_list_view);
        // The listener is read by reflection from AbsListView's private mOnScrollListener field,
        // because the platform offers no getter for it.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        list.setSelection(list.getCount() - 1);
        // Laid out at 480x800, so the list has a size and row positions before the listener is
        // told that scrolling stopped.
        list.layout(0, 0, 480, 800);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return list;
    }

    @Test
    public void channelPagesByTwentyCachesPageOneAndOpensAnArticleWithShare() throws Exception {
        ConsultationListActivity activity = openFirstPage();
        assertEquals("家庭教育", ((TitleBar) activity.findViewById(R.id.title_bar)).getTitle().toString());
        assertEquals(20, ((List<?>) SimpleDiskLruCache.getInstance(activity).get("key_second_article_11_6_1")).size());

        // Scrolled to the footer and stopped: the next page is asked for; it is the last one.
        ListView list = scrollToFooter(activity);
        waitForToast("没有更多数据");
        // 20 + 2 = 22: the second page held only two articles, fewer than 20, and noMoreData is
        // expected to be set.
        assertEquals(22, activity.articles.size());
        assertTrue(activity.noMoreData);

        list.performItemClick(null, 0, 0);
        Intent browse = shadowOf(activity).getNextStartedActivity();
        Article first = activity.articles.get(0);
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(first.url, browse.getStringExtra("extra_url"));
        assertTrue(browse.getBooleanExtra("extra_show_share", false));
        // The share URL is the article URL with &s=1 appended.
        assertEquals(first.url + "&s=1", browse.getStringExtra("extra_share_url"));
    }

    /** An empty later page keeps the shown list, says there is no more and stops loading. */
    @Test
    public void emptyLaterPageKeepsTheListAndSaysNoMore() throws Exception {
        ConsultationListActivity activity = openFirstPage();
        activity.page = 2; // as if the second page had also been full: the next one asked for is empty
        scrollToFooter(activity);
        waitForToast("没有更多数据");
        // The empty page adds nothing, so the count stays at 20 and the loading layout is hidden
        // again.
        assertEquals(20, activity.articles.size());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
        assertTrue(activity.noMoreData);
    }
}
