/*
 * Builds the slide animations for the player controller. The top and bottom bars use view
 * animations sized by their own height. The side panels use property animators that move the view
 * by the full screen width. Each factory returns a new, unstarted animation with the given
 * duration, and the caller attaches and starts it.
 */
package io.vov.vitamio.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The controller's slides: the bars by their own height (top bar up, bottom bar down), the video
 * list from the right edge and the lecture from the left edge of the screen.
 */
public class AnimationUtils {

    /**
     * Y values are fractions of the view's own height. For a 48 px bar, -1 means 48 px up, so any
     * bar slides fully off-screen whatever its size.
     */
    private static TranslateAnimation slide(float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }

    public static TranslateAnimation getTopInAnimation(long duration) {
        return slide(-1, 0, duration);
    }

    public static TranslateAnimation getTopOutAnimation(long duration) {
        return slide(0, -1, duration);
    }

    public static TranslateAnimation getBottomInAnimation(long duration) {
        return slide(1, 0, duration);
    }

    public static TranslateAnimation getBottomOutAnimation(long duration) {
        return slide(0, 1, duration);
    }

    /**
     * This changes the view's translationX property itself, so after an out slide the view stays
     * off-screen. A TranslateAnimation would only move where the view is drawn.
     */
    private static ObjectAnimator slideX(View view, float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", from, to);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator getRightInAnimation(Context context, View view, long duration) {
        // The start is the screen width, not the view's width. On a 1080 px wide screen the view
        // moves from 1080 to 0, so a narrow panel also starts fully off-screen.
        return slideX(view, context.getResources().getDisplayMetrics().widthPixels, 0, duration);
    }

    public static ObjectAnimator getRightOutAnimation(Context context, View view, long duration) {
        return slideX(view, 0, context.getResources().getDisplayMetrics().widthPixels, duration);
    }

    public static ObjectAnimator getLeftInAnimation(Context context, View view, long duration) {
        // A negative width puts the view's left edge a full screen to the left. The view then
        // slides right to 0.
        return slideX(view, -context.getResources().getDisplayMetrics().widthPixels, 0, duration);
    }

    public static ObjectAnimator getLeftOutAnimation(Context context, View view, long duration) {
        return slideX(view, 0, -context.getResources().getDisplayMetrics().widthPixels, duration);
    }
}
