/*
 * Common base for screens. On creation it prepares a subscription container, logs the class name,
 * builds a wake lock and reads whether a channel is stored; that last check then gates analytics.
 * Subclasses add Rx subscriptions to compositeSubscription, and all of them are released in
 * onDestroy. Messages sent through UIHandler reach onActivityMessage, which does nothing unless a
 * subclass overrides it.
 */
package zaltenex.com.mobileclass.common.base;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.lorsato.base.BaseCommonActivity;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.storage.PrefStore;

import java.lang.ref.WeakReference;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends BaseCommonActivity {

    private WindowManager windowManager;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock = null;
    protected CompositeSubscription compositeSubscription;
    private boolean loggedIn;

    /**
     * Fetches the window and power services once. It then builds a new full wake lock, tagged with
     * this class name, that also turns the screen on when acquired.
     */
    private void initWakeLock() {
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        }
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, BaseActivity.class.getName());
    }

    protected void onActivityMessage(Activity activity, Message message) {
    }

    @Override
    protected boolean isAnalyticsEnabled() {
        // True only when onCreate found a non-empty channel in PrefStore, and false before
        // onCreate runs.
        return loggedIn;
    }

    @Override
    protected int getPageId() {
        // The page id reported is the current user id.
        return UserHelper.getUserId();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created first, so a subclass can add subscriptions in its own onCreate after calling
        // super.
        compositeSubscription = new CompositeSubscription();
        YLog.info(this, "%s onCreate!", getClass().getSimpleName());
        initWakeLock();
        loggedIn = !TextUtils.isEmpty(PrefStore.getInstance().getChannel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every subscription added to the container. Anything added after this point
        // is unsubscribed at once.
        compositeSubscription.unsubscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hands its messages to onActivityMessage of the activity it was made with. It holds the
     * activity weakly and drops messages once the activity is gone or finishing.
     */
    public static class UIHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        public UIHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.onActivityMessage(activity, msg);
            }
        }
    }
}
