/*
 * Stand-in for the Vitamio player library's io.vov.vitamio.widget.VideoView (not served by Maven
 * Central), the fork the app's controller (io.vov.vitamio.caidao) was made for. It plays through
 * Android's own MediaPlayer: file:// and http(s) sources, prepared / completion / error / buffering
 * / seek-complete events, the start position, speed (API 23+), the time keeper, and the lecture
 * and speed hooks it hands the controller. Playing pauses with the screen's onPause and goes on in
 * its onResume, so onStart/onStop have nothing left to do; buffer size and the VLC cache are no-ops
 * (no VLC player). Errors reach the app with FFmpeg's codes in extra, as the app tests them.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import base.IVideoPlayer;

import io.vov.vitamio.caidao.LectureCallback;
import io.vov.vitamio.caidao.MediaController;
import io.vov.vitamio.caidao.OnPlaySpeedChangeListener;
import io.vov.vitamio.caidao.TimeKeeper;

public class VideoView extends SurfaceView implements IVideoPlayer, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        LectureCallback, OnPlaySpeedChangeListener {

    /** FFmpeg's AVERROR(ETIMEDOUT), MediaPlayer's MEDIA_ERROR_TIMED_OUT too. */
    public static final int ERROR_TIMED_OUT = -110;
    /** FFmpeg's AVERROR_HTTP_SERVER_ERROR: MediaPlayer's I/O failure (-1004) is reported as this. */
    public static final int ERROR_HTTP_SERVER_ERROR = -1482175992;

    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private boolean resumeOnResume;
    private long startPosition;
    private float speed = 1.0f;
    private String lectureHtml;
    private MediaController mediaController;
    private TimeKeeper timeKeeper;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnBufferStateChangeListener onBufferStateChangeListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    /** MediaPlayer's extra as the FFmpeg code: an I/O failure becomes a server error, others stay. */
    public static int toFFmpegError(int extra) {
        return extra == MediaPlayer.MEDIA_ERROR_IO ? ERROR_HTTP_SERVER_ERROR : extra;
    }

    /** Opens the source and starts it once prepared, at the position set last; null only stops. */
    public void setVideoPath(String path) {
        release();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        if (mediaController != null) {
            mediaController.setVideoPlayerInitializing();
        }
        try {
            player.setDataSource(getContext(), Uri.parse(path));
            player.prepareAsync();
        } catch (Exception e) {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void setPosition(long position) {
        startPosition = position;
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
            applySpeed();
            if (timeKeeper != null) {
                timeKeeper.start();
            }
            if (mediaController != null) {
                mediaController.updatePausePlay(true);
            }
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            if (timeKeeper != null) {
                timeKeeper.pause();
            }
            if (mediaController != null) {
                mediaController.updatePausePlay(false);
            }
        }
    }

    /** Pauses now and plays again on the next onResume (the screen opened over the player). */
    public void pauseAndNeedResumePlay() {
        if (isPlaying()) {
            pause();
            resumeOnResume = true;
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Before the source is prepared, the position it will start at. */
    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : startPosition;
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public void seekTo(long position) {
        if (player != null && prepared) {
            player.seekTo((int) position);
        } else {
            startPosition = position;
        }
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    public void stopPlayback() {
        release();
    }

    public void suspend() {
        release();
    }

    private void release() {
        if (player != null) {
            if (timeKeeper != null) {
                timeKeeper.pause();
            }
            player.release();
            player = null;
        }
        prepared = false;
    }

    public boolean isVLCPlayer() {
        return false;
    }

    public void setVLCCacheFileDir(String dir) {
    }

    /**
     * The size is dropped in this stub, unlike Vitamio's VideoView, which hands the buffer size on
     * to its player.
     */
    public void setBufferSize(int size) {
    }

    public void setLectureHtml(String html) {
        lectureHtml = html;
    }

    public void setTimeKeeper(TimeKeeper keeper) {
        timeKeeper = keeper;
        if (isPlaying()) {
            keeper.start();
        }
    }

    public void setMediaController(MediaController controller) {
        mediaController = controller;
        controller.setMediaPlayer(this);
        controller.setLectureCallback(this);
        controller.setOnPlaySpeedChangeListener(this);
        controller.setChangePlaySpeedAvailable(Build.VERSION.SDK_INT >= 23);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnBufferStateChangeListener(OnBufferStateChangeListener listener) {
        onBufferStateChangeListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void onStart() {
    }

    public void onPause() {
        if (isPlaying()) {
            pause();
            resumeOnResume = true;
        }
    }

    public void onResume() {
        if (resumeOnResume) {
            resumeOnResume = false;
            start();
        }
    }

    public void onStop() {
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= 23 && speed != 1.0f && isPlaying()) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void onPlaySpeedChange(float speed) {
        this.speed = speed;
        applySpeed();
    }

    @Override
    public String getLectureContent() {
        return lectureHtml;
    }

    @Override
    public void onLoadLecture() {
        if (mediaController != null) {
            mediaController.setLecture(lectureHtml);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (startPosition > 0) {
            mp.seekTo((int) startPosition);
        }
        // Here playback starts as soon as the source is prepared, even if start() was never
        // called; Vitamio's VideoView, like Android's, starts on prepare only when start() was
        // asked for beforehand.
        start();
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (mediaController != null) {
            mediaController.setVideoPlayerInitialized();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (timeKeeper != null) {
            timeKeeper.pause();
        }
        if (mediaController != null) {
            mediaController.updatePausePlay(false);
        }
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        if (timeKeeper != null) {
            timeKeeper.pause();
        }
        return onErrorListener == null || onErrorListener.onError(this, what, toFFmpegError(extra));
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (onBufferStateChangeListener != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                onBufferStateChangeListener.onBufferStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                onBufferStateChangeListener.onBufferEnd();
            }
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
