/*
 * Runs a phone album picker: albums load on a background thread, the first album's media fills a
 * four-column grid, and a sliding album list lets the user switch albums. Selections come from
 * grid taps (single or multiple), the preview screen or the camera. All paths meet in
 * finishWithResult, which either hands the paths string back through mFinishListener (action
 * "choose") or opens the article publish screen. Single-select taps return one path straight
 * through the listener. setFinishListener must be called after construction because it is what
 * calls init().
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.Utils.Other.ClickEvents.OnItemClickListener;
import com.android.commonbase.Utils.Utils.ClickUtil;
import com.android.commonbase.Utils.Animation.AnimationUtil;
import com.android.commonbase.Utils.Request.Callbacks;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.stats.EventStats;
import com.android.commonbase.Utils.task.TaskCallback;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.Topic;
import com.ixvevo.app.Bean.PhoneAlbum;
import com.ixvevo.app.Bean.PhoneAlbumImage;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.Other.Adapter.MultipleAlbumImageAdapter;
import com.ixvevo.app.Other.Adapter.PhoneAlbumAdapter;
import com.ixvevo.app.Presenter.Activity.VideoAlbumPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.ArticlePublishActivity;
import com.ixvevo.app.UI.Found.TakePictureActivity;
import com.ixvevo.app.UI.Found.VideoRecordActivity;
import com.ixvevo.app.UI.Home.PreviewActivity;
import com.ixvevo.app.UI.MyCenter.MultipleAlbumActivity;
import com.ixvevo.app.UI.MyCenter.Contract.AlbumPickerView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MultipleAlbumImpl<T extends MBasePresenter> extends MBaseImpl<T>
        implements OnItemClickListener, MultipleAlbumImageAdapter.SelectionListener, AlbumPickerView {
    private final String logTag = "MultipleAlbumImpl";
    private View titleLayout;
    private ImageView arrowIv;
    /**
     * Selection limit read from the intent extra "number", defaulting to 9; it is passed to the
     * image adapter and shown in the done label.
     */
    private int maxCount;
    private boolean multiSelect;
    private boolean onlyImage;
    private TextView previewTv;
    private RecyclerView gridRecyclerView, listRecyclerView;
    private MultipleAlbumImageAdapter imageAdapter;
    private PhoneAlbumAdapter albumAdapter;
    private View gridLayout, listLayout, emptyLayout;
    private PhoneAlbum currentAlbum;
    private LinearLayout titleLeftLayout;
    private ImageView titleLeftIv;
    public ImageView cameraIv;
    private TextView doneTv;

    /**
     * Only the value "choose" is acted on: it sends results back through the finish listener
     * instead of opening the publish screen.
     */
    private String action;
    /**
     * The Album or Topic passed in the intent, forwarded unchanged to the publish screen; null
     * when neither was supplied.
     */
    private Object selectedExtra;

    /**
     * The activity is passed as both context arguments, and init() is not run here, so no views
     * exist until setFinishListener is called.
     */
    public MultipleAlbumImpl(Activity cxt, boolean multiSelect) {
        super(cxt, cxt, false);
        this.multiSelect = multiSelect;
    }

    /**
     * The listener is stored before init() runs, so it is already set by the time anything init()
     * triggers reads it.
     */
    public void setFinishListener(BaseActivity.FinishCallback finishListener) {
        this.mFinishListener = finishListener;
        init();
    }

    @Override
    public void initView() {
        // Intent extras are read before the views are built because the image adapter below needs
        // maxCount when it is constructed.
        selectedExtra = getAlbumOrTopic();
        action = getString("action");
        maxCount = getActivity().getIntent().getIntExtra("number", 9);
        onlyImage = getActivity().getIntent().getBooleanExtra("onlyImage", false);
        arrowIv = (ImageView) findViewById(R.id.arrowIv);
        titleLayout = findViewById(R.id.titleLayout);
        doneTv = (TextView) findViewById(R.id.previewDone);
        previewTv = (TextView) findViewById(R.id.previewTv);
        emptyLayout = findViewById(R.id.empty_ll);
        gridRecyclerView = (RecyclerView) findViewById(R.id.gridImageRecyclerView);
        gridRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        imageAdapter = new MultipleAlbumImageAdapter(getActivity(), multiSelect, maxCount);
        imageAdapter.setOnItemClickListener(itemClickListener);
        imageAdapter.setSelectionListener(this);
        imageAdapter.setCheckMode(multiSelect);
        gridRecyclerView.setAdapter(imageAdapter);
        // Every cell gets dp_2 on all four sides, so neighbouring cells end up two dp_2 apart
        // while the outer edge gets one.
        gridRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int left = view.getContext().getResources().getDimensionPixelSize(R.dimen.dp_2);
                outRect.set(left, left, left, left);
            }
        });

        listRecyclerView = (RecyclerView) findViewById(R.id.listImageRecyclerView);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Album rows report clicks to this class's onItemClick, while grid cells use the separate
        // itemClickListener field, so the two click paths never mix.
        albumAdapter = new PhoneAlbumAdapter(getContext());
        albumAdapter.setOnItemClickListener(MultipleAlbumImpl.this);
        listRecyclerView.setAdapter(albumAdapter);

        gridLayout = findViewById(R.id.gridLayout);
        listLayout = findViewById(R.id.listLayout);
        titleLeftLayout = (LinearLayout) findViewById(R.id.ll_title_left1);
        titleLeftIv = (ImageView) findViewById(R.id.iv_title_left);
        titleLeftIv.setImageResource(R.drawable.nav_btn_cancel_nor);
        cameraIv = (ImageView) findViewById(R.id.cameraIv);
        // The preview/done bar is shown only in multi-select mode; in single-select mode a grid
        // tap finishes at once.
        if (multiSelect) {
            findViewById(R.id.previewLayout).setVisibility(View.VISIBLE);
        }
        // Sets the starting state; with nothing checked the done button is disabled at half alpha.
        updateDoneButton();
    }

    /**
     * Asks the hosting MultipleAlbumActivity (the cast requires that host) for camera, storage and
     * audio permissions. Once all answers are in, only the camera grant is checked. A non-null
     * result from the capture screen is passed to callback as a string; a null result, such as a
     * cancel, is dropped.
     */
    private void capturePhoto(final Callbacks.SuccessCallback<String> callback) {
        String imgCamera = getContext().getResources().getString(R.string.common_store_camera);
        String noPermission = getContext().getResources().getString(R.string.common_nopermission, imgCamera);

        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.CAMERA);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.add(Manifest.permission.RECORD_AUDIO);
        ((MultipleAlbumActivity) getActivity()).requestPermession(list.toArray(new String[0]), noPermission, new BasePermissionActivity.PermissionCallback() {

            @Override
            public void allHandled(int successedCount, int refuseCount) {
                // Proceeds only if the camera permission was granted.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // With nothing selected yet, the camera may record a video; otherwise only photos are taken
                    if (maxCount - imageAdapter.countChecked() == 9) {
                        // The check compares against the literal 9: with maxCount 9 and nothing
                        // checked, 9 - 0 = 9 opens video recording; with one item checked, 9 - 1 =
                        // 8 opens photo capture instead.
                        VideoRecordActivity.newInstance(getActivity(), false, new BaseActivity.FinishCallback() {
                            @Override
                            public void finish(Object o) {
                                Log.i(logTag, "VideoRecordActivity finish return:" + o);
                                if (o == null) {
                                    return;
                                }
                                String result = o.toString();
                                callback.onSuccess(result);
                            }
                        });
                    } else {
                        TakePictureActivity.newInstance(getContext(), new BaseActivity.FinishCallback() {
                            @Override
                            public void finish(Object o) {
                                Log.i(logTag, "TakePictureActivity finish return:" + o);
                                if (o == null) {
                                    return;
                                }
                                String result = o.toString();
                                callback.onSuccess(result);
                            }
                        });
                    }
                }
            }

            // Grants and refusals are acted on only in allHandled, so these per-permission hooks
            // are left empty.
            @Override
            public void onAgreen(String s) {

            }

            @Override
            public void onRefuse(String s) {

            }
        });
    }

    @Override
    public void setListener() {
        // Every tappable header, footer and camera view is routed to onClick below.
        setOnClick(R.id.ll_title_left, this);
        setOnClick(R.id.ll_title_right, this);
        setOnClick(R.id.previewDone, this);
        setOnClick(R.id.titleLayout, this);
        setOnClick(R.id.ll_title_left1, this);
        setOnClick(R.id.previewTv, this);
        setOnClick(R.id.cameraIv, this);
    }

    /**
     * Handles grid cell taps. In multi-select mode it refreshes the preview and done controls from
     * the current selection. In single-select mode it returns the tapped item's path and closes,
     * but only when a finish listener is set; otherwise the tap has no effect here.
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            if (multiSelect) {
                String paths = imageAdapter.getSelectedPaths();
                if (TextUtils.isEmpty(paths)) {
                    previewTv.setEnabled(false);
                    doneTv.setEnabled(false);
                    previewTv.setTextColor(getContext().getResources().getColor(R.color.color_787878));
                } else {
                    previewTv.setEnabled(true);
                    doneTv.setEnabled(true);
                    previewTv.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
                }
                // Runs after the branch above, so its colour and enabled state for previewTv
                // replace the ones just set.
                updateDoneButton();

                // This looks only at the end of the whole string from getSelectedPaths, so preview
                // is disabled when that string ends in ".mp4".
                if (paths.endsWith(".mp4")) {
                    previewTv.setEnabled(false);
                    previewTv.setTextColor(getContext().getResources().getColor(R.color.color_787878));
                }
            }

            if (!multiSelect) {
                if (mFinishListener != null) {
                    PhoneAlbumImage item = imageAdapter.getItem(pos);
                    mFinishListener.finish(item.path);
                    finish();
                }
            }
        }
    };


    /**
     * Keeps the done button in step with the number of checked items. It also sets the preview
     * text colour and enabled state, so callers that style previewTv first are overridden. In
     * single-select mode it only hides the button.
     */
    private void updateDoneButton() {
        if (multiSelect) {
            doneTv.setVisibility(View.VISIBLE);
            int count = imageAdapter.countChecked();
            int total = imageAdapter.getItemCount();
            String str = getString(R.string.diy_done);
            if (count > 0) {
                // With 3 items checked and the default limit of 9, the label reads the done text
                // followed by "(3/9)". With none checked, only the plain text is shown.
                str += "(" + count + "/" + maxCount + ")";
            }
            doneTv.setText(str);
            // Half alpha signals the disabled state when nothing is checked.
            float alpha = count > 0 ? 1.0f : 0.5f;
            doneTv.setAlpha(alpha);

            int id = count > 0 ? R.color.color_303630 : R.color.color_787878;
            int textColor = getContext().getResources().getColor(id);
            previewTv.setTextColor(textColor);
            if (count > 0) {
                doneTv.setEnabled(true);
                previewTv.setEnabled(true);
            } else {
                doneTv.setEnabled(false);
                previewTv.setEnabled(false);
            }
        } else {
            doneTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        loadAlbums();
    }

    /**
     * Loads album lists off the main thread and applies them in loadedCallback. The onlyImage flag
     * chooses between image-only and all albums. The first album is opened automatically, and the
     * title stays visible even with no albums so the list can still be opened.
     */
    private void loadAlbums() {
        runThread(new TaskCallback() {
            @Override
            public Object run() {
                List<PhoneAlbum> picList = null;
                try {
                    if (onlyImage) {
                        picList = ((VideoAlbumPresenter) mPresenter).getImageAlbums();
                    } else {
                        picList = ((VideoAlbumPresenter) mPresenter).getAllAlbums();
                    }
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
                // A failed or null load becomes an empty list, so loadedCallback shows the empty
                // layout instead of skipping the update.
                return picList == null ? new ArrayList<>() : picList;
            }

            @Override
            public void loadedCallback(Object bean) {
                if (bean != null) {
                    try {
                        // The unchecked cast and adapter update sit inside the try, so a bad
                        // result is recorded rather than crashing the callback.
                        List<PhoneAlbum> albums = (List<PhoneAlbum>) bean;
                        albumAdapter.setDataList(albums);
                        if (albums.size() > 0) {
                            titleLayout.setVisibility(View.VISIBLE);
                            currentAlbum = albums.get(0);
                            showAlbum(currentAlbum);

                            emptyLayout.setVisibility(View.GONE);
                            gridRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            titleLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            gridRecyclerView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        CommonUtil.saveException(e);
                    }
                }
            }
        });
    }

    /**
     * The title and list highlight change at once, while the album's images load on a background
     * thread and replace the grid data when done. An album with no images shows the empty layout.
     */
    private void showAlbum(final PhoneAlbum album) {
        try {
            setText(R.id.tv_title, album.albumName);
            albumAdapter.setSelectedAlbumName(album.albumName);
            runThread(new TaskCallback() {
                @Override
                public Object run() {
                    return album.getImages();
                }

                @Override
                public void loadedCallback(Object bean) {
                    if (bean != null) {
                        List<PhoneAlbumImage> imageList = (List<PhoneAlbumImage>) bean;
                        imageAdapter.setDataList(imageList);
                        if (imageList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            gridRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            gridRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back first closes an open album list; only a second back, with the list hidden, closes the
     * screen.
     */
    public void handleBack() {
        if (listLayout.getVisibility() == View.VISIBLE) {
            hideAlbumList();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped before any action runs.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ll_title_left:
                handleBack();
                break;
            case R.id.cameraIv:
                openCamera();
                EventStats.logEvent(getContext(), "note_submit_tap_add");
                break;
            case R.id.ll_title_left1:
                finish();
                break;
            // Opens the preview screen with the current selection. A non-null result from it
            // finishes with that result; null leaves the picker open.
            case R.id.previewTv:
                String paths = imageAdapter.getSelectedPaths();
                if (!TextUtils.isEmpty(paths)) {
                    PreviewActivity.start(getActivity(), paths, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object o) {
                            if (o != null) {
                                String result = o.toString();
                                finishWithResult(result, selectedExtra);
                            }
                        }
                    });
                }
                break;
            case R.id.previewDone:
                // With nothing selected, finishWithResult returns early, so the screen stays open.
                finishWithResult(imageAdapter.getSelectedPaths(), selectedExtra);
                break;
            case R.id.titleLayout:
                // The album header toggles the list: hidden shows it, anything else hides it.
                if (listLayout.getVisibility() == View.GONE) {
                    showAlbumList();
                } else {
                    hideAlbumList();
                }
                break;
        }
    }

    private void openCamera() {
        capturePhoto(new Callbacks.SuccessCallback() {

            @Override
            public void onSuccess(Object o) {
                handleSelected((String) o);
            }

            public void handleSelected(String s) {
                String newUri;
                String oldPaths = imageAdapter.getSelectedPaths();
                if (!TextUtils.isEmpty(oldPaths)) {
                    newUri = oldPaths + "@@" + s;
                } else {
                    newUri = s;
                }
                finishWithResult(newUri, selectedExtra);
            }
        });
    }

    private boolean isVideoPath(String str){
        if(str.contains("@@")){
            return false;
        }
        return str.endsWith(".mp4");
    }

    /**
     * The media event is logged before the empty check, so it is recorded even when nothing is
     * sent. A lone video path goes to the publish screen as both path arguments with
     * AppConstants.status. Any other string goes with AppConstants.mode.
     */
    private void finishWithResult(String imgs, Object extra) {
        EventStats.logEvent(getContext(), "note_submit_tap_media");
        com.android.commonbase.Utils.log.LogUtils.d("doFinish imgs : " + imgs, LogTag.TAG);
        if (TextUtils.isEmpty(imgs)) {
            return;
        }
        if (action != null && action.equals("choose")) {
            mFinishListener.finish(imgs);
            finish();
            return;
        }

        if (isVideoPath(imgs)) {
            ArticlePublishActivity.newInstance(getActivity(), imgs, imgs, AppConstants.status, extra, null);
        } else {
            ArticlePublishActivity.newInstance(getActivity(), imgs, AppConstants.mode, extra, null);
        }
        finish();
    }

    /**
     * An Album in the intent takes precedence over a Topic; the result is null when neither extra
     * is present.
     */
    private Object getAlbumOrTopic() {
        Album album = (Album) getActivity().getIntent().getSerializableExtra("Album");
        Topic topic = (Topic) getActivity().getIntent().getSerializableExtra("Topic");
        Object extra = null;
        if (album != null) {
            extra = album;
        } else if (topic != null) {
            extra = topic;
        }
        return extra;
    }

    private void showAlbumList() {
        listLayout.setVisibility(View.VISIBLE);
        // The 200 ms slide matches the delay hideAlbumList uses before clearing the animation.
        TranslateAnimation animation = AnimationUtil.createShowAnimation(null);
        animation.setDuration(200);
        listLayout.startAnimation(animation);
        // The header arrow is rotated 180 degrees while the list is open and reset to 0 when it
        // closes.
        arrowIv.setRotation(180);
    }

    private void hideAlbumList() {
        // The view is marked GONE before the hide animation starts; the animation is then cleared
        // after its 200 ms run.
        listLayout.setVisibility(View.GONE);
        TranslateAnimation animation = AnimationUtil.createHideAnimation(null);
        animation.setDuration(200);
        listLayout.startAnimation(animation);
        arrowIv.setRotation(0);

        handler.postDelayed(clearAnimRunnable, 200);
    }

    /**
     * Posts the delayed animation clear for hideAlbumList; any pending clear is removed in
     * onDestroy so it cannot run against a torn-down view.
     */
    private Handler handler = new Handler();
    Runnable clearAnimRunnable = new Runnable() {
        @Override
        public void run() {
            listLayout.clearAnimation();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clearAnimRunnable != null) {
            handler.removeCallbacks(clearAnimRunnable);
        }
    }

    /**
     * Album list row tap. Tapping the album already shown (same instance) only closes the list.
     * Any other album becomes current, its images are reloaded, and the list closes.
     */
    @Override
    public void onItemClick(View view, int pos) {
        final PhoneAlbum album = (PhoneAlbum) albumAdapter.getItem(pos);
        if (currentAlbum != null && currentAlbum == album) {
            hideAlbumList();
            return;
        }
        currentAlbum = album;
        showAlbum(album);
        this.hideAlbumList();
    }

    /**
     * The camera stays enabled only while no images are selected and fewer than maxCount videos
     * are. For example, 0 images and 0 videos with a max of 9 enables it, while 1 image disables
     * it and sets half alpha.
     */
    @Override
    public void onSelectionChanged(int imgCount, int videoCount, int maxCount) {
        boolean enable = false;
        if (imgCount <= 0 && videoCount < maxCount) {
            enable = true;
        }
        cameraIv.setEnabled(enable);
        cameraIv.setAlpha(enable ? 1f : 0.5f);
    }
}
