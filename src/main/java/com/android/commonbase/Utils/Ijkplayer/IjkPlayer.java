package com.android.commonbase.Utils.Ijkplayer;

import android.app.Activity;

import com.android.commonbase.Utils.Ijkplayer.media.IjkVideoView;

/**
 * {@link MediaPlayerWrapper} under the names some screens use.
 */
public class IjkPlayer extends MediaPlayerWrapper {

    /**
     * Same as {@link MediaPlayerWrapper.PlaybackListener}.
     */
    public interface Listener extends PlaybackListener {
    }

    public IjkPlayer(Activity activity, IjkVideoView videoView) {
        super(activity, videoView);
    }

    /**
     * Listener extends PlaybackListener, so this only narrows the accepted type; null clears the
     * listener.
     */
    public void setPlayerListener(Listener listener) {
        setPlaybackListener(listener);
    }

    /**
     * Sets the source and starts loading it; onPrepare follows when it is ready.
     */
    public void play(String url) {
        // setVideoPath posts onLoading before loading starts.
        setVideoPath(url);
    }
}
