package com.zaltenex.liveclass.status;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Carries the dot cycle on once the first dot has faded in, while the dots still run.
 */
class StatusView$1 extends AnimatorListenerAdapter {
    final StatusView view;

    StatusView$1(StatusView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.pointAnimating) {
            view.runPointAnimation();
        }
    }
}
