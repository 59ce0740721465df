package com.yy.android.educommon.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A first-run guide laid over the whole window, one view per step. The factory builds each step's
 * view; GuidePedometer.next() moves on and closes the guide after its last step.
 */
public class GuideWindow extends PopupWindow {

    private final View anchor;
    private final GuideViewFactory factory;
    final int lastStep;
    private final GuidePedometer pedometer;
    private final FrameLayout container;

    private GuideWindow(View anchor, GuideViewFactory factory, int lastStep) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.anchor = anchor;
        this.factory = factory;
        this.lastStep = lastStep;
        this.pedometer = new GuidePedometer(this);
        this.container = new FrameLayout(anchor.getContext());
        setContentView(container);
    }

    /**
     * Shows a guide of one step.
     */
    public static GuideWindow show(Activity activity, View anchor, GuideViewFactory factory,
                                   PopupWindow.OnDismissListener dismissListener) {
        GuideWindow window = show(activity, anchor, factory, 0);
        if (window != null) {
            window.setOnDismissListener(dismissListener);
        }
        return window;
    }

    /**
     * Shows steps 0 to lastStep. Nothing is shown once the activity is finishing.
     */
    public static GuideWindow show(Activity activity, View anchor, GuideViewFactory factory, int lastStep) {
        if (activity.isFinishing()) {
            return null;
        }
        GuideWindow window = new GuideWindow(anchor, factory, lastStep);
        window.showStep(0);
        return window;
    }

    void showStep(int step) {
        container.removeAllViews();
        container.addView(factory.createGuideView(pedometer, step), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public interface GuideViewFactory {
        View createGuideView(GuidePedometer pedometer, int step);
    }
}
