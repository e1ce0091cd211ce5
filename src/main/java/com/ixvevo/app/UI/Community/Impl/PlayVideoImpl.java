/*
 * Plays one movie natively above its web discussion page and lets the user reply with text and an
 * optional photo. onResult stores the PlayVideoBean and the finish callback, then calls init().
 * initView inflates the reply bottom sheet, sizes the video frame to 16:9 of the screen width and
 * adds a VideoPlayView; initData loads the web page, creates the sheet and asks
 * MovieTopicPresenter for the play URL. One onClick routes photo picking, collecting, removing the
 * photo, opening the sheet and posting, while enterFullscreen and exitFullscreen switch
 * orientation, system bars and frame size.
 */
package com.ixvevo.app.UI.Community.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.FullScreenUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.ScreenUtils;
import com.android.commonbase.Utils.Utils.SystemUiUtils;
import com.ixvevo.app.Api.MovieDetail.MovieDetailRespone;
import com.ixvevo.app.Bean.WebBean.PlayVideoBean;
import com.ixvevo.app.Presenter.Community.MovieTopicPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.CommunityWebImpl;
import com.ixvevo.app.UI.Community.PlayVideoActivity;
import com.ixvevo.app.UI.Community.callbacks.PlayVideoCallback;
import com.ixvevo.app.Utils.Base.BaseCameraActivity;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.Views.VideoPlayView;

import java.io.File;

public class PlayVideoImpl<T extends MBasePresenter> extends CommunityWebImpl<T> implements PlayVideoCallback {
    private PlayVideoBean video;

    private RelativeLayout bottomContent;
    private LinearLayout commentButton;
    private ImageView collectButton;
    private LinearLayout videoContainer;
    private VideoPlayView videoPlayer;
    private ImageView backButton;

    private BottomSheetDialog replySheet;
    private View replySheetView;
    private EditText replyInput;
    private FrameLayout replyImageContainer;
    private ImageView replyImage;
    private ImageView replyImageDelete;
    private LinearLayout replyBottomBar;
    private ImageView replyPhotoButton;
    private TextView postButton;
    /**
     * Picked reply photo; null when none is chosen or after a removal or a successful post, and
     * passed as is to the upload.
     */
    private File replyPhoto;
    /**
     * Copied from the bean in initData and used when posting, so a post needs initData to have
     * run.
     */
    private String movieId;

    private FrameLayout videoFrame;
    /**
     * Screen width read once in initView; exitFullscreen reuses it to restore the portrait frame
     * height.
     */
    private int screenWidth;

    public PlayVideoImpl(Activity activity, Context context, boolean rootView) {
        super(activity, context, rootView);
    }

    @Override
    public void onResult(PlayVideoBean video, BaseActivity.FinishCallback listener) {
        this.video = video;
        mFinishListener = listener;
        init();
    }

    @Override
    public void initView() {
        super.initView();
        // Inflated with no parent so it can become the content of the BottomSheetDialog built
        // later in initData; its views are looked up here so setListener can attach to them.
        replySheetView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_replytopic,
                null);
        replyInput = (EditText) replySheetView.findViewById(R.id.et_replytopic);
        replyImageContainer = (FrameLayout) replySheetView.findViewById(R.id.fl_imageshow);
        replyImage = (ImageView) replySheetView.findViewById(R.id.iv_imageshow);
        replyImageDelete = (ImageView) replySheetView.findViewById(R.id.iv_imageshow_del);
        replyBottomBar = (LinearLayout) replySheetView.findViewById(R.id.ll_replytopic_bottom);
        replyPhotoButton = (ImageView) replySheetView.findViewById(R.id.iv_replytopic_bottom);
        postButton = (TextView) replySheetView.findViewById(R.id.tv_replycomment_post);
        bottomContent = (RelativeLayout) findViewById(R.id.rl_reply_bottom_content);
        commentButton = (LinearLayout) findViewById(R.id.ll_reply_comment);
        collectButton = (ImageView) findViewById(R.id.iv_reply_collect);
        videoContainer = (LinearLayout) findViewById(R.id.ll_community_videocontent);
        backButton = (ImageView) findViewById(R.id.iv_back);
        videoFrame = (FrameLayout) findViewById(R.id.fl_community_videocontent);

