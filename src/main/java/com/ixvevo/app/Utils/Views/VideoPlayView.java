package com.ixvevo.app.Utils.Views;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ixvevo.app.UI.Community.Impl.PlayVideoImpl;

/**
 * Inline video player of the community movie page: a video surface with a play/pause button and
 * a full-screen toggle that asks the owning page to enter or leave full screen.
 */
public class VideoPlayView implements View.OnClickListener {

    private final PlayVideoImpl mImpl;
    private final FrameLayout mRoot;
    private final VideoView mVideoView;
    private final ImageView mPlayButton;
    private final ImageView mFullscreenButton;
    private boolean mFullscreen;
    private int mPausedPosition;

    /**
     * @param activity the page's activity (the player lives in its window)
     * @param context  context for the player's views
     * @param impl     the page, asked to enter or leave full screen
     */
    public VideoPlayView(Activity activity, Context context, PlayVideoImpl impl) {
        mImpl = impl;
        mRoot = new FrameLayout(context);
        // Opaque black shows around the video where it does not fill the frame.
        mRoot.setBackgroundColor(0xFF000000);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mVideoView = new VideoView(context);
        mRoot.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mPlayButton = new ImageView(context);
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        mRoot.addView(mPlayButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        mRoot.addView(mFullscreenButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        mPlayButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        // Tapping the video toggles play/pause just like the play button.
        mVideoView.setOnClickListener(this);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The play button reappears at the end; tapping it then calls start() again.
                mPlayButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /** The player's view, to be added to a container of the page. */
    public View getView() {
        return mRoot;
    }

    /** Sets the video and starts playing it. */
    public void setVideoPath(String url) {
        // A null url is ignored, and whatever was set before stays.
        if (url == null) return;
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
        mPlayButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mFullscreenButton) {
            // The flag alternates on each click of this button, and the page is asked to switch to
            // match it.
            mFullscreen = !mFullscreen;
            if (mFullscreen) mImpl.enterFullscreen();
            else mImpl.exitFullscreen();
        } else if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayButton.setVisibility(View.VISIBLE);
        } else {
            mVideoView.start();
            mPlayButton.setVisibility(View.GONE);
        }
    }

    public void onPause() {
        if (mVideoView.isPlaying()) {
            // The position is saved for onResume, which seeks to it. Playback is not restarted;
            // the play button stays shown.
            mPausedPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            mPlayButton.setVisibility(View.VISIBLE);
        }
    }

    public void onResume() {
        // A value of 0 means nothing was saved, or playback was paused at the very start.
        if (mPausedPosition > 0) mVideoView.seekTo(mPausedPosition);
    }

    public void onDestroy() {
        // stopPlayback releases the player; after this, playback needs a new setVideoPath.
        mVideoView.stopPlayback();
    }
}
