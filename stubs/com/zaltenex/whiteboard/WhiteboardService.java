// Stand-in for the live platform SDK's whiteboard (com.zaltenex.whiteboard, a native library), which
// can't be had here. It draws the board on the app's GloveView in the colour it is given; the pages
// and strokes come from the teacher's protocol, and no teacher is in the channel here, so the board
// stays blank, no page has a type (0), and the listeners are never called.
package com.zaltenex.whiteboard;

import com.zaltenex.glove.GloveSubView;
import com.zaltenex.glove.GloveView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WhiteboardService {

    public interface ProtocolSender {
        void send(int serviceId, byte[] data);
    }

    private final List<WhiteboardListener> listeners = new CopyOnWriteArrayList<>();
    private int backgroundColor;

    public void init(IDownloader downloader, String path) {
    }

    public void uninit() {
        listeners.clear();
    }

    public void setProtocolSender(ProtocolSender sender) {
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTouchMode(int mode) {
    }

    public void addListener(WhiteboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WhiteboardListener listener) {
        listeners.remove(listener);
    }

    public void login(int uid, long subSid) {
    }

    public void logout() {
    }

    public void onProtocolArrived(byte[] data) {
    }

    /**
     * 1 for an audio page, 2 for a video page, 0 for any other (or unknown) page.
     */
    public int getFrameType(String frameId) {
        return 0;
    }

    /**
     * Asks the teacher's board for a page; with no teacher here, the board stays where it is.
     */
    public void goFrame(String frameId) {
    }

    public void setWhiteboardView(GloveView view, GloveSubView subView) {
        view.setBackgroundColor(backgroundColor);
    }
}
