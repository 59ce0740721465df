/*
 * Feeds each touch to a GestureDetector. The first scroll of a gesture fixes a drag mode from its
 * direction and the down point's side, and records the starting value. Each later scroll adds the
 * whole offset since the down point to that start, so updates are absolute rather than summed
 * steps. Subclasses supply the progress and total time and take the changes through the empty
 * hooks.
 */
package io.vov.vitamio.caidao;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * The controller's gestures over the video: a tap is performClick, a double tap
 * performDoubleClick. A horizontal drag seeks (the full width spans the whole video), a vertical
 * drag on the left half sets the window brightness (0-255) and on the right half the volume. When
 * the finger lifts after a drag, onChangeCompleted follows.
 */
public class BaseMediaController extends RelativeLayout {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_PROGRESS = 1;
    private static final int DRAG_BRIGHTNESS = 2;
    private static final int DRAG_VOLUME = 3;

    private GestureDetector gestureDetector;
    /**
     * Set by the first scroll of a gesture and kept until up or cancel, so one drag can't switch
     * between seeking, brightness and volume.
     */
    private int dragMode = DRAG_NONE;
    private long dragStartProgress;
    private float dragStartValue;
    private long totalTime;

    public BaseMediaController(Context context) {
        super(context);
        initGestures(context);
    }

    public BaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    public BaseMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures(context);
    }

    private void initGestures(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down lets the detector go on to report the scrolls and taps of this
                // gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                performDoubleClick();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A null first event gives no start point, and a zero size would divide by zero
                // below.
                if (e1 == null || getWidth() == 0 || getHeight() == 0) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e1.getY() - e2.getY();
                if (dragMode == DRAG_NONE) {
                    // Horizontal only when the x offset is strictly larger; a tie counts as
                    // vertical.
                    startDrag(e1, Math.abs(dx) > Math.abs(dy));
                }
                if (dragMode == DRAG_PROGRESS) {
                    // Example: width 1000 px, totalTime 600000 ms and dx 250 px give start +
                    // 150000 ms; the result is not clamped, so it can go below 0 or past the end.
                    onProgressChanged(dragStartProgress + (long) (dx / getWidth() * totalTime));
                } else if (dragMode == DRAG_BRIGHTNESS) {
                    // Example: start 128, height 800 and dy 400 give 255.5, clamped to 255; the
                    // floor of 1 keeps the value from reaching zero.
                    float brightness = Math.max(1, Math.min(255, dragStartValue + dy / getHeight() * 255));
                    WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
                    lp.screenBrightness = brightness / 255f;
                    ((Activity) getContext()).getWindow().setAttributes(lp);
                    onBrightnessChanged(brightness);
                } else {
                    VolumeManager volumeManager = VolumeManager.getInstance(getContext());
                    // Example: max 15, start 7 and dy of half the height give 14.5, rounded to 15.
                    float volume = Math.max(0, Math.min(volumeManager.getMaxVolume(),
                            dragStartValue + dy / getHeight() * volumeManager.getMaxVolume()));
                    volumeManager.setVolume(Math.round(volume));
                    onVolumeChanged(Math.round(volume));
                }
                return true;
            }
        });
    }

    private void startDrag(MotionEvent down, boolean horizontal) {
        if (horizontal) {
            dragMode = DRAG_PROGRESS;
            // The base getCurrentProgress returns 0, so without an override seeks start from the
            // beginning.
            dragStartProgress = getCurrentProgress();
        } else if (down.getX() < getWidth() / 2) {
            dragMode = DRAG_BRIGHTNESS;
            float brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            // A negative brightness means the window follows the system's; start from the middle.
            dragStartValue = brightness < 0 ? 128 : brightness * 255;
        } else {
            dragMode = DRAG_VOLUME;
            dragStartValue = VolumeManager.getInstance(getContext()).getVolume();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Taps leave dragMode at DRAG_NONE, so only a finished drag reports completion.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragMode != DRAG_NONE) {
            dragMode = DRAG_NONE;
            onChangeCompleted();
        }
        return true;
    }

    protected long getCurrentProgress() {
        return 0;
    }

    protected void onBrightnessChanged(float brightness) {
    }

    protected void onVolumeChanged(float volume) {
    }

    protected void onProgressChanged(long progress) {
    }

    protected void onChangeCompleted() {
    }

    protected void performDoubleClick() {
    }

    protected void seekTo(long progress) {
    }

    protected void setTotalTime(long totalTime) {
        // Left at 0, horizontal drags never move the progress off its start value.
        this.totalTime = totalTime;
    }

    public void onDestory() {
        // Clears the mode, so a later up or cancel won't fire onChangeCompleted.
        dragMode = DRAG_NONE;
    }
}
