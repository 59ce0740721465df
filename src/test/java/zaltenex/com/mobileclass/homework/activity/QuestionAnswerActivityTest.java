/*
 * Answers a lesson's homework end to end against the local server. setUp logs the seed user in,
 * saves them through UserHelper and fetches course 1001's lesson list so the lesson rows exist.
 * The test then starts QuestionAnswerActivity from a plain host activity, ticks options and
 * submits from the title bar. It checks the toast, the stored lesson progress and one question's
 * result text.
 */
package zaltenex.com.mobileclass.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.User;
import com.zaltenex.android.kaota.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import zaltenex.com.mobileclass.UserHelper;

@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.get();
        User user = DataApiFactory.getInstance().getUserApi().loginSync("13800138000", "123456").Data;
        // The user is marked logged in before saving, so UserHelper.getToken and getUserId below
        // return this user.
        user.isLogin = true;
        UserHelper.saveUser(user);
        // the lesson rows the app keeps once a course's lessons are listed
        DataApiFactory.getInstance().getServerApi().getLessonListModels(1001, UserHelper.getToken(), UserHelper.getUserId()).toBlocking().single();
    }

    /**
     * Sleeps 20 ms and idles the main looper 50 times, about one second in all, so replies from
     * other threads get their main-thread callbacks run.
     */
    private static void waitMain() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Ticks every box in the row whose label starts with the letter and a dot, such as "B.". Rows
     * are read with getChildAt, so populateItems must have laid them out first.
     */
    private static void check(ListView list, int row, String option) {
        ViewGroup options = list.getChildAt(row).findViewById(R.id.llyt_question_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            CheckBox box = (CheckBox) options.getChildAt(i);
            if (box.getText().toString().startsWith(option + ".")) {
                box.setChecked(true);
            }
        }
    }

    @Test
    public void lessonHomeworkIsAnsweredAndGraded() throws Exception {
        // as the player's openHomework starts it for lesson 2001
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        // Two question ids, 9001 and 9002, for course 1001 and lesson 2001. The activity is then
        // built from the intent recorded on the host.
        QuestionAnswerActivity.startHomework(player, 1001, 2001, new ArrayList<>(Arrays.asList(9001L, 9002L)), 0);
        QuestionAnswerActivity activity = Robolectric.buildActivity(QuestionAnswerActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        waitMain();
        ListView list = activity.findViewById(R.id.question_list);
        assertTrue("the question list is shown below the title bar", list.getHeight() > 0);
        // Lays out the list rows so getChildAt can reach them. The count of 2 matches the two ids
        // passed in.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        // Question 1 gets B alone and question 2 gets A and B. With question 2's answer being AC,
        // the expected score is one right out of two.
        check(list, 0, "B");
        check(list, 1, "A");
        check(list, 1, "B");
        activity.findViewById(R.id.title_bar_right).performClick();
        waitMain();

        assertEquals("本次答对1/2题", ShadowToast.getTextOfLatestToast());
        // Progress is 100 even though only 1 of 2 answers was right, so it reflects a finished
        // homework, not the score.
        assertEquals(100, DataApiFactory.getInstance().getDbApi().getLessonHomeworkProgress(2001, UserHelper.getUserId()));
        // Populated again because the rows now carry their result text after submitting.
        shadowOf(list).populateItems();
        assertEquals("回答错误。正确答案：AC\n解析：资产和收入属于会计要素。",
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_question_result)).getText().toString());
    }

}
