/*
 * Drives the screen for writing a post: it collects media, text, topic, address and album, then
 * hands them to ArticlePublish either to submit or to save as a draft. Constructors pick the mode:
 * one or more local file paths start a new post, with Album and Topic intent extras preselecting
 * those fields, while an article id loads an existing post from the server into the form. initView
 * binds views, initData fills the form, and setListener wires the media list and text box. After
 * text or media changes through the text box, item deletion, the detail load or a resume,
 * showSubmmitStatus recomputes which action buttons are enabled. Topic, album and location live in
 * fields that picker callbacks overwrite and publish reads.
 */
package com.ixvevo.app.UI.Found.Impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.BitmapUtils;
import com.android.commonbase.Utils.Utils.ClickGuard;
import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.ArticleDetail;
import com.ixvevo.app.Api.AResponse.model.Topic;
import com.ixvevo.app.Api.Found.ArticleQueryBody;
import com.ixvevo.app.Presenter.feedback.ArticlePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Adapter.AddressBody;
import com.ixvevo.app.UI.Found.Adapter.ImageSelectDoneAdapter;
import com.ixvevo.app.UI.Found.AddressSelectActivity;
import com.ixvevo.app.UI.Found.AlbumSelectActivity;
import com.ixvevo.app.UI.Found.ArticlePublishActivity;
import com.ixvevo.app.UI.Found.Impl.ViewControl.ArticlePublish;
import com.ixvevo.app.UI.Found.TakePictureActivity;
import com.ixvevo.app.UI.Found.TopicSelectActivity;
import com.ixvevo.app.UI.Found.model.Resource;
import com.ixvevo.app.UI.Home.PreviewActivity;
import com.ixvevo.app.UI.Home.VideoPreviewActivity;
import com.ixvevo.app.UI.MyCenter.MultipleAlbumActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Views.SelectPicPopupWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布文章主界面
 */
public class ArticlePublishImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ClickEvents.OnItemClickListener {
    private String TAG = "ArticlePublishImpl";
    private RecyclerView recyclerView;
    private TextView imageCommitTv;
    private TextView draftBoxTv;
    private EditText shareTextEt;
    private RelativeLayout topicLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout albumLayout;
    private TextView topicTv;
    private TextView addressTv;
    private TextView albumTv;
    private TextView textSizeTv;
    private ImageSelectDoneAdapter imageAdapter;
    /**
     * Initial media paths from the constructors, handed to the adapter in initData; stays null in
     * edit mode, where the adapter is filled from the loaded article instead.
     */
    private List<String> selectImageList;

    /**
     * New-post mode with one captured or picked file; filePath becomes the only initial media item
     * and type is not read here.
     */
    public ArticlePublishImpl(Activity activity, String filePath, String type) {
        super(activity, activity, false);
        selectImageList = new ArrayList<>();
        selectImageList.add(filePath);

        // Intent extras let the caller preselect an album and topic; showDefaultData copies them
        // into albumsId and topicId.
        mAlbum = (Album) getActivity().getIntent().getSerializableExtra("Album");
        mTopic = (Topic) getActivity().getIntent().getSerializableExtra("Topic");
    }

    /**
     * New-post mode with several files, kept in the given order so the adapter shows them as
     * picked.
     */
    public ArticlePublishImpl(Activity activity,String[] files) {
        super(activity, activity, false);
        selectImageList = new ArrayList();
        selectImageList.addAll(Arrays.asList(files));

        mAlbum = (Album) getActivity().getIntent().getSerializableExtra("Album");
        mTopic = (Topic) getActivity().getIntent().getSerializableExtra("Topic");
    }

    /**
     * Edit mode: only the id is kept, selectImageList stays null, and initData takes the
     * detail-query branch instead of reading the list.
     */
    public ArticlePublishImpl(Activity activity, String articleId) {
        super(activity, activity, false);
        mArticleId = articleId;
    }

