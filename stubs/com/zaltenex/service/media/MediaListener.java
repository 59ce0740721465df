// Stand-in for the live platform SDK's media service (com.zaltenex.service.media), which can't be had
// here: its callbacks.
package com.zaltenex.service.media;

public interface MediaListener {

    /**
     * A user's video stream came into the channel.
     */
    void onVideoStream(int uid, long streamId, long streamSubId);

    /**
     * An app (such as the whiteboard) showed a page whose video runs from start to end.
     */
    void onAppFrame(int appId, int pageNo, long start, long end);

    /**
     * The video being played is at start, of the range that ends at end.
     */
    void onVideoPosition(long start, long end);
}
