/*
 * Handles clicks on the controller's toolbar views by view id, calling the host's OnClickListener
 * and then adjusting panels and the auto-hide timer. Opening the video list cancels the pending
 * FADE_OUT so the bars stay up. Finished actions and closing clicks call sendFadeOutMsg to restart
 * the countdown. Clicks on the lecture and video list toggles are ignored while their slide runs.
 */
package io.vov.vitamio.caidao;

import android.view.View;

import io.vov.vitamio.R;

class ViewClickListener implements View.OnClickListener {
    private final MediaController controller;

    public ViewClickListener(MediaController mediaController) {
        this.controller = mediaController;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_controller_back) {
            if (controller.mMCOnClickListener != null) {
                controller.mMCOnClickListener.onBackClick(controller.mIvBack);
            }
        } else if (id == R.id.iv_controller_download) {
            if (controller.mMCOnClickListener != null) {
                int result = controller.mMCOnClickListener.onDownloadClick(controller.mIvDownload);
                controller.setCenterDownload(result);
                controller.sendFadeOutMsg();
            }
        } else if (id == R.id.tv_controller_watchTxt) {
            // The toggle flips before the host is told, and it flips even with no listener set.
            // The lecture view opens or closes only when a host listener exists.
            if (controller.mIsLeftDoingAnimation) {
                return;
            }
            controller.mToWatchDocu = !controller.mToWatchDocu;
            if (controller.mMCOnClickListener != null) {
                controller.mMCOnClickListener.onVideoOrTextClick(controller.mTvWatchDocu, controller.mToWatchDocu);
                if (controller.mToWatchDocu) {
                    controller.showLectureView();
                } else {
                    controller.hideLectureView();
                }
            }
        } else if (id == R.id.chk_controller_videos) {
            if (controller.mIsRightDoingAnimation) {
                return;
            } else if (!controller.mChkVideoList.isChecked()) {
                if (controller.mIsDoingAnimation) {
                    return;
                }
                controller.mLvVideoList.setVisibility(View.VISIBLE);
                controller.mRightIn.start();
                if (controller.signalDelayedHandler.hasMessages(MediaController.FADE_OUT)) {
                    controller.signalDelayedHandler.removeMessages(MediaController.FADE_OUT);
                }
                controller.mDefView.hide();
            } else {
                controller.mRightOut.start();
                controller.sendFadeOutMsg();
            }
            // The checked state flips after the animation starts, so the checks above read the
            // state from before this click.
            controller.mChkVideoList.setChecked(!controller.mChkVideoList.isChecked());
        } else if (id == R.id.iv_controller_next) {
            if (controller.mMCOnClickListener != null) {
                controller.mMCOnClickListener.onNextClick(controller.mIvNext);
                controller.sendFadeOutMsg();
            }
        } else if (id == R.id.tv_controller_ask_question) {
            if (controller.mMCOnClickListener != null) {
                int result = controller.mMCOnClickListener.onAskQuestionClick(controller.mAskQuestionBtn);
                // A try-learn result ends the click here. Otherwise playback pauses even with no
                // host listener set, and then the homework listener is told.
                if (result == MediaController.ASK_QUESTION_TRYLEARN) {
                    return;
                }
            }
            if (controller.mPlayer != null && controller.mPlayer.isPlaying()) {
                controller.mPlayer.pause();
                controller.updatePausePlay(false);
            }
            if (controller.paragraphHomeworkListener != null) {
                controller.paragraphHomeworkListener.onClickAskQuestion();
            }
        } else if (id == R.id.tv_key_points) {
            if (controller.mMCOnClickListener != null) {
                controller.mMCOnClickListener.onKeyPointsBtnClick(v);
            }
        } else if (id == R.id.feedback_btn) {
            if (controller.mMCOnClickListener != null) {
                controller.mMCOnClickListener.onClickFeedback();
                controller.sendFadeOutMsg();
            }
        } else if (id == R.id.tv_controller_definition) {
            if (!controller.mIsDoingAnimation) {
                controller.mDefView.showOrHideDependence(controller.mTvDef);
                // Opening the definition panel closes an open video list; inside this branch the
                // setChecked expression always yields false.
                if (controller.mChkVideoList.isChecked()) {
                    controller.mChkVideoList.setChecked(controller.mChkVideoList.isChecked() ? false : true);
                    controller.mLvVideoList.setVisibility(View.GONE);
                    controller.mRightOut.start();
                }
                // The auto-hide timer restarts only when the definition panel is now visible.
                if (controller.mDefView.getVisibility() == View.VISIBLE) {
                    controller.sendFadeOutMsg();
                }
            }
        }
    }
}
