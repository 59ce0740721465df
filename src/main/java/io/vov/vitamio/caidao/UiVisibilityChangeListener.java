package io.vov.vitamio.caidao;

import android.view.View;

/**
 * When the system bars come back (the user swiped them in), the controller's bars show too.
 */
class UiVisibilityChangeListener implements View.OnSystemUiVisibilityChangeListener {
    private final MediaController controller;

    public UiVisibilityChangeListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            controller.show();
        }
    }
}
