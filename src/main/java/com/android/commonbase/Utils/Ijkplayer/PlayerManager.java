package com.android.commonbase.Utils.Ijkplayer;

import android.app.Activity;

import com.android.commonbase.Utils.Ijkplayer.media.IjkVideoView;

/**
 * {@link MediaPlayerWrapper} under the names some screens use.
 */
public class PlayerManager extends MediaPlayerWrapper {

    /**
     * Same as {@link MediaPlayerWrapper.PlaybackListener}.
     */
    public interface PlayerListener extends PlaybackListener {
    }

    /**
     * Both arguments go straight to MediaPlayerWrapper; this class adds only names.
     */
    public PlayerManager(Activity activity, IjkVideoView videoView) {
        super(activity, videoView);
    }

    /**
     * Takes only PlayerManager.PlayerListener, not a plain PlaybackListener or
     * VideoPlayerHelper.PlayerListener, though none adds a method.
     */
    public void setPlayerListener(PlayerListener listener) {
        setPlaybackListener(listener);
    }

    /**
     * Sets the source and starts loading it; onPrepare follows when it is ready.
     */
    public void setDataSource(String url) {
        setVideoPath(url);
    }
}
