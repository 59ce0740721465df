package zaltenex.com.mobileclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.halzhang.android.library.BottomTabIndicator;
import com.velrono.data.LocalServer;
import com.velrono.data.server.entity.Category;
import com.zaltenex.android.kaota.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import zaltenex.com.mobileclass.activity.IntroActivity;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;

/**
 * The README's start command (not a test; surefire's default run leaves it out): boots the app
 * from its manifest with the server replacement on loopback behind the kaota.server setting,
 * follows the screens it opens, prints each one and writes a PNG of it under target/screens/.
 * On the first run's intro it pages through and taps the start button.
 * On the home screen it taps each of the four tabs in turn and prints and saves each, then logs the
 * seed's user in from the "me" tab and shows the study and "me" tabs again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartDriver {

    @Test
    public void start() throws Exception {
        System.out.println("server replacement: " + LocalServer.get().getBaseUrl());
        // The host's part for the player (Robolectric decodes no media): every source holds an hour.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600 * 1000, 0));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            intent = activity instanceof IntroActivity ? showIntro(screen, activity) : null;
            for (int i = 0; i < 100 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (i == 5) {
                    show(screen + "", activity, activity.getWindow().getDecorView());
                }
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            if (activity instanceof HomeActivity) {
                showTabs(screen, (HomeActivity) activity, 0, 1, 2, 3);
                logIn(screen + 1, (HomeActivity) activity);
                showTabs(screen + 2, (HomeActivity) activity, 2, 3);
            }
            if (intent == null) {
                break;
            }
        }
        StringBuilder names = new StringBuilder();
        for (Category category : DbStore.getInstance().getCategoryStorage().getCategoriesByLevel(1)) {
            names.append(' ').append(category.name);
        }
        System.out.println("categories in the database: "
                + DbStore.getInstance().getCategoryStorage().queryAll().size() + ", first level:" + names
                + " (loaded from the server: " + (PrefStore.getInstance().getCategoryUpdateTime() > 0) + ")");
    }

    /** Pages through the intro as a user swipes, printing and saving each page, then taps its start button. */
    private static Intent showIntro(int screen, Activity intro) throws Exception {
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            idle(5);
            show(screen + "." + (page + 1), intro, intro.getWindow().getDecorView());
        }
        intro.findViewById(R.id.btn_experience).performClick();
        return shadowOf(intro).getNextStartedActivity();
    }

    /** Taps each bottom tab, lets its page load from the server, then prints and saves it. */
    private static void showTabs(int screen, HomeActivity activity, int... tabs) throws Exception {
        BottomTabIndicator indicator = (BottomTabIndicator) activity.findViewById(R.id.home_tab_indicator);
        for (int tab : tabs) {
            indicator.getChildAt(tab).performClick();
            idle(30);
            Fragment page = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.home_view_pager + ":" + tab);
            show(screen + "." + (tab + 1), activity, page.getView());
        }
    }

    /** The "me" tab's login button, then the login screen with the seed's user. */
    private static void logIn(int screen, HomeActivity home) throws Exception {
        home.findViewById(R.id.btn_personal_login).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().visible().get();
        ((EditText) login.findViewById(R.id.login_phone_edittext)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("123456");
        show(screen + "", login, login.getWindow().getDecorView());
        login.findViewById(R.id.login_btn).performClick();
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            idle(1);
        }
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void show(String screen, Activity activity, View shown) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(shown, texts);
        System.out.println("screen " + screen + ": " + activity.getClass().getName() + " texts:" + texts);
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + png);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
