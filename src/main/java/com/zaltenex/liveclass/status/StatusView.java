/*
 * Fragment that shows one status at a time: hidden, an icon with text, a frame animation with
 * text, or an image over a row of three dots lit in turn. Every show or hide call first runs
 * resetViews, which shows the image and text again, hides the dot row, and stops both the dot
 * cycle and any frame animation, so modes never overlap. animatePoints lights the first dot.
 * runPointAnimation fades the current dot while scaling in the next, and both attach listener
 * objects to their scale animator.
 */
package com.zaltenex.liveclass.status;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.R;

public class StatusView extends Fragment implements StatusContract$View {
    private StatusContract$Presenter presenter;
    private View background;
    private ImageView imageView;
    private TextView textView;
    private View loadingView;
    private AnimationDrawable animationDrawable;

    /**
     * The three dots, bound in onCreateView; pointIndex starts at -1 so the first advancePoint
     * lands on index 0.
     */
    private View[] pointViews = new View[3];
    private int pointIndex = -1;
    /**
     * Guards against starting the dot cycle twice, and lets stopPointAnimation do its work once
     * per start.
     */
    boolean pointAnimating = false;
    /**
     * The dot animators now running, kept so that stopPointAnimation can cancel them.
     */
    private Animator pointAnimator;
    private Animator pointFadeAnimator;

    private void startPointAnimation() {
        if (!pointAnimating) {
            pointAnimating = true;
            animatePoints();
        }
    }

    /**
     * Every dot except the chosen one is made transparent first, so only one dot is lit when the
     * cycle begins.
     */
    private void animatePoints() {
        View p1 = advancePoint();
        for (View pointView : pointViews) {
            if (pointView != p1) {
                pointView.setAlpha(0);
            }
        }

        Animator anim1 = AnimatorInflater.loadAnimator(getActivity(), R.animator.lc_scale_with_alpha);
        anim1.setDuration(1000);
        anim1.addListener(new StatusView$1(this));
        anim1.setTarget(p1);
        pointAnimator = anim1;
        anim1.start();
    }

    /**
     * Two animators run at once: anim0 fades the current dot and anim scales in the next. anim0 is
     * handed to the listener on anim and kept in pointFadeAnimator.
     */
    final void runPointAnimation() {
        View p0 = getCurrentPoint();
        Animator anim0 = AnimatorInflater.loadAnimator(getActivity(), R.animator.lc_scale_with_alpha_1);
        anim0.setDuration(1000);
        anim0.setTarget(p0);
        pointFadeAnimator = anim0;
        anim0.start();

        View p = advancePoint();
        Animator anim = AnimatorInflater.loadAnimator(getActivity(), R.animator.lc_scale_with_alpha);
        anim.setDuration(1000);
        anim.addListener(new StatusView$2(this, anim0));
        anim.setTarget(p);
        pointAnimator = anim;
        anim.start();
    }

    private void stopPointAnimation() {
        if (pointAnimating) {
            pointAnimating = false;
            if (pointAnimator != null) {
                // Listeners are removed before cancel, so the dot listener does not hear the
                // cancel and end that Animator.cancel reports.
                pointAnimator.removeAllListeners();
                pointAnimator.cancel();
                pointAnimator = null;
            }
            if (pointFadeAnimator != null) {
                pointFadeAnimator.cancel();
                pointFadeAnimator = null;
            }
            for (View pointView : pointViews) {
                Animation animation = pointView.getAnimation();
                if (animation != null) {
                    animation.cancel();
                }
                // Dots are left at full scale and opacity. pointIndex is not reset, so the next
                // start resumes from the following dot.
                pointView.setScaleX(1);
                pointView.setScaleY(1);
                pointView.setAlpha(1);
            }
        }
    }

    private View getCurrentPoint() {
        return pointViews[pointIndex];
    }

    /**
     * Wraps 0, 1, 2, 0; e.g. from index 2 it returns pointViews[0].
     */
    private View advancePoint() {
        ++pointIndex;
        if (pointIndex >= 3) {
            pointIndex = 0;
        }
        return pointViews[pointIndex];
    }

    private void stopDrawable() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    /**
     * Baseline for every mode: image and text visible, dot row gone, and both kinds of animation
     * stopped.
     */
    private void resetViews() {
        background.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        stopPointAnimation();
        stopDrawable();
    }

    @Override
    public void hideStatus() {
        resetViews();
        background.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    @Override
    public void showImage(int drawableId) {
        resetViews();
        textView.setVisibility(View.GONE);
        // Image mode swaps the text for the dot row and restarts the dot cycle that resetViews has
        // just stopped.
        loadingView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(drawableId);
        startPointAnimation();
    }

    @Override
    public void showStatusText(int iconId, String text) {
        CLog.debug("LC:StatusView", "showStatus " + text);
        resetViews();
        imageView.setBackgroundResource(iconId);
        textView.setText(text);
    }

    @Override
    public void showAnimation(AnimationDrawable drawable, String text) {
        resetViews();
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        // Kept so resetViews can stop it on the next mode change; selectDrawable(0) restarts it
        // from the first frame.
        animationDrawable = drawable;
        imageView.setBackgroundDrawable(animationDrawable);
        animationDrawable.selectDrawable(0);
        animationDrawable.start();

        textView.setText(text);
    }

    @Override
    public void setPresenter(StatusContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.debug("LC:StatusView", "onCreateView");

        View view = inflater.inflate(R.layout.lc_fragment_status, container, false);

        background = view.findViewById(R.id.lc_status_background);
        imageView = (ImageView) view.findViewById(R.id.lc_status_image);
        textView = (TextView) view.findViewById(R.id.lc_status_text);
        loadingView = view.findViewById(R.id.lc_status_loading);
        int[] pointIds = new int[] {R.id.lc_status_loading_point_h_1, R.id.lc_status_loading_point_h_2, R.id.lc_status_loading_point_h_3};
        for(int i = 0; i < 3; ++i){
            pointViews[i] = view.findViewById(pointIds[i]);
        }

        // The presenter starts only after every view reference is bound.
        presenter.start();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.end();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stopPointAnimation();
    }
}
