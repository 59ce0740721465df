package zaltenex.com.mobileclass.frg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.halzhang.android.library.BottomTabIndicator;
import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.User;
import com.velrono.data.util.UserStore;
import com.zaltenex.android.kaota.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import zaltenex.com.mobileclass.AccountSupport;
import zaltenex.com.mobileclass.HomeActivity;
import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.storage.DbStore;

/** Helpers for the home tab tests: the home screen as the splash leaves it, and its tabs. */
class HomeTabSupport {

    private static ActivityController<HomeActivity> controller;

    /**
     * Logged out (no user cached from an earlier test), the categories the splash stores, then the
     * home screen with the given tab tapped.
     */
    static HomeActivity openHome(int tab) throws Exception {
        UserStore.getInstance().setUser(null);
        LocalServer.get();
        DbStore.getInstance().getCategoryStorage().saveAll(
                DataApiFactory.getInstance().getServerApi().getCategories().toBlocking().single().data);
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().visible();
        tap(controller.get(), tab);
        return controller.get();
    }

    /** Closes the home screen, which takes it and its tabs off the event bus, and logs out. */
    static void closeHome() {
        controller.pause().stop().destroy();
        UserStore.getInstance().setUser(null);
    }

    static void tap(HomeActivity home, int tab) {
        ((BottomTabIndicator) home.findViewById(R.id.home_tab_indicator)).getChildAt(tab).performClick();
    }

    static <T extends Fragment> T page(HomeActivity home, int tab) {
        return (T) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.home_view_pager + ":" + tab);
    }

    /** Logs the seed's user in as LoginActivity does. */
    static User logIn() throws Exception {
        LocalServer.get();
        User user = DataApiFactory.getInstance().getUserApi().loginSync("13800138000", "123456").Data;
        LoginActivity.onLoggedIn(RuntimeEnvironment.getApplication(), user, "13800138000");
        return user;
    }

    /** Runs the main looper until a shown view of the page has this text. */
    static View waitForText(final Fragment page, final String text) throws Exception {
        final View[] found = new View[1];
        AccountSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = find(page.getView(), text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    static void waitForGone(final Fragment page, final String text) throws Exception {
        AccountSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(page.getView(), text) == null;
            }
        });
    }

    static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), text);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    static Intent nextStarted(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }
}
