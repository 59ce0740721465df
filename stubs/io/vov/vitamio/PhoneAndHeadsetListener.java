/*
 * Stand-in for the Vitamio player library's io.vov.vitamio.PhoneAndHeadsetListener (not served by
 * Maven Central): audio focus for music playback, and a listener told when a call starts or ends
 * and when the headset is plugged in or pulled out (or the audio becomes noisy).
 */
package io.vov.vitamio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneAndHeadsetListener {

    public interface PhoneAndHeadsetStateListener {
        /** true when a call rings or is taken, false when the phone is idle again. */
        void onPhoneStateChange(boolean pause);

        void onHeadsetChange(boolean plug);
    }

    private final Context context;
    private final AudioManager audioManager;
    private final TelephonyManager telephonyManager;
    private PhoneAndHeadsetStateListener listener;

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (listener != null) {
                listener.onPhoneStateChange(state != TelephonyManager.CALL_STATE_IDLE);
            }
        }
    };

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener == null) {
                return;
            }
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                listener.onHeadsetChange(false);
            } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && !isInitialStickyBroadcast()) {
                listener.onHeadsetChange(intent.getIntExtra("state", 0) == 1);
            }
        }
    };

    public PhoneAndHeadsetListener(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setPhoneAndHeadsetStateListener(PhoneAndHeadsetStateListener listener) {
        this.listener = listener;
    }

    public void requestAudioFocus() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }

    public void registerPhoneListener() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void unregisterPhoneListener() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    public void registerAlermHeadsetReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        context.registerReceiver(headsetReceiver, filter);
    }

    public void unregisterAlermHeadsetReceiver() {
        context.unregisterReceiver(headsetReceiver);
    }
}
