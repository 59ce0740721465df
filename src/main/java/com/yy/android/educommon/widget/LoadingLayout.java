/*
 * The constructor inflates the layout, applies optional XML texts and icons to the error and empty
 * views, and then starts in LOADING. setState toggles the progress bar, the network text and the
 * empty text. Any value other than the three constants hides all three. Both texts report taps
 * through the one retry callback.
 */
package com.yy.android.educommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.android.educommon.R$id;
import com.yy.android.educommon.R$styleable;
import com.zaltenex.android.kaota.R;

/**
 * Covers a page while its data loads (state 1), after a network error (2) or when there is no
 * data (3). A tap on the error or the empty text asks the listener to retry.
 */
public class LoadingLayout extends FrameLayout implements View.OnClickListener {

    public static final int LOADING = 1;
    public static final int NET_ERROR = 2;
    public static final int EMPTY = 3;

    private View progressBar;
    private TextView networkText;
    private TextView emptyText;
    private OnLoadingLayoutListener listener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loading_layout, this);
        progressBar = findViewById(R$id.loading_progress_bar);
        networkText = (TextView) findViewById(R$id.loading_network_text);
        emptyText = (TextView) findViewById(R$id.loading_empty_text);
        networkText.setOnClickListener(this);
        emptyText.setOnClickListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.LoadingLayout);
        // A text attribute replaces the layout's text only when it is present in XML.
        if (a.hasValue(R$styleable.LoadingLayout_net_error_text)) {
            networkText.setText(a.getString(R$styleable.LoadingLayout_net_error_text));
        }
        if (a.hasValue(R$styleable.LoadingLayout_empty_text)) {
            emptyText.setText(a.getString(R$styleable.LoadingLayout_empty_text));
        }
        // An unset drawable attribute yields resource id 0, which leaves the text with no top
        // icon.
        networkText.setCompoundDrawablesWithIntrinsicBounds(0, a.getResourceId(R$styleable.LoadingLayout_net_error_drawable, 0), 0, 0);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, a.getResourceId(R$styleable.LoadingLayout_empty_drawable, 0), 0, 0);
        // The attributes are recycled before setState, which needs none of them.
        a.recycle();
        setState(LOADING);
    }

    /**
     * Each view compares against its own constant, so setState(0) or setState(4) leaves nothing
     * visible.
     */
    public void setState(int state) {
        progressBar.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
        networkText.setVisibility(state == NET_ERROR ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(state == EMPTY ? View.VISIBLE : View.GONE);
    }

    public void setEmptyText(CharSequence text) {
        emptyText.setText(text);
    }

    public void setLoadingLayoutListener(OnLoadingLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The retry does not say which text was tapped; the listener has to keep track of its own
        // state.
        if (listener != null) {
            listener.onRetry(this);
        }
    }

    public interface OnLoadingLayoutListener {
        void onRetry(LoadingLayout layout);
    }
}
