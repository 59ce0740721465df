package io.vov.vitamio.caidao;

import android.view.View;
import android.widget.Button;

/**
 * A speed button (play_speed_1..6, rateSelect[0..5]) becomes the selected speed: the speed
 * button shows it, the listener is told and the speed row closes.
 */
class PlaySpeedClickListener implements View.OnClickListener {
    private final MediaController controller;

    public PlaySpeedClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        float speed = Float.parseFloat(button.getText().toString().replace("X", ""));
        controller.currentRateButton.setSelected(false);
        button.setSelected(true);
        controller.currentRateButton = button;
        controller.revise_play_speed.setText(button.getText());
        if (controller.onPlaySpeedChangeListener != null) {
            controller.onPlaySpeedChangeListener.onPlaySpeedChange(speed);
        }
        controller.hideSelectPlaySpeedView();
        controller.sendFadeOutMsg();
    }
}
