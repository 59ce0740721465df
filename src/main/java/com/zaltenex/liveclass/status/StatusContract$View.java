/*
 * Display calls a status presenter can make: hide, or show an image, an icon with text, or an
 * animation with text.
 */
package com.zaltenex.liveclass.status;

import android.graphics.drawable.AnimationDrawable;

import com.zaltenex.liveclass.mvp.BaseView;

public interface StatusContract$View extends BaseView<StatusContract$Presenter> {
    void hideStatus();

    void showImage(int res);

    void showStatusText(int icon, String text);

    void showAnimation(AnimationDrawable resource, String text);
}
