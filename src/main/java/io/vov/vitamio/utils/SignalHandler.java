package io.vov.vitamio.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly and hands it to handleMessage (null once the
 * owner is gone). A signal message replaces any pending message with the same what, so repeated
 * signals never pile up.
 */
public abstract class SignalHandler<T> extends Handler {

    private final WeakReference<T> ownerRef;

    public SignalHandler(T owner) {
        super(Looper.getMainLooper());
        ownerRef = new WeakReference<T>(owner);
    }

    protected abstract void handleMessage(T owner, Message msg);

    @Override
    public final void handleMessage(Message msg) {
        handleMessage(ownerRef.get(), msg);
    }

    public final boolean sendSignalMessage(Message msg) {
        removeMessages(msg.what);
        return sendMessage(msg);
    }

    public final boolean sendSignalMessageDelayed(Message msg, long delayMillis) {
        removeMessages(msg.what);
        return sendMessageDelayed(msg, delayMillis);
    }
}
