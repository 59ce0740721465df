/*
 * Toggle switch drawn to the right of the button's own text: a thumb drawable slides along a track
 * drawable and carries an on or off label. onMeasure sizes the switch, onLayout anchors it at the
 * right padding edge by vertical gravity, and onDraw paints it from those positions. A touch that
 * starts on the thumb and moves past the touch slop drags it. On release, a fast horizontal fling
 * or the thumb's side of the halfway point sets the checked state. thumbPosition, the thumb's
 * pixel offset along the track, is shared by drawing, hit testing and that decision.
 */
package zaltenex.com.mobileclass.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;

import com.zaltenex.android.kaota.R;

public class SwitchButton extends CompoundButton {

    /**
     * Merged into the drawable state while checked, so selector drawables for the thumb and track
     * can react to android:state_checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private Context context;
    //Touch
    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;
    /**
     * Fed every touch event; on release it gives the horizontal speed used to detect a fling.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    private float dpScale = 1.5f;
    //track和thumb
    private final Rect paddingRect = new Rect();
    private TextPaint textPaint;
    private int dpScaledPixels;

    private Drawable thumbDrawable;
    private Drawable trackDrawable;
    private CharSequence textOn;
    private CharSequence textOff;
    private Layout onTextLayout;
    private Layout offTextLayout;
    private int thumbTextPadding;
    //Size measurements
    private int switchMinWidth;
    private int thumbWidth;
    //SwitchText间距
    private int switchPadding;
    //TextAppearance
    private ColorStateList textColors;

    private int switchWidth;
    private int switchHeight;

    private int trackLeft;
    private int trackTop;
    private int trackRight;
    private int trackBottom;

    private int touchState;
    private float lastX;
    private float lastY;
    private float thumbPosition;
    private int touchSlop;
    private int minFlingVelocity;

    public SwitchButton(Context context) {
        this(context, null);
        this.context = context;
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        // Takes the theme's switchStyle attribute as the default style, so themed values apply
        // where the XML sets none.
        this(context, attrs, R.attr.switchStyle);
        this.context = context;
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        Resources res = getResources();
        textPaint.density = res.getDisplayMetrics().density;
        // Density times 1.5, rounded: at density 2.0 this is (int)(3.0 + 0.5) = 3.
        dpScaledPixels = (int) (res.getDisplayMetrics().density * dpScale + 0.5f);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyle, 0);
        thumbDrawable = typedArray.getDrawable(R.styleable.SwitchButton_android_thumb);
        trackDrawable = typedArray.getDrawable(R.styleable.SwitchButton_track);
        textOn = typedArray.getText(R.styleable.SwitchButton_android_textOn);
        textOff = typedArray.getText(R.styleable.SwitchButton_android_textOff);
        thumbTextPadding = typedArray.getDimensionPixelSize(R.styleable.SwitchButton_thumbTextPadding, 0);
        // Sizes default to 0 when absent, so without switchMinWidth the switch gets zero width.
        switchMinWidth = typedArray.getDimensionPixelSize(R.styleable.SwitchButton_switchMinWidth, 0);
        thumbWidth = typedArray.getDimensionPixelSize(R.styleable.SwitchButton_thumbWidth, 0);
        switchPadding = typedArray.getDimensionPixelSize(R.styleable.SwitchButton_switchPadding, 0);
        int appearance = typedArray.getResourceId(R.styleable.SwitchButton_switchTextAppearance, 0);
        if (appearance != 0) {
            applyTextAppearance(context, appearance);
        }
        typedArray.recycle();

        final ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();

        //update state
        //Ensure we are in correct state
        refreshDrawableState();
        // Re-applies the current checked state now that the drawables are loaded. onLayout
        // recomputes thumbPosition once switchWidth has been measured.
        setChecked(isChecked());
    }

    private Layout makeLayout(CharSequence text) {
        // The layout width is the text's own desired width, rounded up, so each label stays on one
        // line.
        return new StaticLayout(text, textPaint,
                (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
    }

    private void applyTextStyle(int typefaceIndex, int styleIndex) {
        Typeface typeface = null;

        // Indices follow the android:typeface enum: 1 sans, 2 serif, 3 monospace. Any other value,
        // including -1, leaves the typeface null, and applyTypefaceStyle falls back to the default
        // family.
        switch (typefaceIndex) {
            case 1:
                typeface = Typeface.SANS_SERIF;
                break;

            case 2:
                typeface = Typeface.SERIF;
                break;

            case 3:
                typeface = Typeface.MONOSPACE;
                break;
        }

        applyTypefaceStyle(typeface, styleIndex);
    }

    private void sendCancelEvent(MotionEvent ev) {
        // Send a cancel event to the base class
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void applyChecked(boolean checked) {
        setChecked(checked);
    }

    private boolean hitTestThumb(float x, float y) {
        thumbDrawable.getPadding(paddingRect);

        // The hit box is the thumb's rectangle widened by touchSlop. With trackLeft 100,
        // thumbPosition 20.4 and touchSlop 8 the left edge is 112; with thumbWidth 40 and thumb
        // padding 2+2 the right edge is 112 + 44 + 8 = 164. Top and bottom extend the track by 8
        // each.
        final int thumbImageTop = trackTop - touchSlop;
        final int thumbRealX = trackLeft + (int) (thumbPosition + 0.5f);
        final int thumbImageLeft = thumbRealX - touchSlop;
        final int thumbImageRight =
                thumbImageLeft + thumbWidth + paddingRect.left + paddingRect.right + touchSlop;
        final int thumbImageBottom = trackBottom + touchSlop;

        return x > thumbImageLeft && x < thumbImageRight
                && y > thumbImageTop && y < thumbImageBottom;
    }

    private void handleTouchRelease(MotionEvent ev) {
        touchState = TOUCH_MODE_IDLE;

        // Only a real ACTION_UP on an enabled switch commits a new state; a cancel, or a disabled
        // switch, snaps back to the current state.
        final boolean commitChange =
                ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
        sendCancelEvent(ev);

        if (commitChange) {
            // Units of 1000 give pixels per second, which matches the scaled minimum fling
            // velocity. A faster fling decides by direction, rightward meaning checked; otherwise
            // the thumb's position against halfway decides.
            velocityTracker.computeCurrentVelocity(1000);
            final float xvel = velocityTracker.getXVelocity();
            boolean newState;

            if (Math.abs(xvel) > minFlingVelocity) {
                newState = xvel > 0;
            } else {
                newState = getTargetCheckedState();
            }

            applyChecked(newState);
        } else {
            applyChecked(isChecked());
        }
    }

    private boolean getTargetCheckedState() {
        // Uses integer half of the range: with a range of 41 the threshold is 20, so a thumb at
        // 20.0 counts as on.
        return thumbPosition >= getThumbScrollRange() / 2;
    }

    /**
     * The thumb's travel is the switch width minus the thumb width and the track's left and right
     * padding, e.g. 100 - 40 - 4 - 4 = 52 pixels. It is 0 when there is no track drawable.
     */
    private int getThumbScrollRange() {
        int thumbScrollRange;

        if (trackDrawable == null) {
            thumbScrollRange = 0;
        } else {
            trackDrawable.getPadding(paddingRect);
            thumbScrollRange =
                    switchWidth - thumbWidth - paddingRect.left - paddingRect.right;
        }

        return thumbScrollRange;
    }

