// Stand-in for the live platform SDK's microphone service (com.zaltenex.service.mic), which can't be
// had here. No teacher runs a microphone queue in the channel here, so this user is never on the
// microphone (state 1; 2 would be on it) and the listeners are never called: the mic stays idle.
package com.zaltenex.service.mic;

import com.zaltenex.edusdk.SuiteService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MicService {

    private final List<MicListener> listeners = new CopyOnWriteArrayList<>();

    public void init(int appId, SuiteService suiteService) {
    }

    public void login(int uid, long sid, long subSid) {
    }

    public void uninit() {
        listeners.clear();
    }

    public void addListener(MicListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MicListener listener) {
        listeners.remove(listener);
    }

    public int getMicState() {
        return 1;
    }
}
