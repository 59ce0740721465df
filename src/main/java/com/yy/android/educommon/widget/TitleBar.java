/*
 * The constructor inflates the bar, applies a default background when none came from XML, and then
 * reads the styleable attributes for text, icons, colours and sizes. A right click calls the right
 * listener only. A left click tries the OnLeftClickListener first, then the OnLeftClickListenerEx,
 * and only then finishes the activity. Setting one kind of left listener does not clear the other,
 * so when both are set, the first kind wins.
 */
package com.yy.android.educommon.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.android.educommon.R$styleable;
import com.zaltenex.android.kaota.R;

/**
 * Screen title bar: a back button on the left, the title, an action on the right. The left button
 * finishes the hosting activity until a left listener is set.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    private OnLeftClickListener leftListener;
    private OnLeftClickListenerEx leftListenerEx;
    private OnRightClickListener rightListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        // A background given in XML or by a style is kept. The default colour is applied only when
        // there is none.
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bar_bg);
        }
        leftView = (TextView) findViewById(R.id.title_bar_left);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        rightView = (TextView) findViewById(R.id.title_bar_right);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.TitleBar);
        // showLeftText defaults to true. The left text then comes from left_text, or else from the
        // title_bar_back string. When it is false, the left view keeps whatever text the layout
        // gives it.
        if (a.getBoolean(R$styleable.TitleBar_showLeftText, true)) {
            String leftText = a.getString(R$styleable.TitleBar_left_text);
            leftView.setText(leftText != null ? leftText : context.getString(R.string.title_bar_back));
        }
        // An absent attribute gives id 0, which removes any left icon.
        leftView.setCompoundDrawablesWithIntrinsicBounds(a.getResourceId(R$styleable.TitleBar_left_text_drawable, 0), 0, 0, 0);
        // An absent title_text or right_text attribute gives null, which shows empty text.
        titleView.setText(a.getString(R$styleable.TitleBar_title_text));
        rightView.setText(a.getString(R$styleable.TitleBar_right_text));
        int rightDrawable = a.getResourceId(R$styleable.TitleBar_right_drawable, 0);
        // The right background is replaced only when a drawable is given; otherwise the layout's
        // background stays.
        if (rightDrawable != 0) {
            rightView.setBackgroundResource(rightDrawable);
        }
        applyColor(leftView, a, R$styleable.TitleBar_left_text_color);
        applyColor(titleView, a, R$styleable.TitleBar_title_text_color);
        applyColor(rightView, a, R$styleable.TitleBar_right_text_color);
        applySize(titleView, a, R$styleable.TitleBar_title_text_size);
        applySize(rightView, a, R$styleable.TitleBar_right_text_size);
        a.recycle();
    }

    /**
     * A colour is applied only when the attribute exists, so the 0 default is never used.
     */
    private static void applyColor(TextView view, TypedArray a, int index) {
        if (a.hasValue(index)) {
            view.setTextColor(a.getColor(index, 0));
        }
    }

    private static void applySize(TextView view, TypedArray a, int index) {
        if (a.hasValue(index)) {
            // getDimension already converts units to pixels, so the size is set in pixels to avoid
            // scaling it twice. Example: 18sp at a scaled density of 2 gives 36 px, applied as 36
            // px.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(index, 0));
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setLeftText(CharSequence text) {
        leftView.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public void setRightText(int resId) {
        rightView.setText(resId);
    }

    public void setRightTextBackground(int resId) {
        rightView.setBackgroundResource(resId);
    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setRightButtonEnable(boolean enabled) {
        rightView.setEnabled(enabled);
    }

    public void setLeftButtonEnable(boolean enabled) {
        leftView.setEnabled(enabled);
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        leftListener = listener;
    }

    public void setOnLeftClickListener(OnLeftClickListenerEx listener) {
        leftListenerEx = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        rightListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == rightView) {
            if (rightListener != null) {
                rightListener.onRightClick(v, this);
            }
        } else if (leftListener != null) {
            leftListener.onLeftClick(v, this);
        } else if (leftListenerEx != null) {
            // The left button is a plain view, not a menu item.
            leftListenerEx.onClick(null);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public interface OnLeftClickListener {
        void onLeftClick(View view, TitleBar titleBar);
    }

    public interface OnRightClickListener {
        void onRightClick(View view, TitleBar titleBar);
    }

    public interface OnLeftClickListenerEx {
        void onClick(MenuItem item);
    }
}
