package io.vov.vitamio.caidao;

import android.view.View;

/**
 * The speed button opens the row of speeds (the bars stay up meanwhile) or closes it again.
 */
class RevisePlaySpeedClickListener implements View.OnClickListener {
    private final MediaController controller;

    public RevisePlaySpeedClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.revise_play_speed.isSelected()) {
            controller.hideSelectPlaySpeedView();
            controller.sendFadeOutMsg();
        } else {
            controller.showSelectPlaySpeedView();
            controller.signalDelayedHandler.removeMessages(MediaController.FADE_OUT);
        }
    }
}
