/*
 * Drives the feedback screen under Robolectric against the local server. setUp logs a user in and
 * stores them. send fills and submits the form, polls until the screen finishes, and returns the
 * newest feedback the server recorded, after checking that it carries that user's name and id. Two
 * tests check how the chosen feedback type sets the content, level and attached file; the third
 * checks how the content field caps a paste.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.User;
import com.zaltenex.android.kaota.R;
import com.zaltenex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zaltenex.com.mobileclass.UserHelper;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private StubServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        // The server handle is kept so send can read the feedbacks it has received.
        server = LocalServer.get();
        user = DataApiFactory.getInstance().getUserApi().loginSync("13800138000", "123456").Data;
        // The user comes back from a synchronous login; it is flagged as logged in before being
        // saved, so the screen finds a signed-in user.
        user.isLogin = true;
        UserHelper.saveUser(user);
    }

    /** Fills the form as typed, sends it (ActUtils.startFeedBack's plain intent) and waits for the server. */
    private JsonObject send(int typeId) throws InterruptedException {
        // Counting first lets the test pick out the one new feedback, even if an earlier test left
        // some on the same server.
        int before = server.getFeedbacks().size();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)).setup().get();
        ((RadioButton) activity.findViewById(typeId)).setChecked(true);
        ((EditText) activity.findViewById(R.id.fb_send_content)).setText("视频播放到一半会卡住");
        ((EditText) activity.findViewById(R.id.fb_telephone)).setText("13800138000");
        activity.findViewById(R.id.tv_com_header_right).performClick();
        // Polls at most 250 times with 20 ms sleeps, about 5 seconds, and idles the main looper
        // each round so posted callbacks can finish the screen; it stops as soon as the activity
        // is finishing.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails here, before the count check.
        assertTrue(activity.isFinishing());
        List<JsonObject> feedbacks = server.getFeedbacks();
        assertEquals(before + 1, feedbacks.size());
        // The last entry is the newest one, the feedback just sent.
        JsonObject feedback = feedbacks.get(feedbacks.size() - 1);
        assertEquals(user.Name, feedback.get("username").getAsString());
        assertEquals(user.Id, feedback.get("uid").getAsLong());
        return feedback;
    }

    @Test
    public void textFeedbackReachesTheServer() throws Exception {
        JsonObject feedback = send(R.id.product_feedback);
        assertEquals("反馈类型: 产品建议<br>反馈内容: 视频播放到一半会卡住<br>反馈人联系方式: 13800138000",
                feedback.get("content").getAsString());
        assertEquals("FEEDBACK", feedback.get("level").getAsString());
        assertTrue(!feedback.has("file"));
    }

    @Test
    public void bugReportGoesWithTheZippedLogs() throws Exception {
        JsonObject feedback = send(R.id.program_bug_feedback);
        assertEquals("ERROR", feedback.get("level").getAsString());
        assertEquals("logs.zip", feedback.get("file").getAsString());
    }

    /** Pasting at the front of text near the 1000-char limit drops the excess of the paste, not the user's trailing text, with one toast. */
    @Test
    public void pastePastTheLimitKeepsTheTrailingText() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.fb_send_content);
        // 997 'a' plus "yz" is 999 chars, so inserting the 3-char "XYZ" at the front would make
        // 1002; keeping 1000 leaves only "X" of the paste: "X" + 997 'a' + "yz".
        content.setText(new String(new char[997]).replace('\0', 'a') + "yz");
        content.getText().insert(0, "XYZ");
        String text = content.getText().toString();
        assertEquals(1000, text.length());
        assertTrue(text.startsWith("Xaaa"));
        assertTrue(text.endsWith("ayz"));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
