/*
 * A passive popup showing a level as an icon, a title and a bar. Its child views are looked up
 * once in the constructor. The caller positions and shows it, then updates it through the three
 * setters.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.vov.vitamio.R;

/**
 * The brightness or volume level (icon, title, percentage bar) in the middle of the player.
 */
public class SeekBarWindow extends PopupWindow {
    private final ImageView iconView;
    private final TextView titleView;
    private final ProgressBar progressBar;

    public SeekBarWindow(Context context) {
        // The popup takes its size from its content. It is not made focusable, so touches keep
        // reaching the gestures under it.
        super(LayoutInflater.from(context).inflate(R.layout.window_seek_bar, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        iconView = (ImageView) view.findViewById(R.id.iv_seek_icon);
        titleView = (TextView) view.findViewById(R.id.tv_seek_title);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_seek_progress);
        // A transparent background lets the layout's own shape show around the content.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The value is used on the bar's own scale, as set in the layout.
     */
    public void setProgress(int percent) {
        progressBar.setProgress(percent);
    }
}
