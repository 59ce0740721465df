/*
 * Shows a content view over a dimming black background. The content slides in from the top or
 * bottom edge while the background fades to 0.7 alpha, and both reverse to hide. setContentView
 * must be called first; it installs the content above the background and builds the four
 * animations. Only the background animations report to this view, and their callbacks drive the
 * animating flag, the switch to GONE after hiding and the shown or hidden callbacks. A tap on the
 * background hides the content and then passes the tap on.
 */
package zaltenex.com.mobileclass.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 筛选View
 */
public class FilterView extends RelativeLayout implements Animation.AnimationListener {
    private Context context;
    private View contentView;
    private View backgroundView;

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private AlphaAnimation showBgAnimation;
    private AlphaAnimation hideBgAnimation;

    private int animDuration;
    /**
     * True from construction until showContent runs. onAnimationEnd hides the whole view while it
     * is set.
     */
    private boolean hiding;

    private OnAnimationEndListener animationEndListener;
    private OnAnimationStartListener animationStartListener;
    /**
     * Set while a background animation runs. CheckTitle reads it through isAnimating to drop taps.
     */
    boolean animating;

    View.OnClickListener filterBgClickListener;

    public FilterView(Context context) {
        super(context);
        initView(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initAnimations(int animType) {
        showBgAnimation = new AlphaAnimation(0, 0.7f);
        hideBgAnimation = new AlphaAnimation(0.7f, 0);
        // Type 1 moves the content from one own height below its place, and back down to hide.
        // Type 0 does the same from one height above. Only these two values set the translate
        // animations.
        if (animType == 1) {
            showAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            hideAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
        } else if (animType == 0) {
            showAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0);
            hideAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1);
        }

        // Only the background animations get this listener. The content animations share their
        // duration and are not tracked.
        showBgAnimation.setAnimationListener(this);
        hideBgAnimation.setAnimationListener(this);

        // Fill-after keeps each view at its end state, so hidden content stays out of place and
        // the background stays at 0.7 alpha once shown.
        showBgAnimation.setFillAfter(true);
        hideBgAnimation.setFillAfter(true);
        showAnimation.setFillAfter(true);
        hideAnimation.setFillAfter(true);

        showBgAnimation.setDuration(animDuration);
        showAnimation.setDuration(animDuration);

        hideBgAnimation.setDuration(animDuration);
        hideAnimation.setDuration(animDuration);
    }

    private void initView(Context context) {
        this.context = context;
        addBackgroundView();
        hiding = true;
    }

    private void adjustContentLayout() {
        // The cast relies on addView having already given the content view RelativeLayout
        // parameters, so this must run after the view is added.
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.addRule(ALIGN_PARENT_BOTTOM);
        contentView.setLayoutParams(params);
    }

    private void addBackgroundView() {
        // Added in the constructor and never removed, so it sits beneath any content view added
        // later.
        backgroundView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        backgroundView.setLayoutParams(params);
        backgroundView.setBackgroundColor(Color.BLACK);
        backgroundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides first, then forwards the tap to the optional outside listener.
                hideContent();
                if (filterBgClickListener != null) {
                    filterBgClickListener.onClick(v);
                }
            }
        });
        addView(backgroundView);
    }

    /**
     * 设置内容View
     *
     * @param contentView  内容view
     * @param animType     动画类型
     * @param animDuration 动画时长
     */
    public void setContentView(View contentView, int animType, int animDuration) {
        // The view stays hidden until showContent, even when this replaces content that was
        // showing.
        setVisibility(GONE);
        if (this.contentView != null) removeView(this.contentView);
        this.contentView = contentView;
        // Durations below 100 ms are raised to 100. For example, 50 becomes 100 and 300 stays 300.
        this.animDuration = animDuration < 100 ? 100 : animDuration;
        addView(this.contentView);

        initAnimations(animType);
        if (animType == 1) adjustContentLayout();
    }


    public boolean isAnimating() {
        return animating;
    }

    /**
     * 显示内容
     */
    public void showContent() {

        if (contentView != null) {
            hiding = false;
            // Made visible before the animations start, since a GONE view would not draw them.
            setVisibility(VISIBLE);
            contentView.startAnimation(showAnimation);
            backgroundView.startAnimation(showBgAnimation);
            if (animationStartListener != null) animationStartListener.onShowStart(contentView);
        }
    }

    /**
     * 隐藏内容
     */
    public void hideContent() {
        if (contentView != null) {
            hiding = true;
            // Visibility is left alone here. onAnimationEnd sets GONE once the background fade
            // ends, because hiding is true.
            contentView.startAnimation(hideAnimation);
            backgroundView.startAnimation(hideBgAnimation);
            if (animationStartListener != null) animationStartListener.onHideStart(contentView);
        }
    }

    public OnAnimationEndListener getOnAnimationEndListener() {
        return animationEndListener;
    }

    public OnAnimationStartListener getOnAnimationStartListener() {
        return animationStartListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
        // Checks the latest request rather than which animation ended.
        if (hiding) {
            setVisibility(GONE);
        }
        // Callbacks are matched by animation object, so only the two background animations can
        // trigger them.
        if (animation == showBgAnimation) {
            if (animationEndListener != null) animationEndListener.onFilterShown();
        } else if (animation == hideBgAnimation) {
            if (animationEndListener != null) animationEndListener.onFilterHidden();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void setFilterBgClickListener(View.OnClickListener filterBgClickListener) {
        this.filterBgClickListener = filterBgClickListener;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener endListener) {
        this.animationEndListener = endListener;
    }

    public void setOnAnimationStartListener(OnAnimationStartListener startListener) {
        this.animationStartListener = startListener;
    }

    /**
     * 动画结束监听器
     */
    public interface OnAnimationEndListener {
        public void onFilterShown();

        public void onFilterHidden();
    }

    /**
     * Called as the show or hide animation starts, with the content view.
     */
    public interface OnAnimationStartListener {
        void onShowStart(View contentView);

        void onHideStart(View contentView);
    }
}
