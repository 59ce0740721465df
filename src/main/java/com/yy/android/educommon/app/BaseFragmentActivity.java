package com.yy.android.educommon.app;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Receives the messages sent through a UIHandler bound to this activity, on the main thread.
     */
    protected void onHandleMessage(FragmentActivity activity, Message msg) {
    }

    @Override
    protected void onDestroy() {
        // Subclasses may have registered themselves in the stack.
        ActivitiesStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Holds the activity weakly, so a pending message does not keep a finished activity alive.
     * Messages that arrive after the activity is gone or finishing are dropped.
     */
    public static class UIHandler extends Handler {
        private final WeakReference<BaseFragmentActivity> activityRef;

        public UIHandler(BaseFragmentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragmentActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.onHandleMessage(activity, msg);
            }
        }
    }
}
