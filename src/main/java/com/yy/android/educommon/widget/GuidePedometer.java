package com.yy.android.educommon.widget;

/**
 * Counts the steps of one GuideWindow; the step views call next() to go on.
 */
public class GuidePedometer {

    private final GuideWindow window;
    private int step;

    GuidePedometer(GuideWindow window) {
        this.window = window;
    }

    public void next() {
        step++;
        if (step > window.lastStep) {
            window.dismiss();
        } else {
            window.showStep(step);
        }
    }
}
