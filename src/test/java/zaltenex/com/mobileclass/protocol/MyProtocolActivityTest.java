/*
 * Drives the agreement-signing flow against the local server. A newly created account opens the
 * sign dialog from a bare host activity, and the intent its right button starts is used to launch
 * MyProtocolActivity. The test then checks the list row, the detail title and the toast for empty
 * fields. After a name and ID number are typed, it waits for both the finish_sign_protocol
 * broadcast and the row's signed suffix.
 */
package zaltenex.com.mobileclass.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaltenex.com.mobileclass.AccountSupport.type;
import static zaltenex.com.mobileclass.AccountSupport.waitUntil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.LocalServer;
import com.velrono.data.util.UserStore;
import com.yy.android.educommon.R$id;
import com.zaltenex.android.kaota.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import zaltenex.com.mobileclass.AccountSupport;
import zaltenex.com.mobileclass.utils.DialogUtil;

@RunWith(RobolectricTestRunner.class)
public class MyProtocolActivityTest {

    @After
    public void tearDown() {
        // UserStore is a process-wide singleton, so the logged-in account is cleared here to keep
        // it from reaching the next test.
        UserStore.getInstance().setUser(null);
    }

    /**
     * Reads an adapter entry as a String, so the protocol list adapter must hold strings, and the
     * position must be below getCount().
     */
    private static String row(ListView list, int position) {
        return (String) list.getAdapter().getItem(position);
    }

    @Test
    public void signDialogOpensTheAgreementAndSigningBroadcasts() throws Exception {
        LocalServer.get();
        // A new account, so the agreement row starts with the unsigned suffix asserted below.
        AccountSupport.loggedInNewUser("13600136200");
        final List<String> received = new ArrayList<>();
        // The receiver is registered before any click so that a broadcast sent while signing is
        // recorded in received.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("finish_sign_protocol"));

        // The host's shadow records the intent that the dialog's button starts, and
        // getNextStartedActivity hands it back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.createSignDialog(host).findViewById(R$id.comment_dialog_right_button).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Built from the captured intent, so the screen gets exactly the extras the dialog put in.
        final MyProtocolActivity activity = Robolectric.buildActivity(MyProtocolActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.protocol_list_view);
        // The list fills from the server after setup; this polls until an adapter exists with at
        // least one row.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertEquals("初级会计学习协议（未签署）", row(list, 0));
        // Tapping row 0 opens its text, whose title is the row text without the status suffix in
        // parentheses.
        list.performItemClick(null, 0, 0);
        assertEquals("初级会计学习协议", ((TextView) activity.findViewById(R.id.protocol_title_text)).getText().toString());

        // Both fields are still empty, so signing only shows the notice toast.
        activity.findViewById(R.id.protocol_sign_btn).performClick();
        assertEquals(activity.getString(R.string.protocol_sign_empty_notice), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.protocol_name_edittext, "王小明");
        type(activity, R.id.protocol_idcard_edittext, "11010519900307123X");
        activity.findViewById(R.id.protocol_sign_btn).performClick();
        // The count check guards row() while the adapter is being refilled; both the broadcast and
        // the signed suffix must appear before the wait ends.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !received.isEmpty() && list.getAdapter().getCount() > 0
                        && row(list, 0).endsWith("（已签署）");
            }
        });
        assertTrue(received.contains("finish_sign_protocol"));
    }
}
