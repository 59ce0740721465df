/*
 * Shared helpers for the account screen tests. waitUntil alternates main looper runs with real
 * sleeps until a condition holds, and the finishing and toast waits are built on it.
 * loggedInNewUser registers a phone with the SMS code held by LocalServer, logs it in, and hands
 * the user to LoginActivity.onLoggedIn.
 */
package zaltenex.com.mobileclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.server.IUserApi;
import com.velrono.data.server.entity.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Helpers for the account screen tests: waiting on the app's io work, and fresh users. */
public class AccountSupport {

    /** Runs the main looper until the condition holds (io work posts back to it). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of 10 ms looper time plus a 20 ms real sleep, which lets work on
        // other threads finish and post back; the limit is about 20 s of real waiting.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition never held");
    }

    public static void waitUntilFinishing(final Activity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    public static void waitForToast(final String text) throws Exception {
        try {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return text.equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } catch (AssertionError e) {
            // Rethrows with the expected text and the last toast actually shown.
            throw new AssertionError("no toast \"" + text + "\", the last was \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers the phone on the server replacement with its SMS code and logs it in. */
    public static User loggedInNewUser(String phone) throws Exception {
        IUserApi api = DataApiFactory.getInstance().getUserApi();
        // The SMS request must come first so that LocalServer holds a code for this phone when
        // register asks for it.
        api.smsVerify(phone).toBlocking().single();
        // A status of 1 is the success value this test expects from register.
        assertEquals(1, api.register(phone, "abc123", LocalServer.get().getSmsCode(phone)).toBlocking().single().status);
        User user = api.loginSync(phone, "abc123").Data;
        LoginActivity.onLoggedIn(RuntimeEnvironment.getApplication(), user, phone);
        return user;
    }
}
