package io.vov.vitamio.caidao;

/**
 * Told the speed picked in the controller, one of MediaController.rateSelect.
 */
public interface OnPlaySpeedChangeListener {
    void onPlaySpeedChange(float speed);
}
