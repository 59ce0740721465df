/*
 * Robolectric tests of posting a question from a course screen to the local server. Before each
 * test, the seed user logs in against the server and is saved as logged in. The courses from the
 * study data are then stored locally, so the screen's course spinner has entries. Each test reads
 * the server's question list before and after submitting and compares the counts to tell whether a
 * question was posted. The tests expect a new question to come first in that list. waitMain gives
 * the asynchronous post time to finish and its results time to reach the main thread.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.Question;
import com.velrono.data.server.entity.User;
import com.zaltenex.android.kaota.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.storage.DbStore;

@RunWith(RobolectricTestRunner.class)
public class CommitAnswerActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.get();
        // Logs in synchronously with the seed phone number and password and takes the user from
        // the response's Data field.
        User user = DataApiFactory.getInstance().getUserApi().loginSync("13800138000", "123456").Data;
        // isLogin is set by hand before saving; the login response alone is not treated as a
        // logged-in user here.
        user.isLogin = true;
        UserHelper.saveUser(user);
        DbStore.getInstance().getCourseStorage().saveCourses(DataApiFactory.getInstance().getServerApi().getStudyData().toBlocking().single().getCourses());
    }

    /** As the player's ask button opens it: CommitAnswerActivity.start(player, courseId). */
    private static CommitAnswerActivity open(int courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitAnswerActivity.class);
        // The course id travels in the "classid" extra; the spinner test passes 0 here.
        intent.putExtra("classid", courseId);
        return Robolectric.buildActivity(CommitAnswerActivity.class, intent).setup().get();
    }


    /**
     * Sleeps 20 ms and runs the main looper, 50 times, about one second in all. It waits the full
     * time on each call and never checks a condition.
     */
    static void waitMain() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<Question> questions() {
        // Reads the first page of 20 questions, with -1 as the last argument, synchronously
        // through toBlocking().single().
        return DataApiFactory.getInstance().getServerApi().getQuestionList(UserHelper.getToken(), 1, 20, -1).toBlocking().single().data;
    }

    @Test
    public void questionIsPostedListedAndShown() throws Exception {
        int before = questions().size();
        CommitAnswerActivity activity = open(1001);
        ((EditText) activity.findViewById(R.id.commit_question_title_text)).setText("借贷记账法怎么理解");
        ((EditText) activity.findViewById(R.id.commit_question_detail_text)).setText("第一章讲到的借贷方向总是记反");
        // The title bar's right button submits the question.
        activity.findViewById(R.id.title_bar_right).performClick();
        waitMain();

        assertEquals("提问成功，老师会尽快回答", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        List<Question> list = questions();
        // Exactly one question is expected to have been added on the server.
        assertEquals(before + 1, list.size());
        Question question = list.get(0);
        assertEquals("借贷记账法怎么理解", question.title);
        assertEquals(1001, question.cid);
        // 111 is the category the comment in the spinner test gives for course 1001.
        assertEquals(111, question.caid);

        // ActUtils.startAnswerQuestionDetail's extras
        Intent detail = new Intent(activity, AnswerQuestionDetailActivity.class);
        // Extras as the helper named above sets them: the question's server id goes in qid, while
        // id and status are both 0.
        detail.putExtra("id", 0L);
        detail.putExtra("qid", question.id);
        detail.putExtra("status", 0);
        // Built directly from the intent, then waited on, so the question's title and content have
        // arrived before the checks.
        Activity shown = Robolectric.buildActivity(AnswerQuestionDetailActivity.class, detail).setup().get();
        waitMain();
        assertEquals("借贷记账法怎么理解", ((TextView) shown.findViewById(R.id.tv_question_title)).getText().toString());
        assertEquals("第一章讲到的借贷方向总是记反", ((TextView) shown.findViewById(R.id.tv_question_content)).getText().toString());
    }

    @Test
    public void emptyQuestionIsRefusedWithItsMessage() throws Exception {
        int before = questions().size();
        CommitAnswerActivity activity = open(1001);
        ((EditText) activity.findViewById(R.id.commit_question_detail_text)).setText("没有标题的问题");
        activity.findViewById(R.id.title_bar_right).performClick();
        waitMain();
        // A question with no title must be refused with this toast, and the server count must stay
        // unchanged.
        assertEquals("请输入问题标题", ShadowToast.getTextOfLatestToast());
        assertEquals(before, questions().size());
    }

    /** Choosing another category in the course spinner posts the question with that category and its class. */
    @Test
    public void questionGoesWithTheCategoryChosenInTheSpinner() throws Exception {
        int before = questions().size();
        // Last played 1001, so the screen opens on its category 111 rather than on the hint.
        DbStore.getInstance().getPlayRecordStorage().saveRecord(2001, 1001, 0, String.valueOf(UserHelper.getUserId()), 0, "第一讲", "", "", System.currentTimeMillis(), 0);
        // The try/finally removes the saved play record afterwards, because the record table
        // outlives a test.
        try {
            CommitAnswerActivity activity = open(0);
            Spinner courses = (Spinner) activity.findViewById(R.id.commit_answer_course_spinner);
            // Starts at 1, skipping position 0, and selects each entry with category 112; if
            // several match, the last one stays selected.
            for (int i = 1; i < courses.getCount(); i++) {
                if (((Course) courses.getItemAtPosition(i)).category_id == 112) {
                    courses.setSelection(i);
                }
            }
            ((EditText) activity.findViewById(R.id.commit_question_title_text)).setText("经济法的诉讼时效");
            ((EditText) activity.findViewById(R.id.commit_question_detail_text)).setText("中止和中断有什么区别");
            activity.findViewById(R.id.title_bar_right).performClick();
            waitMain();
        } finally {
            // Deletes by classId 1001, the class the record above was saved for.
            DbStore.getInstance().getPlayRecordStorage().execute("DELETE FROM lesson_play_recorder WHERE classId = ?", new Object[]{1001});
        }
        List<Question> list = questions();
        assertEquals(before + 1, list.size());
        // The question carries the chosen category 112 and its course 1002, not the 111 the screen
        // opened on.
        assertEquals(112, list.get(0).caid);
        assertEquals(1002, list.get(0).cid);
    }
}
