package io.vov.vitamio.caidao;

import android.view.View;

/**
 * A tap on the lecture shows or hides the bars, as a tap on the video does.
 */
class LectureClickListener implements View.OnClickListener {
    private final MediaController controller;

    public LectureClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.performClick();
    }
}
