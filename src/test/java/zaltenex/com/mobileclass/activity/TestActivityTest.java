/*
 * Checks two controls in TestActivity's container. The first child opens StubActivity hosting a
 * fragment tagged ArticlesFragment. After a number is typed into the fourth child, an EditText,
 * the fifth child starts a VIEW intent for a mqqwpa chat URI that carries that number.
 */
package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaltenex.android.kaota.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zaltenex.com.mobileclass.ScreenSupport;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void testScreenOpensTheArticlesHostAndAQqChat() throws Exception {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewGroup buttons = (ViewGroup) test.findViewById(R.id.llyt_container);
        buttons.getChildAt(0).performClick();
        // follow builds StubActivity from the intent the first button started.
        StubActivity stub = ScreenSupport.follow(test, StubActivity.class);
        assertNotNull(stub.getSupportFragmentManager().findFragmentByTag("ArticlesFragment"));

        ((EditText) buttons.getChildAt(3)).setText("800800811");
        // The typed number ends up as the uin query parameter of the chat URI, as the expected
        // string below shows.
        buttons.getChildAt(4).performClick();
        Intent chat = shadowOf(test).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800800811&version=1", chat.getDataString());
    }
}
