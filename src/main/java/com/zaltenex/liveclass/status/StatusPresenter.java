/*
 * Forwards each status request unchanged to its view and registers itself as that view's presenter
 * on construction. start and end do nothing, so the only state it holds is the view reference.
 */
package com.zaltenex.liveclass.status;

import android.graphics.drawable.AnimationDrawable;

public class StatusPresenter implements StatusContract$Presenter {
    private StatusContract$View view;

    public StatusPresenter(StatusContract$View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    public void showImage(int drawableId) {
        view.showImage(drawableId);
    }

    public void showStatusText(int iconId, String text) {
        view.showStatusText(iconId, text);
    }

    public void showAnimation(AnimationDrawable drawable, String text) {
        view.showAnimation(drawable, text);
    }

    @Override
    public void end() {

    }

    public void hideStatus() {
        view.hideStatus();
    }
}
