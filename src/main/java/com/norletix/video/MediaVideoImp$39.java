/*
 * Polls the Wi-Fi signal strength and pushes it to the owner's channel session when it changes. It
 * then reschedules itself using the owner's wifiUpdateInterval.
 */
package com.norletix.video;

import android.net.wifi.WifiInfo;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$39 implements Runnable {
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$39(MediaVideoImp mediaVideoImp) {
        this.mediaVideoImp = mediaVideoImp;
    }

    @Override
    public void run() {
        WifiInfo wifiInfo = this.mediaVideoImp.getWifiInfo();
        if (wifiInfo != null) {
            int rssi = wifiInfo.getRssi();
            // lastRssi is updated only after a push. A reading taken while the session is null is
            // therefore sent on a later pass once a session exists.
            if (this.mediaVideoImp.lastRssi != rssi && this.mediaVideoImp.mChannelSession != null) {
                this.mediaVideoImp.mChannelSession.updateWifiInfo(rssi);
                this.mediaVideoImp.lastRssi = rssi;
            } else {
                YLog.info((Object) this, "[call] mUpdateWifiInfoTask mChannelSession is null or lastrssi = rssi(%d)", Integer.valueOf(rssi));
            }
            // The task reschedules only when getWifiInfo returned non-null, so a null result ends
            // the polling chain.
            this.mediaVideoImp.scheduleWifiUpdate(this, this.mediaVideoImp.wifiUpdateInterval);
        }
    }
}
