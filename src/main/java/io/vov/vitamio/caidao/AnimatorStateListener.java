package io.vov.vitamio.caidao;

import android.animation.Animator;
import android.view.View;

/**
 * Follows the slides of the video list (right) and the lecture (left): the flags keep clicks off
 * while one runs, the lecture shows as it slides in, and the list is gone once it slid out.
 */
class AnimatorStateListener implements Animator.AnimatorListener {
    private final MediaController controller;

    public AnimatorStateListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (animation == controller.mLeftIn || animation == controller.mLeftOut) {
            controller.mIsLeftDoingAnimation = true;
            if (animation == controller.mLeftIn) {
                controller.mLectureView.setVisibility(View.VISIBLE);
            }
        } else {
            controller.mIsRightDoingAnimation = true;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == controller.mLeftIn || animation == controller.mLeftOut) {
            controller.mIsLeftDoingAnimation = false;
        } else {
            controller.mIsRightDoingAnimation = false;
            if (animation == controller.mRightOut) {
                controller.mLvVideoList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
