/*
 * Robolectric tests that walk the course screens from a host activity, with categories stored from
 * the server. The first runs from the subject list to the goods list, then to the class detail,
 * the trial lessons and the video player. The second runs from the trial video list straight to
 * the player. Each step clicks a list row or a button and follows the started intent into the next
 * screen, waiting for rows that load asynchronously. The player is checked only through its
 * started intent and its lid extra.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static zaltenex.com.mobileclass.AccountSupport.waitUntil;
import static zaltenex.com.mobileclass.ScreenSupport.confirmDialog;
import static zaltenex.com.mobileclass.ScreenSupport.follow;
import static zaltenex.com.mobileclass.ScreenSupport.host;
import static zaltenex.com.mobileclass.ScreenSupport.storeServerCategories;
import static zaltenex.com.mobileclass.ScreenSupport.waitForRows;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.video.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class CoursePagesTest {

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    @Test
    public void subjectGoodsDetailAndTrialReachThePlayer() throws Exception {
        storeServerCategories();
        Activity host = host();
        ActUtils.startSubCenterSelect(host, 1, false, 0, 0);
        SelectSubCenterActivity subjects = follow(host, SelectSubCenterActivity.class);
        ListView subjectList = list(subjects, R.id.lv_subjects);
        // The stored categories must yield exactly two subject rows before the first one is
        // clicked.
        assertEquals(2, subjectList.getAdapter().getCount());
        subjectList.performItemClick(null, 0, 0);

        CommodityActivity goods = follow(subjects, CommodityActivity.class);
        ListView goodsList = list(goods, R.id.lv_commodity);
        waitForRows(goodsList, 3);
        // Position 1 is the second of the three goods rows.
        goodsList.performItemClick(null, 1, 1);

        final ClassDetailActivity detail = follow(goods, ClassDetailActivity.class);
        // The detail is polled until its examTime field is non-null, which the test takes as the
        // sign that its data has arrived.
        waitUntil(() -> detail.examTime != null);
        assertEquals("初级会计全科精讲班", text(detail, R.id.combo_detail_thirdtitles));
        // The expected text includes the label and the full-width yen sign exactly as the screen
        // formats it.
        assertEquals("优惠价: ￥498", text(detail, R.id.combo_detail_youhuijia));
        // The first bottom button is expected to lead to the trial screen.
        detail.findViewById(R.id.rlyt_bottom_1).performClick();

        ClassTrialActivity trial = follow(detail, ClassTrialActivity.class);
        ListView lessons = list(trial, R.id.lv_hot_video);
        waitForRows(lessons, 2);
        lessons.performItemClick(null, 0, 0);
        // Playing from the trial list shows a dialog first, and confirming it starts the player.
        confirmDialog();
        Intent player = org.robolectric.Shadows.shadowOf(trial).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The first trial lesson must carry lid 2001; a missing extra would read as 0 and fail.
        assertEquals(2001, player.getIntExtra("lid", 0));
    }

    @Test
    public void trialVideoListShowsTheFirstExamsTrialLessons() throws Exception {
        storeServerCategories();
        Activity host = host();
        ActUtils.startTrialVideoList(host, false);
        TrialVideoListActivity videos = follow(host, TrialVideoListActivity.class);
        ListView list = list(videos, R.id.lv_hot_video);
        waitForRows(list, 1);
        // The title must show the first exam's name from the stored categories.
        assertEquals("一级建造师", text(videos, R.id.tv_title));
        list.performItemClick(null, 0, 0);
        Intent player = org.robolectric.Shadows.shadowOf(videos).getNextStartedActivity();
        // Here the click starts the player directly, with no dialog, for lesson 2007.
        assertEquals(2007, player.getIntExtra("lid", 0));
    }
}
