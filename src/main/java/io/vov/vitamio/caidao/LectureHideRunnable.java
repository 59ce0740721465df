package io.vov.vitamio.caidao;

import android.view.View;

/**
 * Runs once the lecture slid out: it is gone, and the next click on the lecture button opens it.
 */
class LectureHideRunnable implements Runnable {
    private final MediaController controller;

    public LectureHideRunnable(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.mLectureView.setVisibility(View.GONE);
        controller.mToWatchDocu = false;
    }
}