    /**
     * Binds views and starts with both action buttons disabled and dimmed; setListener and
     * showSubmmitStatus enable them once there is content.
     */
    @Override
    public void initView() {
        Log.i(TAG, "initView.");
        mTitleType1.setTitle("");
        mTitleType1.setRightText("");
        mTitleType1.setTitleColor(Color.WHITE);
        mTitleType1.setLeftDrawable(getContext().getResources().getDrawable(R.drawable.common_btn_cancel_nor));
        mTitleType1.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        imageAdapter = new ImageSelectDoneAdapter(getActivity());
        imageAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(imageAdapter);

        imageCommitTv = (TextView) findViewById(R.id.imageCommitTv);
        draftBoxTv = (TextView) findViewById(R.id.draftBoxTv);
        shareTextEt = (EditText) findViewById(R.id.shareTextEt);

        topicLayout = (RelativeLayout) findViewById(R.id.topicLayout);
        topicLayout.setOnClickListener(this);
        addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
        addressLayout.setOnClickListener(this);
        albumLayout = (RelativeLayout) findViewById(R.id.albumLayout);
        albumLayout.setOnClickListener(this);

        topicTv = (TextView) findViewById(R.id.topicTv);
        addressTv = (TextView) findViewById(R.id.addressTv);
        albumTv = (TextView) findViewById(R.id.albumTv);
        textSizeTv = (TextView) findViewById(R.id.textSizeTv);

        // Disabled at 0.5 alpha here, while showSubmmitStatus later dims disabled buttons to 0.3.
        imageCommitTv.setAlpha(0.5f);
        imageCommitTv.setEnabled(false);

        draftBoxTv.setAlpha(0.5f);
        draftBoxTv.setEnabled(false);
    }

    /**
     * Fills the form: preselected topic and album first, then either the initial media list for a
     * new post or a server query for an existing one.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void initData() {
        Log.i(TAG, "initData.");

        showDefaultData();

        // Created here, so publish and its helpers can only run after initData.
        articlePublish = new ArticlePublish(this, ((ArticlePresenter) mPresenter));
        // An empty id means a new post built from constructor files; any other id means the form
        // is filled asynchronously from the server.
        if (TextUtils.isEmpty(mArticleId)) {
            imageAdapter.setDatas(selectImageList);
            scrollToLastPosition();
        } else {
            queryArticleDetail();
        }
    }

    /**
     * Hooks item deletion and text changes so button state follows every edit, and routes both
     * action buttons to onClick.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void setListener() {
        Log.i(TAG, "setListener.");
        // After a deletion the list may be empty, which can disable both buttons, so state is
        // recomputed straight away.
        imageAdapter.setOnItemDeleteLinstener(new ClickEvents.OnItemDeleteListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onItemDelete(View v, int position) {
                Log.i(TAG, "onItemDelete:" + position);
                imageAdapter.deleteItem(position);
                showSubmmitStatus();
            }
        });

        imageCommitTv.setOnClickListener(this);
        draftBoxTv.setOnClickListener(this);

        // onTextChanged refreshes the buttons and afterTextChanged refreshes the character
        // counter, both on every keystroke or programmatic setText.
        shareTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("LongLogTag")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "shareTextEt length:" + shareTextEt.getText().length() + "," + s.toString());
                showSubmmitStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter shows the current length against 200, for example 37 characters gives
                // "37/200"; the text is not cut here.
                textSizeTv.setText(shareTextEt.getText().length() + "/200");
            }
        });
    }

    /**
     * Recomputes button state each time the screen returns to the foreground, so it matches the
     * current text and media after another screen was on top.
     */
    @Override
    public void onResume() {
        super.onResume();
        showSubmmitStatus();
    }

    /**
     * Sending needs both text and media; saving a draft needs either. For example whitespace-only
     * text plus one image gives hasContent false and hasPics true, so submit is disabled and the
     * draft button enabled.
     */
    private void showSubmmitStatus() {
        // Trimmed so text made only of spaces or line breaks does not count as content.
        boolean hasContent = shareTextEt.getText().toString().trim().length() > 0;
        boolean hasPics = imageAdapter.hasData();
        boolean submitable = hasContent && hasPics;
        boolean saveable = hasContent || hasPics;

        imageCommitTv.setAlpha(submitable ? 1.0f : 0.3f);
        imageCommitTv.setEnabled(submitable);

        draftBoxTv.setAlpha(saveable ? 1.0f : 0.3f);
        draftBoxTv.setEnabled(saveable);
    }

