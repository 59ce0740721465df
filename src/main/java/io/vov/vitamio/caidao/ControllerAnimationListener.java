package io.vov.vitamio.caidao;

import android.view.View;
import android.view.animation.Animation;

/**
 * Follows the top bar's slide (the bottom bar slides alike): no new show or hide starts while it
 * runs, and the bars are gone once a slide-out ends.
 */
class ControllerAnimationListener implements Animation.AnimationListener {
    private final MediaController controller;

    public ControllerAnimationListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        controller.mIsDoingAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        controller.mIsDoingAnimation = false;
        if (!controller.mIsShowing) {
            controller.mRlytTop.setVisibility(View.GONE);
            controller.mRlytBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