        // 16:9 video area across the full screen width
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        // For example a width of 1080 gives 1080 * 9 / 16 = 607.5, which the cast truncates to 607
        // pixels.
        int videoHeight = (int) (screenWidth * 9f / 16f);
        videoFrame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight));

        // The player receives this object as well as the activity and context, and its view is
        // added to videoContainer.
        videoPlayer = new VideoPlayView(getActivity(), getContext(), this);
        videoContainer.addView(videoPlayer.getView());
    }

    @Override
    public void setListener() {
        super.setListener();
        commentButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        replyImageDelete.setOnClickListener(this);
        replyPhotoButton.setOnClickListener(this);
        postButton.setOnClickListener(this);

        // Back closes the screen directly instead of going through onClick.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        String url = "&accessToken=" + getToken() + "&lang=" + getLanguage();
        wv_community.loadUrl("https://dev-webapp.example/#/videoPlay?movieId=" + video.getMovieId()
                + url);

        movieId = video.getMovieId();
        // The sheet is built here from the replySheetView that initView inflated, so initView must
        // run first.
        replySheet = new BottomSheetDialog(getContext());
        replySheet.setContentView(replySheetView);

        ((MovieTopicPresenter) mPresenter).loadMovieDetail(video.getMovieId(), new ClickEvents.ResultListener() {
            @Override
            public void onFinishSuccess(Object obj) {
                try {
                    MovieDetailRespone respone = (MovieDetailRespone) obj;
                    if (respone != null) {
                        videoPlayer.setVideoPath(respone.getData().getPlayUrl());
                    }
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
            }

            @Override
            public void onFinishFail(Object obj) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_replytopic_bottom:
                ((PlayVideoActivity) getActivity()).showCameraPopwindow(view, false, false, new BaseCameraActivity.IPhotoPickListener() {
                    @Override
                    public void onPhotoPickComplete(String photoPath) {
                        replyImageContainer.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageSimple(getContext(), photoPath, replyImage);
                        replyPhoto = new File(photoPath);
                    }
                });
                break;
            case R.id.iv_reply_collect:
                ((MovieTopicPresenter) mPresenter).requestData(video.getMovieId(), new ClickEvents.ResultListener() {
                    @Override
                    public void onFinishSuccess(Object obj) {
                        collectButton.setImageResource(R.drawable.common_btn_collection_sel);
                    }

                    @Override
                    public void onFinishFail(Object obj) {

                    }
                });
                break;
            case R.id.iv_imageshow_del:
                // This hides the preview and drops the picked file, so the next post sends no
                // photo.
                replyImageContainer.setVisibility(View.GONE);
                replyPhoto = null;
                break;
            case R.id.ll_reply_comment:
                replySheet.show();
                break;
            case R.id.tv_replycomment_post:
                ((MovieTopicPresenter) mPresenter).uploadFile2(movieId, replyInput.getText().toString(), "B03B07", replyPhoto,
                        new ClickEvents.ResultListener() {
                            @Override
                            public void onFinishSuccess(Object obj) {
                                // Reload the web page so the new reply appears, then hide and
                                // clear the sheet, including replyPhoto.
                                wv_community.reload();
                                replySheet.hide();
                                replyInput.setText("");
                                replyImageContainer.setVisibility(View.GONE);
                                replyPhoto = null;
                            }

                            @Override
                            public void onFinishFail(Object obj) {
                            }
                        });
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the screen pauses playback as well.
        videoPlayer.onPause();
    }

    public void enterFullscreen() {
        try {
            // Forces landscape, hides the status and navigation bars and lets the frame fill the
            // screen; an exception is recorded and leaves the steps done so far in place.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FullScreenUtils.setFullScreen(getActivity(), true);
            SystemUiUtils.hideSystemUi(getContext(), getActivity().getWindow());
            videoFrame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    public void exitFullscreen() {
        try {
            // Reverses enterFullscreen: portrait orientation, system bars shown again, and the
            // frame returned to the same 16:9 height initView computed from the stored
            // screenWidth.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            FullScreenUtils.setFullScreen(getActivity(), false);
            SystemUiUtils.showSystemUi(getContext(), getActivity().getWindow());
            int videoHeight = (int) (screenWidth * 9f / 16f);
            videoFrame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight));
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released after the base class finishes its own teardown.
        videoPlayer.onDestroy();
    }
}
