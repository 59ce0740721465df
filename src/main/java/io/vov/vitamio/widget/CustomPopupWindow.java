/*
 * A popup base class for the player that tracks the screen size. It inflates its content from a
 * layout id, looks up views inside that content, and shows centered over the anchor's window.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A focusable popup over the player, shown in the middle of the anchor's window.
 */
public class CustomPopupWindow extends PopupWindow {
    protected final Context mContext;
    protected int mScreenWidth;

    public CustomPopupWindow(Context context) {
        super(context);
        mContext = context;
        // The width is read once, at construction. getScreenHeight reads the height on each call,
        // so only the height follows later size changes.
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setFocusable(true);
        // A transparent drawable is set, together with focus, so that back and touches outside can
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public int getScreenHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    public void setContentView(int layoutId) {
        // With no parent, the layout's root loses its own layout params.
        setContentView(LayoutInflater.from(mContext).inflate(layoutId, null));
    }

    public View findViewById(int id) {
        // setContentView must have been called first.
        return getContentView().findViewById(id);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
