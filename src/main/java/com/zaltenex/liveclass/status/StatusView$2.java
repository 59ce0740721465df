package com.zaltenex.liveclass.status;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Carries the dot cycle on once the next dot has faded in; when the dots were stopped meanwhile,
 * the fading out of the one before is ended too.
 */
class StatusView$2 extends AnimatorListenerAdapter {
    final StatusView view;
    final Animator fadeOut;

    StatusView$2(StatusView view, Animator fadeOut) {
        this.view = view;
        this.fadeOut = fadeOut;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.pointAnimating) {
            view.runPointAnimation();
        } else {
            fadeOut.cancel();
        }
    }
}
