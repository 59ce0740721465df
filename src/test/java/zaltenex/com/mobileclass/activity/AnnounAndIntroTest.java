/*
 * Robolectric tests that drive screens from a host activity through the app's own start helpers
 * and follow each started intent into the next screen. One test checks that two announcements
 * start unread, and that opening the first leaves one unread and posts an announcement-state
 * update. The other checks that picking an exam subject stores its second-level category id and
 * moves on to the home screen. The logged-in user is held in the process-wide UserStore, so it is
 * cleared after each test.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zaltenex.com.mobileclass.ScreenSupport.follow;
import static zaltenex.com.mobileclass.ScreenSupport.host;
import static zaltenex.com.mobileclass.ScreenSupport.startedClass;
import static zaltenex.com.mobileclass.ScreenSupport.storeServerCategories;
import static zaltenex.com.mobileclass.ScreenSupport.waitForRows;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.util.UserStore;
import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import zaltenex.com.mobileclass.HomeActivity;
import zaltenex.com.mobileclass.ScreenSupport;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.ActUtils;

@RunWith(RobolectricTestRunner.class)
public class AnnounAndIntroTest {

    @After
    public void tearDown() {
        UserStore.getInstance().setUser(null);
    }

    @Test
    public void announcementsComeFromTheServerAndOpeningOneMarksItRead() throws Exception {
        ScreenSupport.loggedInSeedUser();
        // Created before any screen opens, so its types list can later be checked for the update
        // that the row click posts.
        ScreenSupport.PostedMessages posted = new ScreenSupport.PostedMessages();
        Activity host = host();
        ActUtils.startAnnouncement(host, false);
        AnnounActivity announcements = follow(host, AnnounActivity.class);
        ListView list = (ListView) announcements.findViewById(R.id.lv_announ);
        // Waits until the list holds two rows, so the unread count below reflects the fetched
        // announcements rather than an empty list.
        waitForRows(list, 2);
        assertEquals(2, DbStore.getInstance().getAnnounceStorage().getUnreadCount());
        // Clicks row 0 with a null view; the position and the id are both 0.
        list.performItemClick(null, 0, 0);

        AnnounDetailActivity detail = follow(announcements, AnnounDetailActivity.class);
        assertEquals("课程更新", ((TextView) detail.findViewById(R.id.tv_announ_title)).getText().toString());
        // Opening one of the two announcements drops the unread count from 2 to 1.
        assertEquals(1, DbStore.getInstance().getAnnounceStorage().getUnreadCount());
        assertTrue(posted.types.contains(LogicType.ON_UPDATE_STATE_ANNOUNCE));
        posted.stop();
    }

    @Test
    public void examChoiceIsStoredForTheHomeScreen() throws Exception {
        storeServerCategories();
        Activity host = host();
        SelectExamCategoryActivity.start(host, false);
        SelectExamCategoryActivity choice = follow(host, SelectExamCategoryActivity.class);
        ListView subjects = (ListView) choice.findViewById(R.id.lv_subjects);
        // Position 1 is the second subject row; the stored id 12 must come from the categories
        // stored at the start of this test.
        subjects.performItemClick(null, 1, 1);
        assertEquals(12, PrefStore.getInstance().getSelectSecondCategoryId());
        assertEquals(HomeActivity.class.getName(), startedClass(choice));
    }
}
