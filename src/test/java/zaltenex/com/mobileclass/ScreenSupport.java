package zaltenex.com.mobileclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.User;
import com.yy.android.educommon.R$id;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;

import zaltenex.com.mobileclass.storage.DbStore;

/** Helpers for the screen tests: the seed's user logged in, following a started screen, dialogs. */
public class ScreenSupport {

    /** Logs the seed's student (courses 1001-1003, live class 501) in as LoginActivity does. */
    public static User loggedInSeedUser() throws Exception {
        LocalServer.get();
        User user = DataApiFactory.getInstance().getUserApi().loginSync("13800138000", "123456").Data;
        LoginActivity.onLoggedIn(RuntimeEnvironment.getApplication(), user, "13800138000");
        return user;
    }

    /** Stores the server's categories as the start screen does. */
    public static void storeServerCategories() throws Exception {
        LocalServer.get();
        DbStore.getInstance().getCategoryStorage().saveAll(
                DataApiFactory.getInstance().getServerApi().getCategories().toBlocking().single().data);
    }

    /** Runs the main looper until the list shows at least that many rows. */
    public static void waitForRows(final ListView list, final int rows) throws Exception {
        AccountSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
    }

    /** Records the types of the LogicMessages posted on the EventBus until stopped. */
    public static class PostedMessages {
        public final List<LogicType> types = new ArrayList<>();

        public PostedMessages() {
            EventBus.getDefault().register(this);
        }

        public void onEvent(LogicMessage message) {
            types.add(message.type);
        }

        public void stop() {
            EventBus.getDefault().unregister(this);
        }
    }

    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the screen the activity started last, with the intent it started it with. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String startedClass(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Taps the right (positive) button of the dialog shown last. */
    public static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R$id.comment_dialog_right_button).performClick();
    }
}
