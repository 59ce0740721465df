/*
 * Drives RegisterActivity against the stub server through a full SMS sign-up. A phone number
 * already taken is refused, a code is requested and read back from the server, and a wrong code
 * keeps the screen open. The right code finishes the screen with RESULT_OK and stores a logged-in
 * user for that phone. Each step waits for the toast of the step before, so every toast is matched
 * to the action that caused it.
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

import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.User;
import com.velrono.data.util.UserStore;
import com.zaltenex.android.kaota.R;
import com.zaltenex.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import zaltenex.com.mobileclass.common.sp.SPProxy;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @After
    public void tearDown() {
        // Clears the in-memory user left by the successful sign-up so the next test starts logged
        // out.
        UserStore.getInstance().setUser(null);
    }

    @Test
    public void smsCodeRegistersAndLogsIn() throws Exception {
        final StubServer server = LocalServer.get();
        final String phone = "13600136000";
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();

        // A taken phone is refused.
        type(activity, R.id.register_phone_edittext, "13800138000");
        type(activity, R.id.register_code_edittext, "000000");
        type(activity, R.id.register_password_edittext, "abc123");
        activity.findViewById(R.id.register_btn).performClick();
        waitForToast("该手机号已注册");

        type(activity, R.id.register_phone_edittext, phone);
        activity.findViewById(R.id.register_send_code_btn).performClick();
        // The send-code request reaches the server asynchronously, so the test polls getSmsCode
        // until the server holds a code for this phone.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.getSmsCode(phone) != null;
            }
        });
        // The code's own answer comes back before the next step, so that its toast can't follow the next one.
        waitForToast("验证码已发送");
        String code = server.getSmsCode(phone);
        // Picks a code certain to differ from the real one: if the server issued 000000 the test
        // types 111111, otherwise it types 000000.
        type(activity, R.id.register_code_edittext, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.register_btn).performClick();
        waitForToast("验证码错误");
        // A rejected code leaves the screen open for another try.
        assertFalse(activity.isFinishing());

        type(activity, R.id.register_code_edittext, code);
        activity.findViewById(R.id.register_btn).performClick();
        // With the right code the screen finishes itself and sets RESULT_OK.
        waitUntilFinishing(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The user read through SPProxy must be logged in with this phone, so the login has been
        // saved and is not only held in memory.
        User stored = SPProxy.getInstance().getUser();
        assertTrue(stored.isLogin);
        assertEquals(phone, stored.mob);
    }
}
