/*
 * Fragment that shows the whiteboard frame thumbnails as a horizontal list, sliding it vertically
 * in and out through translationY over an empty background view. Visibility changes arrive through
 * setThumbVisible, which either animates the slide over 500 ms or jumps straight to the end
 * position. When an animation ends, the stored listener is told the final state. Thumbnail and
 * background clicks go back to the presenter, which is registered in onCreateView and unregistered
 * in onDestroyView; pause and resume are forwarded to the list.
 */
package com.zaltenex.liveclass.whiteboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.whiteboard.FrameInfo;

import java.util.ArrayList;
import java.util.List;

public class WhiteboardThumbView extends Fragment implements
        Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener,
        View.OnClickListener,
        ThumbAdapter$ThumbItemListener,
        WhiteboardThumbContract$View {

    private WhiteboardThumbContract$Presenter presenter;

    //---------------Thumb view----------------
    private ThumbHListView thumbList;
    private View emptyView;
    /**
     * Last requested translation. It is applied in onCreateView, so the list starts pushed down,
     * and animateThumb compares against it to skip repeated requests.
     */
    private float thumbOffset = 2000.0f;
    private ValueAnimator animator;
    /**
     * Replaced on every setThumbVisible call and reused by the background click.
     */
    private WhiteboardThumbContract.ThumbVisibleChangeListener visibleListener;

    /**
     * A target equal to the previous one does nothing, so hiding twice in a row starts only one
     * animation.
     */
    private void animateThumb(float target, boolean animated) {
        if (thumbOffset != target) {
            thumbOffset = target;
            if (animated) {
                // Clamps a large starting offset to the list height so the slide covers only that
                // distance. With height 300 and translation 2000, the list jumps to 300 and then
                // animates from 300 to 0 over 500 ms.
                if (thumbList.getTranslationY() > thumbList.getHeight()) {
                    thumbList.setTranslationY(thumbList.getHeight());
                }
                // A running slide is cancelled so only one animator drives the translation; the
                // new one starts from wherever the old one stopped.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                CLog.debug("LC:WBTV", "start animation");
                animator = ValueAnimator.ofFloat(thumbList.getTranslationY(), target);
                animator.setDuration(500);
                animator.addUpdateListener(this);
                animator.setTarget(this);
                animator.addListener(this);
                animator.start();
            } else {
                // Without animation no animator callback fires, so visibleListener is not told of
                // the change.
                thumbList.setTranslationY(target);
            }
        }
    }
    //----------------------------------------

    public void clearThumbs() {
        thumbList.clearFrames();
    }

    @Override
    public void setPresenter(WhiteboardThumbContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showFrames(List<FrameInfo> frames) {
        thumbList.setFrames(frames);
    }

    @Override
    public void setThumbVisible(boolean visible, boolean animation, WhiteboardThumbContract.ThumbVisibleChangeListener l) {
        visibleListener = l;

        // 隐藏后，背景区域不可点击；显示后该区域接受点击事件
        emptyView.setClickable(visible);

        float thumbOff;
        if (visible) {
            thumbOff = 0.0f;
        } else {
            // The hidden offset is the list height read at this moment, which puts the list one
            // full height below its resting place.
            thumbOff = thumbList.getHeight();
        }

        animateThumb(thumbOff, animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (visibleListener != null) {
            // Reports visible only when the translation ended at exactly 0.
            visibleListener.onThumbVisibleChanged(!(thumbList.getTranslationY() != 0));
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Each animation frame writes the animated value straight into the list's translation.
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        thumbList.setTranslationY(value);
    }

    //============onThumbItemListener====================
    @Override
    public void onClick(View v) {
        // Reachable only while the background is clickable, that is, while thumbs are shown. It
        // passes true, false and the last stored listener to the presenter.
        presenter.updateVisibility(true, false, visibleListener);
    }

    @Override
    public void onFrameClicked(String pageId) {
        // A thumbnail tap goes to the presenter as a frame change.
        presenter.goFrame(pageId);
    }

    //===================================================

    @Override
    public void addFrame(String frameId) {
        // Wraps the single id in a list for the presenter's batch call.
        List<String> list = new ArrayList<>();
        list.add(frameId);
        presenter.addFrames(list);
    }

    @Override
    public void setSelectedFrame(String frameId) {
        thumbList.setSelect(frameId);
    }

    //----------------Lifecycle-----------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.debug("LC:WBTV", "onCreateView");

        // 缩略图列表
        View layoutRoot = inflater.inflate(R.layout.lc_fragment_wb_thumb, container, false);
        // The presenter must be set before the view is created, because the list takes its
        // whiteboard service from it.
        thumbList = (ThumbHListView) layoutRoot.findViewById(R.id.lc_wbc_thumb_list);
        thumbList.setWhiteboardService(presenter.getWhiteboardService());
        thumbList.setOnFrameClickedListener(this);
        thumbList.setTranslationY(thumbOffset);

        emptyView = layoutRoot.findViewById(R.id.lc_wbc_thumb_list_empty);
        emptyView.setOnClickListener(this);
        // Comes after setOnClickListener because setting a click listener makes a view clickable.
        // The background accepts clicks only once the thumbs are shown.
        emptyView.setClickable(false);

        // Registered only after the list and background are set up; this pairs with unregister in
        // onDestroyView.
        presenter.register();
        return layoutRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        presenter.unregister();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The list is paused and resumed together with the fragment.
        thumbList.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        thumbList.resume();
    }
    //------------------------------------------------
}
