/*
 * Toggles the controller's player between start and pause, sets the play button to match, then
 * restarts the fade-out timer.
 */
package io.vov.vitamio.caidao;

import android.view.View;

/**
 * The play button toggles playback; the bars stay up another 4 s.
 */
class PlayClickListener implements View.OnClickListener {
    private final MediaController controller;

    public PlayClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // With no player attached the tap does nothing, not even restarting the fade-out.
        if (controller.mPlayer == null) {
            return;
        }
        if (controller.mPlayer.isPlaying()) {
            controller.mPlayer.pause();
            controller.updatePausePlay(false);
        } else {
            controller.mPlayer.start();
            controller.updatePausePlay(true);
        }
        controller.sendFadeOutMsg();
    }
}
