/*
 * A per-holder handle onto the shared WakeLockManager. The held flag turns repeated acquire or
 * release calls into no-ops, so each locker adds at most one to the manager's count and removes
 * only what it added.
 */
package zaltenex.com.mobileclass.downloadcommon.http;

/**
 * Wake locker, 通过 WakeLockManager 引用计数地持有 WakeLock
 */
public class WakeLockManager$WakeLocker {
    private boolean held;
    private WakeLockManager manager;

    public WakeLockManager$WakeLocker(WakeLockManager manager) {
        this.manager = manager;
    }

    public synchronized void acquire() {
        if (!held) {
            this.manager.setHeld(true);
            held = true;
        }
    }

    public synchronized void release() {
        if (held) {
            this.manager.setHeld(false);
            held = false;
        }
    }
}
