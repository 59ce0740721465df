/*
 * Turns the controller's message codes into actions. FADE_OUT hides the bars, 2 runs one progress
 * tick and reposts itself, 0 dismisses the brightness or volume popup, and 3 hides the center tips
 * if they are showing. The tick keeps going until the controller's destroyed flag is set.
 */
package io.vov.vitamio.caidao;

import android.os.Message;

import io.vov.vitamio.utils.SignalHandler;

class SignalDelayedHandler extends SignalHandler<MediaController> {

    private final MediaController controller;

    public SignalDelayedHandler(MediaController mediaController, MediaController handlerOwner) {
        super(handlerOwner);
        this.controller = mediaController;
    }

    @Override
    protected void handleMessage(MediaController target, Message msg) {
        long pos;
        long delay;
        switch (msg.what) {
            case MediaController.FADE_OUT:
                controller.hide();
                return;
            case 2: // refresh progress
                if (!controller.destroyed) {
                    if (controller.paragraphHomeworkListener != null)
                        controller.paragraphHomeworkListener.judeShowParagraphHomework();

                    // While the bars are hidden or the seek bar is being dragged, pos is 100,
                    // which gives a 900 ms wait. At 12,250 ms the wait is 1000 − 250 = 750, which
                    // is raised to 800.
                    pos = controller.mIsShowing && !controller.mIsSbarDragging ? controller.updateSeekBarProgress() : 100;
                    // schedule the next refresh close to the next whole second, between 800 and 1000 ms
                    delay = Math.min(Math.max(800L, 1000 - (pos % 1000)), 1000);
                    sendSignalMessageDelayed(obtainMessage(2), delay);
                }
                break;
            case 0: // dismiss seek bar window
                controller.dismissSeekBarWindow();
                return;
            case 3: // hide center tips
                if (controller.mRlytCenter != null && controller.mRlytCenter.isShowing()) {
                    controller.mRlytCenter.hideLoadingView();
                    controller.mRlytCenter.hideDownloadTips();
                    controller.mRlytCenter.hideAdjustView();
                    return;
                }
                break;
            default:
                break;
        }
    }
}
