/*
 * Camera button click: flips the popup's camera state, notifying its listener, then closes the
 * popup.
 */
package com.zaltenex.liveclass.title;

import android.view.View;

class SettingPopup$2 implements View.OnClickListener {
    final SettingPopup popup;

    SettingPopup$2(SettingPopup settingPopup) {
        popup = settingPopup;
    }

    @Override
    public void onClick(View v) {
        popup.setCameraOn(!popup.cameraOn);
        popup.dismiss();
    }
}
