/*
 * Web-share view that switches the hosting LiveClassActivity to web display when a page is shared:
 * it stops video, shows the web-share status, then loads the URL. The activity is held weakly, so
 * calls made after it is gone do nothing.
 */
package com.zaltenex.liveclass.webshare;

import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;

import java.lang.ref.WeakReference;

public class WebShareView implements WebShareContract$View {

    private WebShareContract$Presenter presenter;

    private WeakReference<LiveClassActivity> activityRef;

    public WebShareView(LiveClassActivity activity) {
        activityRef = new WeakReference<LiveClassActivity>(activity);
    }

    @Override
    public void setPresenter(WebShareContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showWebShare(String url) {
        LiveClassActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // The steps run in order: video stops first, then the status changes, then the page loads.
        activity.stopVideo();
        activity.setStatusWithMessage(R.drawable.lc_channel_share_web, "网页分享");

        activity.loadWebPage(url);
    }
}
