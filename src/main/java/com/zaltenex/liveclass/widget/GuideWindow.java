/*
 * Inflates a guide layout into a focusable popup that fills the screen, and dismisses that popup
 * when the layout's root view is clicked.
 */
package com.zaltenex.liveclass.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A guide laid over the whole screen; a tap anywhere closes it.
 */
public class GuideWindow {

    public static void show(Activity activity, View anchor, int layoutId) {
        View guideView = LayoutInflater.from(activity).inflate(layoutId, null, false);
        final PopupWindow window = new PopupWindow(guideView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // The anchor only supplies the window to attach to; with NO_GRAVITY and offsets 0, 0 the
        // popup sits at that window's top-left.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }
}
