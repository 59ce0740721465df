/*
 * Full-screen popup with a single camera toggle button. The current state lives in cameraOn and is
 * mirrored in the button icon, and each change is reported once to an optional listener.
 */
package com.zaltenex.liveclass.title;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zaltenex.liveclass.R;

public class SettingPopup extends PopupWindow {
    private ImageView cameraButton;
    private SettingPopup$SettingListener listener;

    /**
     * Package-private so the click handler can read the current state before toggling.
     */
    boolean cameraOn;

    public SettingPopup(Context context, boolean cameraOn) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = LayoutInflater.from(context).inflate(R.layout.lc_popup_setting, null, false);
        setContentView(rootView);

        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        rootView.setClickable(true);
        rootView.setOnClickListener(new SettingPopup$1(this));

        cameraButton = (ImageView) rootView.findViewById(R.id.full_screen_pop_camera_bt);
        cameraButton.setClickable(true);
        cameraButton.setOnClickListener(new SettingPopup$2(this));
        this.cameraOn = cameraOn;
        updateCameraIcon(cameraOn);
    }

    void setCameraOn(boolean on) {
        // Setting the same value does nothing, so the listener hears only real changes. With no
        // listener set, a change still updates the icon.
        if (cameraOn != on) {
            cameraOn = on;
            updateCameraIcon(cameraOn);
            if (listener != null) {
                listener.onCameraChanged(cameraOn);
            }
        }
    }

    private void updateCameraIcon(boolean on) {
        if (on) {
            // The icon follows the state: lc_selector_close_camera while on,
            // lc_selector_open_camera while off.
            cameraButton.setImageResource(R.drawable.lc_selector_close_camera);
        } else {
            cameraButton.setImageResource(R.drawable.lc_selector_open_camera);
        }
    }

    public void setSettingListener(SettingPopup$SettingListener listener) {
        this.listener = listener;
    }
}
