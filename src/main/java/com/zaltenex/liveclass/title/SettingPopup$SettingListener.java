/*
 * Told of the settings popup's camera switch with its new state.
 */
package com.zaltenex.liveclass.title;

public interface SettingPopup$SettingListener {
    void onCameraChanged(boolean on);
}
