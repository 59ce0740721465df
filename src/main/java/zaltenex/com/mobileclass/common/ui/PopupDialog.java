/*
 * Base for dialogs shown as pop menus. Subclasses supply onShow and onDismiss, which run just
 * before the window is shown or dismissed. show(gravity), show(view, gravity) and showAsDropDown
 * act as toggles: when already showing they dismiss, otherwise they apply the animation set by
 * setAnimation, place the window and show it. The plain show only acts when the dialog is not yet
 * showing, and it keeps the window's current animation and position.
 */
package zaltenex.com.mobileclass.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaltenex.android.kaota.R;

public abstract class PopupDialog extends Dialog {
    protected Window mWindow;
    private int mArrowOffsetY;
    private boolean mDismissOnClick;

    private Context mContext;

    private int mScreenWidth;
    private int mScreenHeight;

    private int windowAnimations;

    public PopupDialog(Context context) {
        this(context, R.style.PopMenu);
    }

    public PopupDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initializeDefault();
        mWindow = getWindow();
    }

    protected void setAnimation(int animation) {
        windowAnimations = animation;
    }

    private void initializeDefault() {
        mDismissOnClick = true;
        Resources resources = mContext.getResources();
        // The arrow offset is read once from resources and is only exposed through
        // getArrowOffsetY.
        mArrowOffsetY = resources.getDimensionPixelSize(R.dimen.arrow_offset);
    }

    @Override
    public void dismiss() {
        // onDismiss runs on every dismiss call, even when the dialog is not showing.
        onDismiss();
        super.dismiss();
    }

    protected abstract void onDismiss();

    protected abstract void onShow();

    public int getArrowOffsetY() {
        return mArrowOffsetY;
    }

    public boolean getDismissOnClick() {
        return mDismissOnClick;
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        mDismissOnClick = dismissOnClick;
    }

    @Override
    public void show() {
        if (!isShowing()) {
            onShow();
            super.show();
        }
    }

    public void show(int gravity) {
        if (isShowing()) {
            dismiss();
        } else {
            onShow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // windowAnimations stays 0 unless setAnimation was called before showing.
            lp.windowAnimations = windowAnimations;
            mWindow.setAttributes(lp);
            mWindow.setGravity(gravity);
            super.show();
        }
    }

    public void show(View view, int gravity) {
        if (isShowing()) {
            dismiss();
        } else {
            onShow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.windowAnimations = windowAnimations;
            if (view != null) {
                // The window is offset from the gravity edge by the anchor's height; with a null
                // view the current y is kept.
                lp.y = view.getHeight();
            }
            mWindow.setAttributes(lp);
            mWindow.setGravity(gravity);
            super.show();
        }
    }

    public void showAsDropDown(View view, int xOffset) {
        if (isShowing()) {
            dismiss();
        } else {
            onShow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.windowAnimations = windowAnimations;
            if (view != null) {
                // getBottom is in the anchor's parent coordinates. Example: a bottom of 120 and an
                // xOffset of 30 put the window's top-left corner at (30, 120) from the top-left
                // gravity origin.
                lp.y = view.getBottom();
            }
            lp.x = xOffset;
            mWindow.setAttributes(lp);
            mWindow.setGravity(Gravity.TOP | Gravity.LEFT);
            super.show();
        }
    }
}