    /**
     * Only fills values given by the intent extras; in edit mode both are null and the field
     * defaults stay until the detail query runs.
     */
    private void showDefaultData() {
        if (mAlbum != null) {

            albumsId = mAlbum.albumsId;
            String albumName = mAlbum.albumsTitle;
            albumTv.setText(albumName);
        }

        if (mTopic != null) {
            topicId = mTopic.topicId;
            String topicName = mTopic.topicTitle;
            topicTv.setText(topicName);
        }
    }

    /**
     * Loads an existing article by id and copies each present part into the form and the fields
     * publish later reads.
     */
    private void queryArticleDetail() {
        ArticleQueryBody body = new ArticleQueryBody();
        body.id = mArticleId;
        ((ArticlePresenter) mPresenter).queryArticleDetail(body, new ResultCallback<ArticleDetail>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(ArticleDetail response) {
                Log.i(TAG, "queryArticleDetail4Fr:" + new Gson().toJson(response));
                mArticleDetail = response;

                // Media from the article replaces the adapter contents, then the list scrolls to
                // its end.
                imageAdapter.setDataList(mArticleDetail.getDataList());
                scrollToLastPosition();

                // Each part only overrides the defaults when the server returned it, so missing
                // parts keep the field initial values.
                if (response.topicDetail != null) {
                    topicId = response.topicDetail.id;
                    topicTv.setText(response.topicDetail.title);
                }

                if (!TextUtils.isEmpty(response.address)) {
                    address = response.address;

                    // Concatenating with an empty string turns the returned coordinates into the
                    // String form the publish calls take.
                    longitude = response.longitude + "";
                    latitude = response.latitude + "";

                    addressTv.setText(response.address);
                }

                if (!TextUtils.isEmpty(response.albumsTitle)) {
                    albumsId = response.albumsId;
                    albumTv.setText(response.albumsTitle);
                }

                if (!TextUtils.isEmpty(response.content)) {
                    shareTextEt.setText(response.content);
                }

                // Run last, after media and text are both in place, so the buttons reflect the
                // fully loaded article.
                showSubmmitStatus();
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onFailed(String code, String message) {
                Log.e(TAG, "onFailed code:" + code + ",msg:" + message);
            }
        });
    }

    /**
     * Scrolls to the last item, for example index 3 of 4 items; with no items nothing happens.
     */
    private void scrollToLastPosition() {
        int size = imageAdapter.getItemCount();
        if (size > 0) {
            recyclerView.scrollToPosition(size - 1);
        }
    }

    /**
     * 输入是否为空
     */
    private boolean isEmpty() {
        // Counts as non-empty with more than one adapter item or with any non-blank text;
        // otherwise back exits without asking.
        if (imageAdapter.getItemCount() > 1) {
            return false;
        }

        if (!TextUtils.isEmpty(shareTextEt.getText().toString().trim()))
            return false;
        else
            return true;
    }

