// Stand-in for the live platform SDK's media service (com.zaltenex.service.media), which can't be
// had here. It hands video on to the channel's media front end (MediaVideoImp, the login's media
// handle). No one publishes a stream in the channel here, so it knows of none and calls its
// listeners never: media stays idle.
package com.zaltenex.service.media;

import com.norletix.video.MediaVideoImp;
import com.norletix.video.MediaVideoMsg$VideoStreamInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaService {

    private final List<MediaListener> listeners = new CopyOnWriteArrayList<>();
    private MediaVideoImp media;

    public void init(MediaVideoImp media) {
        this.media = media;
    }

    public void uninit() {
        listeners.clear();
        media = null;
    }

    public void addListener(MediaListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MediaListener listener) {
        listeners.remove(listener);
    }

    /**
     * Null: no user publishes a stream for any app here.
     */
    public MediaVideoMsg$VideoStreamInfo getVideoStreamInfo(int appId, int uid) {
        return null;
    }

    /**
     * The media session opens a stream under the group it was published in, its sub id.
     */
    public void startVideo(long streamId, long streamSubId) {
        media.startVideo(streamSubId, streamId);
    }

    public void stopVideo(long streamId, long streamSubId) {
        media.stopVideo(streamSubId, streamId);
    }
}
