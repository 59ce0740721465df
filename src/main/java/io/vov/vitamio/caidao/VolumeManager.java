/*
 * Reads and sets the music stream's volume through the system AudioManager. Callers share one
 * instance, created on the first call to getInstance.
 */
package io.vov.vitamio.caidao;

import android.content.Context;
import android.media.AudioManager;

/**
 * The music stream's volume, which the controller's gestures change.
 */
public class VolumeManager {
    private static VolumeManager instance;
    private final AudioManager audioManager;

    private VolumeManager(Context context) {
        // The application context is used, so the instance keeps no reference to the context it
        // was built from.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The lock stops two threads from each building an instance. Later calls ignore the context
     * they pass.
     */
    public static synchronized VolumeManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeManager(context);
        }
        return instance;
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        // Flags are 0, so no system volume panel or sound appears. The level uses the same scale
        // as getMaxVolume().
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
