/*
 * Robolectric test of binding a phone number by SMS code against the local stub server. The test
 * class registers itself on the default EventBus and records the type of each LogicMessage it
 * receives, so it can check for the success event after the flow. It unregisters and clears the
 * user after each test. The test sends a code and polls the server until a code for the number is
 * recorded. It then submits a code that cannot match and expects an error toast with the screen
 * still open. Finally it submits the real code and expects the screen to finish with RESULT_OK and
 * the stored user to carry the new, verified phone.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaltenex.com.mobileclass.AccountSupport.type;
import static zaltenex.com.mobileclass.AccountSupport.waitForToast;
import static zaltenex.com.mobileclass.AccountSupport.waitUntil;
import static zaltenex.com.mobileclass.AccountSupport.waitUntilFinishing;

import android.app.Activity;
import android.content.Intent;

import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.User;
import com.velrono.data.util.UserStore;
import com.zaltenex.android.kaota.R;
import com.zaltenex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import zaltenex.com.mobileclass.AccountSupport;
import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneNumActivityTest {

    /**
     * Filled by onEvent while the test is registered, and read only by the final assertion.
     */
    private final List<LogicType> events = new ArrayList<>();

    /**
     * EventBus of this package finds the handler by the method name onEvent and its LogicMessage
     * parameter, so renaming either stops delivery.
     */
    public void onEvent(LogicMessage message) {
        events.add(message.type);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        UserStore.getInstance().setUser(null);
    }

    @Test
    public void smsCodeBindsThePhoneAndReturnsOk() throws Exception {
        final StubServer server = LocalServer.get();
        final String phone = "13600136101";
        // The logged-in user starts with a different number, so the later check on stored.mob
        // shows that the bind replaced it.
        AccountSupport.loggedInNewUser("13600136100");
        final BindPhoneNumActivity activity = Robolectric.buildActivity(BindPhoneNumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneNumActivity.class)).setup().get();

        type(activity, R.id.bind_phone_edittext, phone);
        activity.findViewById(R.id.bind_phone_button_send_message).performClick();
        // The send button is expected to be disabled as soon as it is clicked, before the server
        // has recorded a code.
        assertFalse(activity.findViewById(R.id.bind_phone_button_send_message).isEnabled());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.getSmsCode(phone) != null;
            }
        });
        String code = server.getSmsCode(phone);
        // A wrong code is derived from the real one: if the server sent 000000, 111111 is typed;
        // otherwise 000000 is typed. So the two never match.
        type(activity, R.id.bind_phone_verify_code_edittext, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.bind_phone_submit_btn).performClick();
        // The toast text must match exactly, including the part after the colon.
        waitForToast("验证码错误:0");
        assertFalse(activity.isFinishing());

        type(activity, R.id.bind_phone_verify_code_edittext, code);
        activity.findViewById(R.id.bind_phone_submit_btn).performClick();
        waitUntilFinishing(activity);
        // shadowOf exposes the result code the activity set before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        User stored = SPProxy.getInstance().getUser();
        assertEquals(phone, stored.mob);
        assertTrue(stored.isMobileVerified);
        assertTrue(events.contains(LogicType.ON_BIND_PHONE_NUMBER_SUCCESS));
    }
}
