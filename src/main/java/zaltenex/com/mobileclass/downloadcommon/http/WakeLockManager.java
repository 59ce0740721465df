/*
 * Keeps one process-wide partial wake lock and counts how many lockers hold it. getInstance builds
 * the singleton and its PowerManager lock on the first call, using the application context.
 * Lockers returned by createLocker call setHeld: it acquires the system lock when the count rises
 * from 0 and releases it when the count falls back to 0. All wake-lock work is synchronized on the
 * lock array, and a SecurityException is swallowed.
 */
package zaltenex.com.mobileclass.downloadcommon.http;

import android.content.Context;
import android.os.PowerManager;

/**
 * Manager WakeLock, 使用PARTIAL_WAKE_LOCK，保持CPU 运转，屏幕和键盘灯有可能是关闭的。
 */
public class WakeLockManager {

    private static WakeLockManager instance = null;

    public static WakeLockManager getInstance(Context context) {
        if (instance == null) {
            instance = new WakeLockManager();
            int poweLock = PowerManager.PARTIAL_WAKE_LOCK;// 保持CPU运转，屏幕和键盘灯有可能是关闭的
            instance.recreateWakeLock(context.getApplicationContext(), poweLock);
        }
        return instance;
    }

    private PowerManager.WakeLock wakeLock = null;
    private byte[] lock = new byte[] {};
    private int refCount = 0;

    /**
     * If an old lock is held when it is replaced, it is released and the new lock is acquired, so
     * recreating the lock does not drop it.
     */
    private void recreateWakeLock(Context context, int poweLock) {
        synchronized (lock) {
            boolean held = false;
            try {
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        held = true;
                        wakeLock.release();
                    }
                    wakeLock = null;
                }
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(poweLock | 0x20000000, WakeLockManager.class.getName());
                // With reference counting off, a single release frees the lock however many
                // acquires came before, so refCount alone does the counting.
                wakeLock.setReferenceCounted(false);
                if (held)
                    wakeLock.acquire();
            } catch (SecurityException e2) {
            }
        }
    }

    void setHeld(boolean held) {
        synchronized (lock) {
            try {
                if (wakeLock != null) {
                    if (held) {
                        // For example, the first locker moves the count from 0 to 1 and acquires
                        // the lock. A second locker moves it from 1 to 2 and makes no system call.
                        if (refCount++ == 0 && !wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                    } else {
                        // The lock is released only when the last holder leaves and the count
                        // returns to 0.
                        if (--refCount == 0 && wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                    }
                }
            } catch (SecurityException e) {
            }
        }
    }

    public WakeLockManager$WakeLocker createLocker() {
        return new WakeLockManager$WakeLocker(this);
    }

}
