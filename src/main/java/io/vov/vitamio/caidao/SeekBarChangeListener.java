package io.vov.vitamio.caidao;

import android.widget.SeekBar;

/**
 * Dragging the seek bar (whole seconds) shows the target time in the centre tips; playback seeks
 * while dragging with instant seeking, else when the finger lifts. The bars stay up while dragging.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final MediaController controller;

    public SeekBarChangeListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.mIsSbarDragging = true;
        controller.signalDelayedHandler.removeMessages(MediaController.FADE_OUT);
        controller.mRlytCenter.showAdjustView();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        controller.mRlytCenter.adjustProgress(progress * 1000L, controller.mVideoDuration);
        if (controller.mInstantSeeking) {
            controller.seekTo(progress * 1000L);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!controller.mInstantSeeking) {
            controller.seekTo(seekBar.getProgress() * 1000L);
        }
        controller.mIsSbarDragging = false;
        controller.onChangeCompleted();
        controller.sendFadeOutMsg();
        controller.startRefreshSeekBar();
    }
}