    public void applyTextAppearance(Context context, int resId) {
        this.context = context;
        TypedArray appearance =
                context.obtainStyledAttributes(resId,
                        R.styleable.TextAppearance);

        ColorStateList colors;
        int ts;

        // A missing color falls back to the view's own text colors.
        colors = appearance.getColorStateList(R.styleable.TextAppearance_android_textColor);
        if (colors != null) {
            textColors = colors;
        } else {
            textColors = getTextColors();
        }

        // A size of 0 means the appearance sets none, so the current size is kept. A changed size
        // triggers a relayout.
        ts = appearance.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0);
        if (ts != 0) {
            if (ts != textPaint.getTextSize()) {
                textPaint.setTextSize(ts);
                requestLayout();
            }
        }

        int typefaceIndex, styleIndex;

        // -1 marks an absent attribute, which leaves the family unset and the style treated as
        // plain.
        typefaceIndex = appearance.getInt(R.styleable.TextAppearance_android_typeface, -1);
        styleIndex = appearance.getInt(R.styleable.TextAppearance_android_textStyle, -1);

        applyTextStyle(typefaceIndex, styleIndex);

        appearance.recycle();
    }

    public void applyTypefaceStyle(Typeface tf, int style) {
        if (style > 0) {
            if (tf == null) {
                tf = Typeface.defaultFromStyle(style);
            } else {
                tf = Typeface.create(tf, style);
            }

            setSwitchTypeface(tf);

            // now compute what (if any) algorithmic styling is needed
            int typefaceStyle = tf != null ? tf.getStyle() : 0;
            // need holds the requested style bits that the typeface cannot supply; those are faked
            // on the paint. BOLD_ITALIC on a face whose style is only BOLD leaves need = ITALIC,
            // so the text is skewed by -0.25 with no fake bold.
            int need = style & ~typefaceStyle;
            boolean fakeBold = (need & Typeface.BOLD) != 0;
            textPaint.setFakeBoldText(fakeBold);

            float skewX = (need & Typeface.ITALIC) != 0 ? -0.25f : 0;
            textPaint.setTextSkewX(skewX);
        } else {
            textPaint.setFakeBoldText(false);
            textPaint.setTextSkewX(0);
            setSwitchTypeface(tf);
        }
    }

    public void addStateDescription(AccessibilityEvent event) {
        if (this.isChecked()) {
            // Reports the label for the current state, or the switch_on or switch_off string when
            // that label is empty.
            CharSequence onText = onTextLayout.getText();
            onText = TextUtils.isEmpty(onText) ? context.getString(R.string.switch_on) : onText;
            event.getText().add(onText);
        } else {
            CharSequence offText = offTextLayout.getText();
            offText = TextUtils.isEmpty(offText) ? context.getString(R.string.switch_off) : offText;
            event.getText().add(offText);
        }
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.dispatchPopulateAccessibilityEvent(event);
        addStateDescription(event);
        // Returns false whatever the base class returned, after the state text has been appended.
        return false;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // This state includes the checked entry from onCreateDrawableState, so forwarding it lets
        // both drawables change images when the checked state changes.
        int[] myDrawableState = getDrawableState();

        if (thumbDrawable != null) {
            thumbDrawable.setState(myDrawableState);
        }

        if (trackDrawable != null) {
            trackDrawable.setState(myDrawableState);
        }

        invalidate();
    }

    /**
     * Adds the checked state to the drawable state when the switch is checked.
     *
     * @param extraSpace number of extra entries requested by the caller
     * @return the drawable state of the view
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so the checked state can be merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int switchLeft = trackLeft;
        int switchTop = trackTop;
        int switchRight = trackRight;
        int switchBottom = trackBottom;

        //绘制track
        int trackHeight = trackDrawable.getIntrinsicHeight();
        // A track at least as tall as the switch fills the switch rectangle. A shorter one is
        // centred: switchHeight 40 and track height 30 give centerDelta 5 and bounds from top+5 to
        // top+35.
        if (trackHeight >= switchHeight) {
            trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        } else {
            int centerDelta = (switchHeight - trackHeight) / 2;
            trackDrawable.setBounds(
                    switchLeft, switchTop + centerDelta,
                    switchRight, switchTop + centerDelta + trackHeight);
        }
        trackDrawable.draw(canvas);

        canvas.save();

        trackDrawable.getPadding(paddingRect);

        //绘制thumb
        int thumbLeft = switchLeft + paddingRect.left;
        int thumbTop = switchTop + paddingRect.top;
        int thumbRight = switchRight - paddingRect.right;
        int thumbBottom = switchBottom - paddingRect.bottom;
        // Clips to the track's padded inner area horizontally and to the thumb's intrinsic height
        // from the switch top, so the thumb cannot draw past the track's padded edges.
        canvas.clipRect(thumbLeft, switchTop,
                thumbRight, thumbDrawable.getIntrinsicHeight() + switchTop);

        thumbDrawable.getPadding(paddingRect);
        int thumbOffset = (int) (thumbPosition + 0.5f);
        // thumbWidth is the thumb's content width, with the thumb's own padding added around it;
        // the rounded thumbPosition shifts it along the track.
        int thumbImageLeft = thumbLeft - paddingRect.left + thumbOffset;
        int thumbImageRight = thumbLeft + thumbOffset + thumbWidth + paddingRect.right;

        thumbDrawable.setBounds(thumbImageLeft, switchTop, thumbImageRight, switchBottom);

        thumbDrawable.draw(canvas);

        //绘制ThumbText
        if (textColors != null) {
            textPaint.setColor(textColors.getColorForState(getDrawableState(),
                    textColors.getDefaultColor()));
        }
        textPaint.drawableState = getDrawableState();

        // The label is chosen by thumb position, not by checked state, so during a drag it flips
        // as the thumb crosses halfway.
        Layout textLayout = getTargetCheckedState() ? onTextLayout : offTextLayout;

        // Centres the label on the thumb horizontally and within the track's padded area
        // vertically; restore then undoes this and the clip.
        canvas.translate((thumbImageLeft + thumbImageRight) / 2 - textLayout.getWidth() / 2,
                (thumbTop + thumbBottom) / 2 - textLayout.getHeight() / 2);
        textLayout.draw(canvas);

        canvas.restore();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Snaps the thumb to the end for the current state, using the real scroll range now that
        // onMeasure has set switchWidth.
        thumbPosition = isChecked() ? getThumbScrollRange() : 0;
        int switchRight = getWidth() - getPaddingRight();
        int switchLeft = switchRight - switchWidth;

        int switchTop = 0;
        int switchBottom = 0;

        // Unlisted gravities fall through to TOP. For CENTER_VERTICAL with paddingTop 10, height
        // 100, paddingBottom 10 and switchHeight 40, the top is (10 + 100 - 10) / 2 - 20 = 30 and
        // the bottom is 70.
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.CENTER_VERTICAL:
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 -
                        switchHeight / 2;
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - switchHeight;
                break;
        }

        trackLeft = switchLeft;
        trackTop = switchTop;
        trackBottom = switchBottom;
        trackRight = switchRight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Label layouts are built here on first measure unless setTextOn or setTextOff has already
        // built them.
        if (onTextLayout == null) {
            onTextLayout = makeLayout(textOn);
        }

        if (offTextLayout == null) {
            offTextLayout = makeLayout(textOff);
        }

        trackDrawable.getPadding(paddingRect);
        Math.max(onTextLayout.getWidth(), offTextLayout.getWidth());
        int switchWidth = switchMinWidth;
        int switchHeight = Math.max(trackDrawable.getIntrinsicHeight(),
                thumbDrawable.getIntrinsicHeight());

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                Math.min(widthSize, switchWidth);
                break;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                Math.min(heightSize, switchHeight);
                break;
        }

        // Stored before super.onMeasure, because TextView's measuring reads
        // getCompoundPaddingRight, which adds switchWidth.
        this.switchWidth = switchWidth;
        this.switchHeight = switchHeight;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredHeight();
        // Keeps the width TextView measured but forces the height to the switch height, whatever
        // the text or padding need.
        setMeasuredDimension(getMeasuredWidth(), switchHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        velocityTracker.addMovement(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float x = ev.getX();
                float y = ev.getY();
                // A down outside the thumb leaves the state IDLE. The event still reaches the base
                // class, so a tap can toggle through the normal click.
                if (isEnabled() && hitTestThumb(x, y)) {
                    touchState = TOUCH_MODE_DOWN;
                    lastX = x;
                    lastY = y;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                switch (touchState) {
                    case TOUCH_MODE_IDLE:
                        // Don't handle move events in the idle state.
                        return true;

                    case TOUCH_MODE_DOWN:
                        final float x = ev.getX();
                        final float y = ev.getY();
                        // Movement past touchSlop on either axis starts a drag. The parent is then
                        // told not to intercept, so a scrolling container cannot take the gesture.
                        if (Math.abs(x - lastX) > touchSlop ||
                                Math.abs(y - lastY) > touchSlop) {
                            touchState = TOUCH_MODE_DRAGGING;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            lastX = x;
                            lastY = y;
                            return true;
                        }
                        break;

                    case TOUCH_MODE_DRAGGING:
                        final float newX = ev.getX();
                        // The proposed position is the finger's travel since lastX added to the
                        // thumb position, clamped to the range from 0 to the scroll range.
                        final float dx = newX - lastX + thumbPosition;
                        float newPos = Math.max(0,
                                Math.min(dx, getThumbScrollRange()));

                        // lastX advances only when the thumb moves, so travel past an end is not
                        // stored up. With range 50, the thumb at 50 and lastX 200, a finger at 230
                        // changes nothing, and moving back to 190 gives 40 at once.
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos;
                            lastX = newX;
                            invalidate();
                        }

                        return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag ends in handleTouchRelease and is consumed. Otherwise the gesture resets
                // and the base class handles it as a tap.
                if (touchState == TOUCH_MODE_DRAGGING) {
                    handleTouchRelease(ev);
                    return true;
                }
                touchState = TOUCH_MODE_IDLE;
                velocityTracker.clear();
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        thumbPosition = checked ? getThumbScrollRange() : 0;
        invalidate();
    }

    public void setSwitchTypeface(Typeface tf) {
        // A new face changes text metrics, hence the relayout; an unchanged face skips it.
        if (textPaint.getTypeface() != tf) {
            textPaint.setTypeface(tf);

            requestLayout();
            invalidate();
        }
    }

    public void setTextOff(CharSequence textOff) {
        this.textOff = textOff;
        offTextLayout = makeLayout(textOff);
        requestLayout();
    }

    public void setTextOn(CharSequence textOn) {
        this.textOn = textOn;
        onTextLayout = makeLayout(textOn);
        requestLayout();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Counts the thumb and track as this view's own drawables for invalidation and scheduling.
        return super.verifyDrawable(who) || who == thumbDrawable || who == trackDrawable;
    }

    @Override
    public int getCompoundPaddingRight() {
        // Reserves switchWidth on the right so the button's text does not run under the switch.
        // switchPadding is added as a gap only when there is text.
        int padding = super.getCompoundPaddingRight() + switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            padding += switchPadding;
        }
        return padding;
    }

    public CharSequence getTextOff() {
        return textOff;
    }

    public CharSequence getTextOn() {
        return textOn;
    }

}
