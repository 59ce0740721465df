/*
 * Does the base end-of-slide handling, then puts the window into sticky immersive full screen each
 * time the slide it is attached to ends.
 */
package io.vov.vitamio.caidao;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * The first slide-out of the bars also hides the system bars (immersive full screen).
 */
class TopOutAnimationListener extends ControllerAnimationListener {
    private final Activity activity;

    public TopOutAnimationListener(MediaController controller, Activity activity) {
        super(controller);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Base handling first, so the bars' visibility is settled before the system UI changes.
        super.onAnimationEnd(animation);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
