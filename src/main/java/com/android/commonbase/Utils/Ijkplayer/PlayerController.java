/*
 * Drives an IjkVideoView through a MediaPlayerWrapper and mirrors playback onto a seek bar, a
 * cover image, a loading spinner and a UiCallback. play() and pause() both go through
 * setPlaybackState, which starts, resumes or pauses the player, or marks a start as pending until
 * onPrepare fires. The wrapper's PlaybackListener callbacks then update the shared flags and
 * views. While playing, a handler loop polls position and duration once a second and calls
 * onComplete when the position passes the duration. Pausing saves a frame to shortcutPath on a
 * pool thread and shows it as the cover.
 */
package com.android.commonbase.Utils.Ijkplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.android.commonbase.Utils.Ijkplayer.media.IjkVideoView;
import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.Utils.Utils.TimeFormat;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.thread.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;

public class PlayerController implements MediaPlayerWrapper.PlaybackListener {

    /**
     * Hooks the controller uses to report formatted time text, a progress percent and the
     * load/play state to the hosting screen.
     */
    public interface UiCallback {

        public void updateStartTime(String text);

        public void updateTotalTime(String text);

        public void updateProcess(int percent);

        public void uiLoadInit();

        public void uiLoadStart();

        public void uiLoadPause();

        public void uiLoadSuccess();

        public void uiLoadFail();
    }

    private IjkVideoView videoView;
    private MediaPlayerWrapper player;
    private SeekBar seekBar;
    /**
     * Last known playback position, set by progress ticks and seeks; zero makes the next play()
     * prepare the url again.
     */
    private int currentPosition;
    private String url;
    // 准备完成后为true
    private boolean prepared = false;
    // 准备完成或开始播放后为true, 出错时为false
    private boolean playable = false;
    // 准备操作未完成时置为true
    private boolean pendingStart = false;
    // 拖动进度条时为true
    private boolean seeking = false;
    // 请求播放时为true, 请求暂停时为false
    private boolean active = false;
    /**
     * One-shot flag: the next start or onPlay pauses right away and then clears it.
     */
    private boolean pauseRequested;
    // 播放进度超过总时长时为true
    private boolean reachedEnd;