    /**
     * Wired to the title bar left button. Empty input closes the screen directly; otherwise a
     * two-button dialog asks what to do.
     */
    public void onBackPressed() {
        UmengStatistics.logEvent(getContext(), "note_submit_tap_cancel");
        if (isEmpty()) {
            finish();
            return;
        }

        //弹出对话框
        String titleString = getContext().getString(R.string.found_dialog_title);
        String middleButtonString = getContext().getString(R.string.found_dialog_left);
        String rightButtonString = getContext().getString(R.string.found_dialog_right);
        // Left button logs an event and closes without publishing; right button saves a draft, and
        // the screen then closes only if that save succeeds.
        showTwoBtnDialog("", titleString, middleButtonString, rightButtonString).setOnLeftClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(int which, BaseDialog baseDialog) {
                UmengStatistics.logEvent(getContext(), "note_submit_tap_cancel_save");
                finish();
            }
        }).setOnRightClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(int which, BaseDialog baseDialog) {
                publish(false);
            }
        }).showDialog();
    }

    /**
     * Handles the two action buttons and the three picker rows, and also serves as the adapter
     * item-click target set in initView.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick.");
        // Taps that ClickGuard rates as too fast are dropped, which keeps one publish from being
        // started twice.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imageCommitTv:
                publish(true);
                break;
            case R.id.draftBoxTv:
                publish(false);
                break;
            case R.id.topicLayout:
                startTopicActivity();
                UmengStatistics.logEvent(getContext(), "note_submit_tap_topic");
                break;
            case R.id.addressLayout:
                startAddressActivity();
                UmengStatistics.logEvent(getContext(), "note_submit_tap_location");
                break;
            case R.id.albumLayout:
                startAlbumActivity();
                UmengStatistics.logEvent(getContext(), "note_submit_tap_album");
                break;
            default:
                break;
        }
    }

    /**
     * isSubmit true sends the post, false saves a draft; the media type in the adapter decides
     * whether the image or the video path is used.
     */
    private void publish(boolean isSubmit) {
        UmengStatistics.logEvent(getContext(), "note_submit_tap_text");
        if (imageAdapter.isVideo()) {
            publishVideo(isSubmit);

        } else {
            publishImage(isSubmit);
        }

        // Logged as soon as the request starts, before its result is known.
        if (isSubmit) {
            UmengStatistics.logEvent(getContext(), "note_submit_tap_submit");
        } else {
            UmengStatistics.logEvent(getContext(), "note_submit_tap_save");
        }
    }

    /**
     * Sends every image path in adapter order with the cover size, trimmed text, and the current
     * topic, location and album fields.
     */
    private void publishImage(final boolean isSubmit) {
        List<String> picData = imageAdapter.getImageList();
        int[] coverPicSize = imageAdapter.getCoverPicSize();
        String articleContent = shareTextEt.getText().toString().trim();

        String loadingTip = isSubmit ? getContext().getString(R.string.found_submitting) : getString(R.string.found_saving);
        // The loading dialog cannot be cancelled, so the user waits for the callback to hide it.
        showLoadingDisable(loadingTip).setCancelAble(false).showDialog();

        // mArticleId is null for a new post and holds the loaded id when editing.
        articlePublish.articlePublishByImg(mArticleId, picData, coverPicSize, articleContent, topicId, latitude, longitude, address, albumsId, isSubmit, new ResultCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(Object response) {
                Log.i(TAG, "addArticle4Fr onSuccess.");
                hideLoadingDialog();
                String tips = isSubmit ? getString(R.string.found_submit_success) : getString(R.string.found_save_success);
                showToastTips(tips, true);
                // Only success closes the screen; on failure the dialog hides, a toast shows and
                // the form stays for another try.
                finish();
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onFailed(String code, String message) {
                Log.i(TAG, "addArticle4Fr onFailed.");
                String tips = isSubmit ? getString(R.string.found_submit_failed) : getString(R.string.found_save_failed);
                hideLoadingDialog();
                showToastTips(tips, false);
            }
        });
    }

    /**
     * Publishes a video post using only the first adapter item as the video, with its cover image
     * URLs and cover size.
     */
    private void publishVideo(final boolean isSubmit) {
        Resource videoResource = imageAdapter.getItem(0);
        String videoUrl = null;
        if (videoResource != null) {
            videoUrl = videoResource.getFileUrl();
        }

        // Cover size is read from the resource with the context, unlike the image path, which asks
        // the adapter.
        int[] coverPicSize = videoResource.getCoverPicSize(getContext());

        String coverUrl = videoResource.getCoverImgUrl();
        String smallCoverUrl = videoResource.getCoverSmallImgUrl();
        String articleContent = shareTextEt.getText().toString().trim();


        String loadingTip = isSubmit ? getContext().getString(R.string.found_submitting) : getString(R.string.found_saving);
        showLoadingDisable(loadingTip).setCancelAble(false).showDialog();

        // Same fields as the image path, plus the video and two cover URLs.
        articlePublish.articlePublishByVideo(mArticleId, videoUrl, coverUrl, smallCoverUrl, coverPicSize, articleContent, topicId, latitude, longitude, address, albumsId, isSubmit, new ResultCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(Object response) {
                Log.i(TAG, "addArticle4Fr onSuccess.");
                hideLoadingDialog();
                String tips = isSubmit ? getString(R.string.found_submit_success) : getString(R.string.found_save_success);
                showToastTips(tips, true);
                finish();
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onFailed(String code, String message) {
                Log.i(TAG, "addArticle4Fr onFailed.");
                String tips = isSubmit ? getString(R.string.found_submit_failed) : getString(R.string.found_save_failed);
                // With failure code "-101" the server message is shown as is; any other code shows
                // the generic failure text, for 2000 ms.
                String hintTips = code != null && code.equals("-101") ? message : tips;
                hideLoadingDialog();
                showToastTips(hintTips, false, 2000);
            }
        });
    }

    /**
     * The topic picker returns a JSON string; topicId and topicTitle are read from it, and a
     * JSONException is only printed.
     */
    private void startTopicActivity() {
        TopicSelectActivity.newInstance(getActivity(), new BaseActivity.FinishCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void finish(Object result) {
                String json = (String) result;
                Log.i(TAG, "TopicSelectActivity result:" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    topicId = jsonObject.getString("topicId");
                    String topicName = jsonObject.getString("topicTitle");
                    topicTv.setText(topicName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The address picker returns an AddressBody whose address, latitude and longitude replace the
     * current location for the next publish.
     */
    private void startAddressActivity() {
        AddressSelectActivity.newInstance(getActivity(), new BaseActivity.FinishCallback() {
            @Override
            public void finish(Object result) {
                AddressBody body = (AddressBody) result;
                addressTv.setText(body.address);
                address = body.address;
                latitude = body.latitude;
                longitude = body.longitude;
            }
        });
    }

    /**
     * Preselected album and topic from the intent; set only by the new-post constructors.
     */
    private Album mAlbum;
    /**
     * Camera/album chooser, built on first use and then reused.
     */
    private SelectPicPopupWindow mPopupWindow;
    private Topic mTopic;
    /**
     * Id of the article being edited; null for a new post.
     */
    private String mArticleId;
    private ArticleDetail mArticleDetail;
    /**
     * Publishing helper created in initData with this screen and the presenter cast to
     * ArticlePresenter.
     */
    private ArticlePublish articlePublish;

    /**
     * Values sent when no topic, album or location was chosen; intent extras, the loaded article
     * or a picker replace them.
     */
    private String topicId = "1";
    private String albumsId = "2";
    private String longitude = "0.0";
    private String latitude = "0.0";
    private String address = "";


    /**
     * The album picker returns a JSON string whose albumsId and albumsTitle replace the current
     * album; a JSONException is only printed.
     */
    private void startAlbumActivity() {
        AlbumSelectActivity.newInstance(getActivity(), new BaseActivity.FinishCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void finish(Object result) {
                String json = (String) result;
                Log.i(TAG, "AlbumSelectActivity result:" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    albumsId = jsonObject.getString("albumsId");
                    String topicName = jsonObject.getString("albumsTitle");
                    albumTv.setText(topicName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop.");
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy.");
    }

    /**
     * The placeholder item opens the album picker; any other item opens a preview whose result
     * replaces the whole media list.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onItemClick(View v, int position) {
        try {
            Resource resource = imageAdapter.getItem(position);
            if (resource.isAddResource()) {
                openAlbum();
            } else {
                // A non-empty checked string is required; it is passed straight to the preview
                // screen.
                String items = imageAdapter.getCheckPics();
                if (TextUtils.isEmpty(items)) {
                    return;
                }
                // A path ending in ".mp4" goes to the video preview; everything else goes to the
                // image preview at the tapped position.
                if (items.endsWith(".mp4")) {
                    VideoPreviewActivity.start(getActivity(), items, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object result) {
                            // A null or empty result gives an empty list, so setDatas then clears
                            // the media.
                            String url = result != null ? result.toString() : "";
                            List<String> paths = new ArrayList<>();
                            if (!TextUtils.isEmpty(url)) {
                                paths.add(url);
                            }
                            imageAdapter.setDatas(paths);
                        }
                    });
                } else {
                    PreviewActivity.start(getActivity(), items, position, 0, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object result) {
                            // The image preview returns paths joined by "@@", for example
                            // "a.jpg@@b.jpg" gives two items; a null result clears the list.
                            String paths = result != null ? result.toString() : "";
                            List<String> data = new ArrayList<>();
                            if (!TextUtils.isEmpty(paths)) {
                                data.addAll(Arrays.asList(paths.split("@@")));
                            }
                            imageAdapter.setDatas(data);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the bottom chooser for camera or album under the given anchor view; exceptions are
     * printed and not rethrown.
     */
    public void showCameraPopwindow(View view) {
        try {
            if (mPopupWindow == null) {
                mPopupWindow = new SelectPicPopupWindow(getActivity(), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before acting, so it is not left open over the
                        // camera or album screen.
                        if (mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        int btnId = v.getId();
                        if (btnId == R.id.btn_take_photo) {
                            openCamera();
                        } else if (btnId == R.id.btn_pick_photo) {
                            openAlbum();
                        }
                    }
                });
                mPopupWindow.setPickPhoneText(R.string.community_album_choose);
                mPopupWindow.setTakePhoneText(R.string.found_snapshot);
            }

            // Guarded so a second tap does not show the popup again while it is already open.
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for camera, storage and audio permissions, then starts the camera screen once all
     * requests are answered.
     */
    private void openCamera() {
        String cameraStr = getContext().getResources().getString(R.string.common_store_camera);
        String permissionTips = getContext().getResources().getString(R.string.common_nopermission, cameraStr);
        // Storage permissions go with the camera because the photo is returned as a file path and
        // read from disk afterwards.
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.CAMERA);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.add(Manifest.permission.RECORD_AUDIO);
        ((ArticlePublishActivity) getActivity()).requestPermession(list.toArray(new String[0]), permissionTips, new BasePermissionActivity.PermissionCallback() {
            @Override
            public void allHandled(int successCount, int failCount) {
                // The camera opens only if the camera permission was granted.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    TakePictureActivity.newInstance(getContext(), new BaseActivity.FinishCallback() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void finish(Object result) {
                            Log.i(TAG, "TakePictureActivity finish return:" + result);
                            if (result == null) {
                                return;
                            }

                            String path = result.toString();
                            // Size and file length are read only for logging; the path is appended
                            // whatever they are.
                            int[] size = BitmapUtils.readImageSize(getContext(), path);
                            Log.i(TAG, "TakePictureActivity file size : " + size[0] + ",  " + size[1]);
                            Log.i(TAG, "TakePictureActivity file size : " + FileUtils.getFileSize(path));

                            imageAdapter.appendDatas(path);
                        }
                    });
                }
            }

            @Override
            public void onAgreen(String permission) {
            }

            @Override
            public void onRefuse(String permission) {
            }
        });
    }

    /**
     * Opens the multi-select gallery, limited to the slots left out of 9, and appends the picked
     * files to the media list.
     */
    @SuppressLint("LongLogTag")
    private void openAlbum() {
        // Remaining slots: with 3 items already held, up to 6 more can be picked.
        int pickForMax = 9 - imageAdapter.getDataSize();
        MultipleAlbumActivity.launchMultiple(getContext(), pickForMax, "choose", new BaseActivity.FinishCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void finish(Object result) {
                String items = result != null ? result.toString().trim() : "";
                Log.i(TAG, "MultipleAlbumActivity finish result:" + items);
                // Needed because splitting an empty string yields one empty element, which would
                // otherwise be appended as a path.
                if (TextUtils.isEmpty(items)) {
                    return;
                }

                // The gallery returns paths joined by "@@", for example "a.jpg@@b.jpg" becomes two
                // files.
                String[] files = items.split("@@");
                if (files == null || files.length == 0) {
                    return;
                }

                // Only the first file is measured, and only for the logs.
                List<String> list = Arrays.asList(files);
                String path = list.get(0);
                int[] size = BitmapUtils.readImageSize(getContext(), path);
                Log.i(TAG, "TakePictureActivity file size : " + size[0] + ",  " + size[1]);
                Log.i(TAG, "TakePictureActivity file size : " + FileUtils.getFileSize(path));

                // Appended after the existing media in picked order, then the list scrolls to show
                // the newest item.
                imageAdapter.appendDatas(list);
                scrollToLastPosition();
            }
        });

    }
}
