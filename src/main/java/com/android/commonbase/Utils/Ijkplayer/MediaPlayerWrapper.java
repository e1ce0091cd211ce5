/*
 * Turns the video view's prepared, completion, error and info callbacks into five event codes and
 * replays each one on the activity's UI thread as a PlaybackListener call. The constructor
 * registers those callbacks once. setVideoPath, start, resume and the info callback also emit
 * events, so the listener hears loading before the source is ready and play once frames render or
 * buffering ends. The listener is read when each queued runnable runs, so one that is set or
 * cleared later still decides who receives events already queued.
 */
package com.android.commonbase.Utils.Ijkplayer;

import android.app.Activity;
import android.media.MediaPlayer;

import com.android.commonbase.Utils.Ijkplayer.media.IjkVideoView;

/**
 * Plays a video in an {@link IjkVideoView} and reports the playback events to a
 * {@link PlaybackListener} on the UI thread.
 */
public class MediaPlayerWrapper {

    /**
     * Playback events.
     */
    public interface PlaybackListener {
        /**
         * The source is prepared; duration is known.
         */
        void onPrepare();

        /**
         * The source is loading or buffering.
         */
        void onLoading();

        /**
         * Frames are playing.
         */
        void onPlay();

        /**
         * The end was reached.
         */
        void onComplete();

        /**
         * The source could not be played.
         */
        void onError();
    }

    private final Activity mActivity;
    private final IjkVideoView mVideoView;
    /**
     * May be null; events that arrive while it is null are dropped.
     */
    private PlaybackListener mListener;

    public MediaPlayerWrapper(Activity activity, IjkVideoView videoView) {
        mActivity = activity;
        mVideoView = videoView;
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                post(EVENT_PREPARE);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                post(EVENT_COMPLETE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                post(EVENT_ERROR);
                // Returning true reports the error as handled.
                return true;
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start maps to loading; buffering end or the first rendered frame maps
                // to play; other info codes emit nothing but are still reported as handled.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    post(EVENT_LOADING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    post(EVENT_PLAY);
                }
                return true;
            }
        });
    }

    public void setPlaybackListener(PlaybackListener listener) {
        mListener = listener;
    }

    /**
     * Sets the source and starts loading it; onPrepare follows when it is ready.
     */
    public void setVideoPath(String url) {
        // Loading is emitted before the path is set, so the listener hears it ahead of the prepare
        // event.
        post(EVENT_LOADING);
        mVideoView.setVideoPath(url);
    }

    /**
     * Starts playing (at once if prepared, else as soon as prepared).
     */
    public void start() {
        boolean wasPlaying = mVideoView.isPlaying();
        mVideoView.start();
        // Play is emitted only on a change from not playing to playing. If the source is not yet
        // prepared, isPlaying stays false and no event is sent here.
        if (!wasPlaying && mVideoView.isPlaying()) {
            post(EVENT_PLAY);
        }
    }

    public void pause() {
        mVideoView.pause();
    }

    /**
     * Continues a paused playback; does nothing otherwise.
     */
    public void resume() {
        // Start runs only from the paused state, so a player that has not started or is already
        // playing is left alone.
        if (mVideoView.isPaused()) {
            start();
        }
    }

    public boolean isPaused() {
        return mVideoView.isPaused();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void seekTo(int msec) {
        mVideoView.seekTo(msec);
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public int getDuration() {
        return mVideoView.getDuration();
    }

    /**
     * Stops playback and frees the player.
     */
    public void release() {
        mVideoView.stopPlayback();
    }

    /**
     * These codes are used only inside post; any code other than 0 to 3 falls to onError.
     */
    private static final int EVENT_PREPARE = 0;
    private static final int EVENT_LOADING = 1;
    private static final int EVENT_PLAY = 2;
    private static final int EVENT_COMPLETE = 3;
    private static final int EVENT_ERROR = 4;

    private void post(final int event) {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlaybackListener listener = mListener;
                if (listener == null) {
                    return;
                }
                switch (event) {
                    case EVENT_PREPARE:
                        listener.onPrepare();
                        break;
                    case EVENT_LOADING:
                        listener.onLoading();
                        break;
                    case EVENT_PLAY:
                        listener.onPlay();
                        break;
                    case EVENT_COMPLETE:
                        listener.onComplete();
                        break;
                    // Also covers EVENT_ERROR.
                    default:
                        listener.onError();
                        break;
                }
            }
        });
    }
}
