/*
 * Shows desktop sharing in the activity: showing it clears the web page and sets a status icon
 * with a label, and hiding it clears the status. Every call first checks that the activity can
 * still be reached.
 */
package com.zaltenex.liveclass.desktopshare;

import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly; once it is collected, nothing is shown.
 */
public class DesktopShareView {
    private WeakReference<LiveClassActivity> activityRef;

    public DesktopShareView(LiveClassActivity activity) {
        activityRef = new WeakReference<LiveClassActivity>(activity);
    }

    final void showDesktopShare() {
        LiveClassActivity activity = activityRef.get();
        if (activity != null) {
            activity.clearWebPage();
            activity.setStatusWithMessage(R.drawable.lc_channel_share_desktop, "桌面分享");
        }
    }

    final void hideDesktopShare() {
        LiveClassActivity activity = activityRef.get();
        if (activity != null) {
            activity.clearStatus();
        }
    }
}