    private Activity activity;
    private ImageView coverView;
    private ProgressBar loadingView;
    private UiCallback uiCallback;
    private String shortcutPath;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * controller.
     */
    private Handler handler;
    // 准备完成后延迟执行挂起的播放操作
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            setPlaybackState(true);
        }
    };
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Cleared on each tick so a true value only lasts from the end check below until
                // the next onPlay consumes it.
                reachedEnd = false;
                int currentPosition = player.getCurrentPosition();
                final int totalLength = player.getDuration();
                PlayerController.this.currentPosition = currentPosition;
                uiCallback.updateStartTime(TimeFormat.formatTime(currentPosition));
                uiCallback.updateTotalTime(TimeFormat.formatTime(totalLength));
                // Example: position 30000 with duration 120000 gives 30000 / 120000 * 100 = 25.
                final int progress = (int) (currentPosition * 1.0 / totalLength * 100);
                uiCallback.updateProcess(progress);
                seekBar.setProgress(progress);
                // Reposts itself before the end check; onComplete then removes all handler
                // callbacks, which cancels this tick too.
                handler.postDelayed(progressRunnable, 1000);
                if (currentPosition > totalLength && totalLength > 0) {
                    reachedEnd = true;
                    onComplete();
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    };

    public PlayerController(Activity activity, IjkVideoView videoView, SeekBar seekBar, ImageView coverView, ProgressBar loadingView, UiCallback uiCallback, String shortcutPath) {
        this.activity = activity;
        this.videoView = videoView;
        this.seekBar = seekBar;
        this.coverView = coverView;
        this.loadingView = loadingView;
        this.uiCallback = uiCallback;
        this.shortcutPath = shortcutPath;
        handler = new Handler();
        player = new MediaPlayerWrapper(activity, videoView);
        player.setPlaybackListener(this);
        player.setPlaybackListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code, including each tick's setProgress, must not trigger a
                // seek.
                if (!fromUser) {
                    return;
                }
                // Before preparation or after an error, dragging only resets the reported percent
                // to 0.
                if (!playable) {
                    PlayerController.this.uiCallback.updateProcess(0);
                    return;
                }
                player.pause();

                // Maps the bar percent back to a position; e.g. 25 of duration 120000 seeks to
                // 30000 + 1 = 30001.
                int startPosition = (int) (PlayerController.this.seekBar.getProgress() / 100.0 * player.getDuration()) + 1;
                player.seekTo(startPosition);
                int currentPosition = player.getCurrentPosition();
                PlayerController.this.currentPosition = currentPosition;
                PlayerController.this.uiCallback.updateStartTime(TimeFormat.formatTime(currentPosition));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!playable) {
                    return;
                }
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!playable) {
                    return;
                }
                seeking = false;
                // Resumes from the position saved in onProgressChanged.
                play();
            }
        });
        this.uiCallback.uiLoadInit();
    }

    public void setUrl(String url) {
        this.url = url;
        // Hands the path straight to the wrapper; prepared is not changed here.
        player.setVideoPath(url);
    }

    public void setRtspMode(boolean value) {
        videoView.setRtsp(value);
    }

    /**
     * Takes effect on the next setPlaybackState(true) or onPlay, not immediately.
     */
    public void requestPause() {
        pauseRequested = true;
    }

    private void prepareUrl() {
        try {
            // Cleared so that setPlaybackState waits for onPrepare again after the path is re-set.
            prepared = false;
            setUrl(url);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void play() {
        // A zero position means nothing has played yet or onComplete reset it, so the source is
        // set again first.
        if (currentPosition == 0) {
            prepareUrl();
        }
        // Removing before posting keeps a single progress loop running when play() is called
        // repeatedly.
        handler.removeCallbacks(progressRunnable);
        player.seekTo(currentPosition);
        setPlaybackState(true);
        handler.post(progressRunnable);
    }

    public void pause() {
        handler.removeCallbacks(progressRunnable);
        setPlaybackState(false);
        // 截取缩略图
        captureShortcut();
    }

    public void release() {
        // Cancels pending progress ticks and a delayed playRunnable; the player itself is left as
        // is.
        handler.removeCallbacksAndMessages(null);
    }

    private long saveBitmap(String saveUrl, Bitmap bitmap) {
        try {
            File file = new File(saveUrl);
            // An existing file is deleted so the new image fully replaces it.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Returns the written byte count, or 0 on any exception, which callers treat as too
            // small to use.
            return file.length();
        } catch (Exception e) {
            LogUtils.logException(e);
            return 0;
        }
    }

    public void captureShortcut() {
        // Grabs and saves the frame off the UI thread; only the cover update is posted back to it.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = videoView.getShortcut();
                    if (bitmap != null) {
                        final long size = saveBitmap(shortcutPath, bitmap);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Images of 5000 bytes or less are saved but not shown as the
                                // cover.
                                if (size > 5000) {
                                    setCoverBitmap(bitmap);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // If grabbing on the pool thread throws, the whole grab and save is retried
                    // once on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = videoView.getShortcut();
                                if (bitmap != null) {
                                    long size = saveBitmap(shortcutPath, bitmap);
                                    if (size > 5000) {
                                        setCoverBitmap(bitmap);
                                    }
                                }
                            } catch (Exception e2) {
                                LogUtils.logException(e2);
                            }
                        }
                    });
                }
            }
        });
    }

    private void setPlaybackState(boolean play) {
        try {
            // Records the requested state; onLoading and onError act only while this is true.
            active = play;
            if (play) {
                uiCallback.uiLoadStart();
                setCoverVisible(false);
                // A paused player is resumed in place instead of started again.
                if (player.isPaused()) {
                    pendingStart = false;
                    player.resume();
                } else {
                    // Without a url there is nothing to start, so pendingStart is set; otherwise
                    // start() is called before preparation finishes.
                    if (!prepared) {
                        if (FileUtils.isEmpty(url)) {
                            pendingStart = true;
                        } else {
                            pendingStart = false;
                            player.start();
                            setCoverVisible(false);
                        }
                    } else {
                        pendingStart = false;
                        player.start();
                        setCoverVisible(false);
                    }
                }
                // Honours a requestPause() made before this start by pausing right after starting
                // and showing the cover.
                if (pauseRequested) {
                    player.pause();
                    pauseRequested = false;
                    uiCallback.uiLoadPause();
                    setLoadingVisible(false);
                    setCoverVisible(true);
                }
            } else {
                // Pausing shows the cover and hides the spinner before the player itself is
                // paused.
                uiCallback.uiLoadPause();
                setLoadingVisible(false);
                setCoverVisible(true);
                pendingStart = false;
                player.pause();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onPrepare() {
        try {
            playable = true;
            prepared = true;
            // A start requested before preparation is replayed one second later via playRunnable.
            if (pendingStart) {
                handler.postDelayed(playRunnable, 1000);
                pendingStart = false;
            }
            int totalLength = player.getDuration();
            uiCallback.updateTotalTime(TimeFormat.formatTime(totalLength));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onLoading() {
        // Buffering shows the spinner only while playback is wanted.
        if (active) {
            setLoadingVisible(true);
        }
    }

    @Override
    public void onPlay() {
        try {
            // Set by the progress loop when the end was passed; the first onPlay after that is
            // ignored and clears the flag.
            if (reachedEnd) {
                reachedEnd = false;
                return;
            }
            // While the seek bar is being dragged, the success state and view changes are skipped.
            if (!seeking && !reachedEnd) {
                uiCallback.uiLoadSuccess();
                setLoadingVisible(false);
                setCoverVisible(false);
            }
            playable = true;

            // Same one-shot pause as in setPlaybackState, for a pause requested while the player
            // was still starting.
            if (pauseRequested) {
                player.pause();
                pauseRequested = false;
                uiCallback.uiLoadPause();
                setLoadingVisible(false);
                setCoverVisible(true);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onComplete() {
        try {
            // Pauses and shows the cover, then clears every handler task and resets the position
            // so the next play() prepares the url again.
            setPlaybackState(false);
            pendingStart = false;
            handler.removeCallbacksAndMessages(null);
            currentPosition = 0;
            uiCallback.uiLoadInit();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onError() {
        try {
            // Makes the seek bar listener ignore input until onPrepare or onPlay sets it again.
            playable = false;
            // Failure is reported only while playback is wanted; the progress loop is stopped then
            // too.
            if (active) {
                handler.removeCallbacksAndMessages(null);
                uiCallback.uiLoadFail();
                setLoadingVisible(false);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Posted to the UI thread because callers include player callbacks and pool threads; a null
     * cover view is ignored.
     */
    private void setCoverVisible(final boolean visible) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (coverView != null) {
                    if (visible) {
                        coverView.setVisibility(View.VISIBLE);
                    } else {
                        coverView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as setCoverVisible; a null loading view is ignored.
     */
    private void setLoadingVisible(final boolean visible) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    if (visible) {
                        loadingView.setVisibility(View.VISIBLE);
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Only non-null bitmaps replace the cover image.
     */
    private void setCoverBitmap(final Bitmap bitmap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (coverView != null) {
                    if (bitmap != null) {
                        coverView.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }
}
