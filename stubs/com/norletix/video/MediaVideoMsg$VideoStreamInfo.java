// Stand-in for the live platform media SDK's message data (com.norletix.video.MediaVideoMsg): the
// ids of a user's video stream in the channel.
package com.norletix.video;

public class MediaVideoMsg$VideoStreamInfo {

    public long streamId;
    public long streamSubId;
}
