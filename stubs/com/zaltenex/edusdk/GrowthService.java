// Stand-in for the live platform SDK's exercise service (com.zaltenex.edusdk), which can't be had
// here. An answer the user commits is packed and sent to the channel on the primary service id; no
// teacher is in the channel here to give exercises, scores or results, so the listeners are never
// called.
package com.zaltenex.edusdk;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GrowthService {

    public interface ProtocolSender {
        void sendP2P(int serviceId, long tinyId, byte[] data);

        void sendMulticast(int serviceId, byte[] data);
    }

    private final List<GrowthListener> listeners = new CopyOnWriteArrayList<>();
    private ProtocolSender sender;
    private int primaryServiceId;

    public void init(String appVersion, int primaryServiceId, int secondaryServiceId) {
        this.primaryServiceId = primaryServiceId;
    }

    public void uninit() {
        listeners.clear();
        sender = null;
    }

    public void setProtocolSender(ProtocolSender sender) {
        this.sender = sender;
    }

    public void addListener(GrowthListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GrowthListener listener) {
        listeners.remove(listener);
    }

    public void login(int uid, long sid, long subSid) {
    }

    public void onProtocolArrived(int serviceId, byte[] data) {
    }

    public void commitAnswer(String answer) {
        if (sender != null) {
            sender.sendMulticast(primaryServiceId, answer.getBytes(Charset.forName("UTF-8")));
        }
    }
}
