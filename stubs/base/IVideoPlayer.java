/*
 * Stand-in for the Vitamio player library's player interface base.IVideoPlayer (not served by Maven
 * Central): the state query and the listener types the app's player screen and controller use.
 */
package base;

public interface IVideoPlayer {

    boolean isPlaying();

    interface OnPreparedListener {
        void onPrepared(IVideoPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IVideoPlayer player);
    }

    /** extra carries the FFmpeg error code (see VideoView). Returns true when handled. */
    interface OnErrorListener {
        boolean onError(IVideoPlayer player, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IVideoPlayer player, int percent);
    }

    interface OnBufferStateChangeListener {
        void onBufferStart();

        void onBufferEnd();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IVideoPlayer player);
    }
}
