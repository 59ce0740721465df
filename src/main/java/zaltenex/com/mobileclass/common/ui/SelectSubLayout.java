/*
 * Slide-up panel layout with a full-size black mask behind a content panel. The mask is added as
 * child 0 when the view is constructed, and the first inflated child becomes the content. show()
 * makes the layout visible, slides the content up and fades the mask in. hide() slides the content
 * down and fades the mask out, and the layout is set GONE only when the fade-out ends. Tapping the
 * mask calls hide() unless a mask animation is running. An optional OnPopChangeListener hears
 * onShow and onHide as the animations start, and onHideAnimationEnd after the fade-out.
 */
package zaltenex.com.mobileclass.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SelectSubLayout extends RelativeLayout implements Animation.AnimationListener {

    //内容view
    private View contentView;
    //点击消失
    private View maskView;
    private Context context;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;

    /**
     * True from the start to the end of a mask animation. Only the mask animations carry this
     * listener, so the content slide never changes it; it blocks mask taps mid-animation.
     */
    boolean animating;
    /**
     * Set by hide() and cleared by show(), so onAnimationEnd sets the layout GONE after a fade-out
     * but not after a fade-in.
     */
    private boolean hiding;

    private OnPopChangeListener popChangeListener;


    public SelectSubLayout(Context context) {
        super(context);
        init(context);
    }

    public SelectSubLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectSubLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Runs in the constructor, before any XML children are inflated, so the mask becomes child
        // 0 beneath them, which onFinishInflate relies on.
        createMaskView();
        createAnimations();
    }

    /**
     * The content slides up from one own height below; the mask fades between 0 and 0.7. Only the
     * mask animations report to this listener, and both pairs share one duration, so they end
     * together.
     */
    private void createAnimations() {
        fadeInAnimation = new AlphaAnimation(0, 0.7f);
        fadeOutAnimation = new AlphaAnimation(0.7f, 0);
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        fadeInAnimation.setAnimationListener(this);
        fadeOutAnimation.setAnimationListener(this);
        // Fill-after keeps each end state: the mask stays at 0.7 alpha once shown, and the content
        // stays one height down after sliding out until the next slide-in replaces it.
        fadeInAnimation.setFillAfter(true);
        fadeOutAnimation.setFillAfter(true);
        slideInAnimation.setFillAfter(true);
        slideOutAnimation.setFillAfter(true);
        setAnimationDuration(300);
    }

    /**
     * The first child from the layout XML, which sits above the mask, is the content. The layout
     * starts hidden, as show() expects.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(1);
        setVisibility(GONE);
    }

    private void createMaskView() {
        maskView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(params);
        //黑色背景
        maskView.setBackgroundColor(0xFF000000);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during a slide-in or slide-out is ignored, so it cannot restart the
                // animations midway.
                if (!animating) {
                    hide();
                }
            }
        });

        SelectSubLayout.this.addView(maskView);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void show() {
        if (contentView != null) {
            hiding = false;
            // Made visible before the animations start, since a GONE layout is not drawn. onShow
            // fires now, at the start of the animation, not at its end.
            SelectSubLayout.this.setVisibility(VISIBLE);
            contentView.startAnimation(slideInAnimation);
            maskView.startAnimation(fadeInAnimation);
            if (popChangeListener != null) {
                popChangeListener.onShow(contentView);
            }
        }
    }

    public void hide() {
        if (contentView != null) {
            hiding = true;
            // The layout stays visible while the content slides out, and onAnimationEnd hides it
            // when the fade-out finishes. onHide is called at once, before the animation
            // completes.
            contentView.startAnimation(slideOutAnimation);
            maskView.startAnimation(fadeOutAnimation);
            if (popChangeListener != null) {
                popChangeListener.onHide(contentView);
            }
        }
    }

    public OnPopChangeListener getOnPopChangeListener() {
        return popChangeListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
        // Only mask animations reach here. After show() hiding is false, so the end of the fade-in
        // leaves the layout visible.
        if (hiding) {
            SelectSubLayout.this.setVisibility(GONE);
        }
        if (animation == fadeInAnimation) {
        } else if (animation == fadeOutAnimation) {
            if (popChangeListener != null) {
                popChangeListener.onHideAnimationEnd();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        animating = true;
    }

    /**
     * Gives all four animations one duration in milliseconds, so the mask's end callback stays in
     * step with the content slide; the constructor uses 300.
     */
    public void setAnimationDuration(int animationDuration) {
        fadeInAnimation.setDuration(animationDuration);
        fadeOutAnimation.setDuration(animationDuration);
        slideInAnimation.setDuration(animationDuration);
        slideOutAnimation.setDuration(animationDuration);
    }

    public void setOnPopChangeListener(OnPopChangeListener popChangeListener) {
        this.popChangeListener = popChangeListener;
    }

    /**
     * 选择层显示或隐藏回调
     */
    public interface OnPopChangeListener {
        /**
         * 隐藏动画结束后回调
         */
        void onHideAnimationEnd();

        /**
         * 显示层回调
         *
         * @param contentView
         */
        void onShow(View contentView);

        /**
         * 隐藏层回调
         *
         * @param contentView
         */
        void onHide(View contentView);
    }
}
