/*
 * Robolectric tests of the login screen. The test instance registers on the default EventBus and
 * records the type of every LogicMessage posted. The tests check both the screen's result and
 * stored user and whether ON_LOGIN was posted.
 */
package zaltenex.com.mobileclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaltenex.com.mobileclass.AccountSupport.type;
import static zaltenex.com.mobileclass.AccountSupport.waitForToast;
import static zaltenex.com.mobileclass.AccountSupport.waitUntilFinishing;

import android.app.Activity;

import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.User;
import com.velrono.data.util.UserStore;
import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Filled by onEvent on the posting thread; it is cleared only because each test gets a new
     * instance.
     */
    private final List<LogicType> events = new ArrayList<>();

    public void onEvent(LogicMessage message) {
        events.add(message.type);
    }

    @Before
    public void setUp() throws Exception {
        LocalServer.get();
        // Without this registration, onEvent would never be called and the event assertions would
        // see an empty list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from receiving messages posted during later tests.
        EventBus.getDefault().unregister(this);
        UserStore.getInstance().setUser(null);
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
    }

    @Test
    public void loginKeepsTheServersUserAndReturnsOk() throws Exception {
        final LoginActivity activity = open();
        type(activity, R.id.login_phone_edittext, "13800138000");
        type(activity, R.id.login_password_edittext, "123456");
        activity.findViewById(R.id.login_btn).performClick();
        // Login answers asynchronously, so the test waits until the activity finishes itself.
        waitUntilFinishing(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        User stored = SPProxy.getInstance().getUser();
        assertTrue(stored.isLogin);
        // The seed account comes back with Id 1, and its phone number is kept as uInfo.
        assertEquals(1, stored.Id);
        assertEquals("13800138000", stored.uInfo);
        // The kept secret logs in again, as the re-login after an expired token does.
        assertEquals(1, DataApiFactory.getInstance().getUserApi().loginSync(stored.uInfo, stored.sec).Status);
        assertTrue(events.contains(LogicType.ON_LOGIN));
    }

    @Test
    public void emptyPasswordAndWrongPasswordShowTheirMessageAndStay() throws Exception {
        LoginActivity activity = open();
        type(activity, R.id.login_phone_edittext, "13800138000");
        // The empty password is caught before any server call, so the toast is already there
        // without waiting.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals(activity.getString(R.string.login_password_empty_notice), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.login_password_edittext, "wrong");
        activity.findViewById(R.id.login_btn).performClick();
        final String refused = activity.getString(R.string.login_password_error);
        // The wrong password is refused by the server asynchronously, so the test polls for the
        // toast.
        waitForToast(refused);
        assertFalse(activity.isFinishing());
        assertFalse(UserHelper.getUser().isLogin);
        assertFalse(events.contains(LogicType.ON_LOGIN));
    }
}
