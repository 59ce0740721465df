// Stand-in for the live platform SDK's class suite (com.zaltenex.edusdk, a native library), which
// can't be had here. The suite runs the class room from the teacher's protocol; no teacher is in the
// channel here, so no protocol arrives, no app (whiteboard, video, share) is active, no teacher or
// camera is on, and the listeners are never called: the room stays idle.
package com.zaltenex.edusdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SuiteService {

    public interface ProtocolSender {
        void send(byte[] buffer);
    }

    private final List<SuiteListener> listeners = new CopyOnWriteArrayList<>();

    public void init() {
    }

    public void uninit() {
        listeners.clear();
    }

    public void setProtocolSender(ProtocolSender sender) {
    }

    public void addListener(SuiteListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SuiteListener listener) {
        listeners.remove(listener);
    }

    public void login(int uid, long sid, long subSid) {
    }

    public void onProtocolArrived(byte[] data) {
    }

    /**
     * The active app; 0 is none.
     */
    public int getAppId() {
        return 0;
    }

    /**
     * 0: no teacher in the room.
     */
    public int getTeacherUid() {
        return 0;
    }

    public boolean isTeacherCameraOn() {
        return false;
    }

    /**
     * The page the teacher shares; null while none is.
     */
    public String getWebShareUrl() {
        return null;
    }
}
