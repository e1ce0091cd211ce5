/*
 * Plays one source at a time: setVideoPath hands the path to openVideo, which drops any old
 * MediaPlayer, builds a new one wired to the inner listeners and starts preparing it
 * asynchronously. The inner listeners update the state fields first and then forward each event to
 * the listener set from outside. Two state fields work together: mCurrentState records where the
 * player is, and mTargetState records what the caller last asked for, so a start() made while
 * preparing takes effect in onPrepared. The drawing Surface and the player can appear in either
 * order, and whichever comes second joins them. Each new video size triggers a layout pass that
 * fits the TextureView inside this view.
 */
package com.android.commonbase.Utils.Ijkplayer.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * Video view drawing an {@link MediaPlayer} into a TextureView, kept at the aspect ratio of the
 * video. It follows the states of a player (idle, preparing, prepared, playing, paused, completed,
 * error) and remembers a start or seek asked for before the video is prepared.
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private final TextureView mTextureView;
    /**
     * Wraps the TextureView's SurfaceTexture; it is null until the texture is available and again
     * after the texture is destroyed.
     */
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private String mPath;
    private boolean mRtsp;

    /**
     * mCurrentState is one of the STATE_ constants for the player as it stands; mTargetState is
     * the state asked for by start(), pause() or an error, and it can run ahead of mCurrentState.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * A position in milliseconds held until prepare finishes; 0 means no seek is pending.
     */
    private int mSeekWhenPrepared;
    private int mVideoWidth;
    private int mVideoHeight;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Marks the source as an RTSP live stream; such a stream is not resumed at a saved position.
     */
    public void setRtsp(boolean rtsp) {
        mRtsp = rtsp;
    }

    public boolean isRtsp() {
        return mRtsp;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * Sets the source (a path or URL) and starts preparing it.
     */
    public void setVideoPath(String path) {
        mPath = path;
        // A new source starts from the beginning, even when seekTo was called for the previous
        // one.
        mSeekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        // release(false) keeps mTargetState, so a start() asked for earlier also plays this source
        // once it is prepared; an empty path leaves the view idle with no player.
        release(false);
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mPath));
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // The inner listener is called directly, so the outside error listener hears about a
            // bad source the same way it hears about a playback error.
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * True only for prepared, playing, paused or completed, the states in which the player's calls
     * below are made.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    /**
     * Starts playing, or plays as soon as the video is prepared.
     */
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // Set in every case, so a call made while preparing is carried out by onPrepared.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // Before prepare only mTargetState changes, which cancels a pending start().
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Whether playback was paused by {@link #pause()}.
     */
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * Moves to msec, or to msec once the video is prepared.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            // Kept until onPrepared; a later setVideoPath resets it to 0.
            mSeekWhenPrepared = msec;
        }
    }

    public int getDuration() {
        // -1 tells callers the length is not known yet, unlike getCurrentPosition, which reports
        // 0.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Stops playback and frees the player.
     */
    public void stopPlayback() {
        release(true);
    }

    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
        // Only stopPlayback forgets the requested state; opening a new source keeps it.
        if (clearTargetState) {
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * The frame shown now, or null when none is drawn.
     */
    public Bitmap getShortcut() {
        return mTextureView.isAvailable() ? mTextureView.getBitmap() : null;
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            requestLayout();
            // Live RTSP streams skip the pending seek, and the pending value is cleared in both
            // cases.
            if (mSeekWhenPrepared != 0 && !mRtsp) {
                mp.seekTo(mSeekWhenPrepared);
            }
            mSeekWhenPrepared = 0;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // mCurrentState is checked again because the outside listener may already have called
            // start(), pause() or stopPlayback(), which moves the state away from PREPARED.
            if (mTargetState == STATE_PLAYING && mCurrentState == STATE_PREPARED) {
                start();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mp, what, extra);
            }
            return true;
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    };

    /**
     * Fits the video inside the view, keeping its aspect ratio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Until both sizes are known, the TextureView keeps the measure given by super, which
        // fills the view.
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            int childWidth = width;
            int childHeight = height;
            // Compares the aspect ratios by cross-multiplying; a wider video fills the width.
            // Example: a 1080x1920 view with a 1920x1080 video gives 3686400 > 1166400, so
            // childHeight = 1080*1080/1920 = 607 (integer division) and the width stays 1080.
            if (mVideoWidth * height > width * mVideoHeight) {
                childHeight = width * mVideoHeight / mVideoWidth;
            } else {
                // A taller video fills the height; e.g. a 1920x1080 view with a 1080x1920 video
                // gives childWidth = 1080*1080/1920 = 607.
                childWidth = height * mVideoWidth / mVideoHeight;
            }
            mTextureView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A player made before the texture existed is attached here.
        mSurface = new Surface(surface);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached first so it never draws into a released Surface.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // True lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
