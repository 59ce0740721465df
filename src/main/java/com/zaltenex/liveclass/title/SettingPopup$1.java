package com.zaltenex.liveclass.title;

import android.view.View;

/**
 * A tap beside the camera button closes the popup.
 */
class SettingPopup$1 implements View.OnClickListener {
    final SettingPopup popup;

    SettingPopup$1(SettingPopup settingPopup) {
        popup = settingPopup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
