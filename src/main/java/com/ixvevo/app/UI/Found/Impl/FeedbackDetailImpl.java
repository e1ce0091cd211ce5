/*
 * Runs the feedback detail form: it reads the chosen question title and detail from the launching
 * intent, takes the feedback text with a live count shown against 200 and a contact field, and
 * lets the user add at most three pictures after a storage permission check and an album picker.
 * Sending first uploads the chosen pictures through the presenter, counts each non-null upload
 * result, and once that count equals the adapter's picture count sorts the results, copies their
 * URLs into mImageList and posts the feedback. A loading dialog covers the upload and the post; it
 * is hidden on failure, while success calls the finish callback and closes the screen.
 */
package com.ixvevo.app.UI.Found.Impl;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.ixvevo.app.Api.ABody.BodyFeedback;
import com.ixvevo.app.Api.AResponse.model.UploadImg;
import com.ixvevo.app.Presenter.feedback.FeedbackPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.FeedbackDetailActivity;
import com.ixvevo.app.UI.MyCenter.Adapter.FeedbackImageAdapter;
import com.ixvevo.app.UI.MyCenter.MultipleAlbumActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own click listener for the picture and send buttons, and as the picture adapter's
 * item-click listener.
 */
public class FeedbackDetailImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ClickEvents.OnItemClickListener {
    private String TAG = "FeedbackDetailImpl";

    private String questionTitle;
    private String questionDetail;

    private TextView imgSelectTv;
    private TextView commitTv;
    private TextView feedbackNumTv;
    private EditText feedbackEt;
    private EditText contactEt;
    private TextView imageSizeTv;
    private RecyclerView recyclerView;

    private FeedbackImageAdapter imageAdapter;

    /**
     * Number of non-null upload results received in the current send attempt; reset to 0 each time
     * sending starts.
     */
    int uploadSuccessSize = 0;
    /**
     * Picture URLs sent with the feedback, filled from the sorted upload results just before the
     * post.
     */
    List<String> mImageList = new ArrayList<>();

    /**
     * The finish callback is stored here so the post's success handler can report back to whoever
     * opened this screen.
     */
    public FeedbackDetailImpl(Activity activityRef, BaseActivity.FinishCallback mFinish) {
        super(activityRef, activityRef, true);
        mFinishListener = mFinish;
        Log.i(TAG, "AddressSelectImpl.");

    }

    @Override
    public void initView() {
        Log.i(TAG, "initView.");
        // Both extras are put by the launcher and are sent back unchanged in the feedback body.
        questionTitle = getActivity().getIntent().getStringExtra("questionTitle");
        questionDetail = getActivity().getIntent().getStringExtra("questionDetail");

        mTitleType1.setTitleText(getContext().getResources().getString(R.string.found_feedback_detail));

        mTitleType1.setLeftImage(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));

        imgSelectTv = findViewById(R.id.imgSelectTv);
        feedbackNumTv = findViewById(R.id.feedbackNumTv);
        commitTv = findViewById(R.id.commitTv);
        feedbackEt = findViewById(R.id.feedbackEt);
        contactEt = findViewById(R.id.contactEt);
        imageSizeTv = findViewById(R.id.imageSizeTv);
        recyclerView = findViewById(R.id.recyclerView);

        // Chosen pictures scroll in a single horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        imageAdapter = new FeedbackImageAdapter(getActivity());
        imageAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(imageAdapter);

        // Runs once at setup so the send button starts dimmed and disabled while the text box is
        // empty.
        showSubmmitStatus();
    }

    @Override
    public void setListener() {
        Log.i(TAG, "setListener.");

        imgSelectTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);

        // Each edit refreshes the send button state and the character counter, e.g. 15 typed
        // characters show as "15/200".
        feedbackEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "shareTextEt length:" + feedbackEt.getText().length() + "," + s.toString());
                // 设置提交按钮的状态
                showSubmmitStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 设置字数
                feedbackNumTv.setText(feedbackEt.getText().length() + "/200");
            }
        });

        // After a picture is removed, the count label and the add button are refreshed from the
        // adapter's new size.
        imageAdapter.setDeleteListener(new ClickEvents.DeleteListener() {
            @Override
            public void onItemDelete(View view, int position) {
                // 设置图片数量
                imageSizeTv.setText(imageAdapter.getItemCount() + "/3");
                // The add button is hidden only when exactly three pictures are chosen, which is
                // the limit openAlbum enforces through maxSize.
                imgSelectTv.setVisibility(imageAdapter.getItemCount() == 3 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The send button is usable only with at least one character of feedback text; the half alpha
     * shows the disabled state.
     */
    private void showSubmmitStatus() {
        // 判断是否可以提交
        if (feedbackEt.getText().length() > 0) {
            commitTv.setAlpha(1f);
            commitTv.setEnabled(true);
        } else {
            commitTv.setAlpha(0.5f);
            commitTv.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        Log.i(TAG, "initData.");
    }

    /**
     * Replaces the finish callback before running the base class init, so a later caller can take
     * over the success report.
     */
    public void startInit(BaseActivity.FinishCallback mFinish) {
        mFinishListener = mFinish;
        init();
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick.");
        // The add button opens the picker; the send button always goes through the upload step,
        // which then posts the feedback.
        switch (v.getId()) {
            case R.id.imgSelectTv:
                openAlbum();
                break;
            case R.id.commitTv:
                uploadImages();
                break;
        }
    }

    /**
     * Builds the request body from the intent extras, both text fields and the uploaded URLs, and
     * posts it through the presenter cast to FeedbackPresenter.
     */
    private void commitFeedback() {
        BodyFeedback bodyFeedback = new BodyFeedback();
        String content = feedbackEt.getText().toString();
        String contactWay = contactEt.getText().toString();

        bodyFeedback.questionTitle = questionTitle;
        bodyFeedback.questionDetail = questionDetail;
        bodyFeedback.content = content;
        bodyFeedback.contactWay = contactWay;

        bodyFeedback.picUrlList = mImageList;

        ((FeedbackPresenter) mPresenter).addFeedback(bodyFeedback, new ResultCallback<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone data) {
                // The caller is told first, then the dialog is hidden and the screen closed; any
                // exception in these steps is only printed.
                try {
                    mFinishListener.finish("");
                    hideLoadingDialog();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String statusCode, String msg) {
                // Hiding the dialog leaves the form filled in so the user can send again.
                hideLoadingDialog();
            }
        });

    }

    /**
     * Sending starts here: the loading dialog cannot be cancelled, and each upload result arrives
     * through the callback below until all pictures are counted.
     */
    private void uploadImages() {
        try {
            List<String> paths = imageAdapter.getDataList();
            List<UploadImg> uploadImgList = new ArrayList<>();

            Log.i(TAG, "uploadImages:" + new Gson().toJson(paths));

            showLoadingDisable(getContext().getString(R.string.mycenter_feedback_committing)).setCancelAble(false).showDialog();

            // Reset so a new attempt does not count results left over from a failed one.
            uploadSuccessSize = 0;
            mPresenter.multipfileUpload(paths, new ResultCallback<UploadImg>() {
                @Override
                public void onSuccess(UploadImg data) {
                    // A null result is not counted. With pictures chosen the count then never
                    // reaches the target, so the dialog is hidden and the form can be sent again.
                    if (null != data) {
                        uploadSuccessSize++;
                        uploadImgList.add(data);
                    } else if (!paths.isEmpty()) {
                        hideLoadingDialog();
                    }
                    Log.i(TAG, "multipfileUpload uploadSuccessSize:" + uploadSuccessSize + ",imageAdapter size:" + imageAdapter.getDataList().size() + ",order:" + new Gson().toJson(data));

                    // Compared with the adapter's current size, e.g. two chosen pictures post only
                    // after the second non-null result.
                    if (uploadSuccessSize == imageAdapter.getDataList().size()) {

                        if (uploadImgList != null && uploadImgList.size() > 0) {
                            // Sorts by the numeric value of taskId, e.g. results with taskIds "2",
                            // "0", "1" end up in the order 0, 1, 2, so the URL list follows taskId
                            // rather than arrival order.
                            Collections.sort(uploadImgList, new Comparator<UploadImg>() {
                                @Override
                                public int compare(UploadImg first, UploadImg second) {
                                    int firstTaskId = Integer.valueOf(first.taskId);
                                    int secondTaskId = Integer.valueOf(second.taskId);
                                    if (firstTaskId > secondTaskId) {
                                        return 1;
                                    } else if (firstTaskId == secondTaskId) {
                                        return 0;
                                    } else {
                                        return -1;
                                    }
                                }
                            });
                        }

                        // Appends each sorted result's URL to mImageList, which the body then
                        // sends as picUrlList.
                        for (int i = 0; i < uploadImgList.size(); i++) {
                            mImageList.add(uploadImgList.get(i).pictureUrl);
                        }

                        commitFeedback();
                    }

                }

                @Override
                public void onFailed(String statusCode, String msg) {
                    Log.i(TAG, "multipfileUpload onFailed:" + statusCode + ",msg" + msg);
                    // Any upload failure stops the send attempt and hides the dialog, leaving the
                    // form for another try.
                    hideLoadingDialog();
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Hides the keyboard, then asks for storage access through the host activity, which must be a
     * FeedbackDetailActivity for the cast to hold.
     */
    private void openAlbum() {
        KeyboardUtils.hideKeyboard(getActivity());

        String sotre = getContext().getResources().getString(R.string.common_store);
        String permissionDescription = getContext().getResources().getString(R.string.common_nopermission, sotre);
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);// 存储权限

        ((FeedbackDetailActivity) getActivity()).requestPermession(permissions.toArray(new String[0]), permissionDescription, new BasePermissionActivity.PermissionCallback() {
            @Override
            public void allHandled(int accpetedNum, int rejectNum) {
                // At least one granted permission is enough to open the picker.
                if (accpetedNum > 0) {
                    // Limits the picker to the free slots, e.g. one picture already chosen allows
                    // two more.
                    int maxSize = 3 - imageAdapter.getItemCount();
                    MultipleAlbumActivity.launchMultipleWithOnlyImage(getContext(), maxSize, true, "choose", new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object data) {
                            if (null == data) {
                                return;
                            }

                            // The picker returns its chosen paths as one string joined by "@@"; a
                            // null result means nothing was picked.
                            String[] filePaths = ((String) data).split("@@");
                            if (null == filePaths || filePaths.length == 0) {
                                return;
                            }

                            // Arrays.asList gives a fixed-size view over the split array, which is
                            // handed to the adapter as is.
                            List<String> paths = Arrays.asList(filePaths);

                            imageAdapter.addData(paths);
                            // The picture row is shown once the first pictures are added.
                            recyclerView.setVisibility(View.VISIBLE);
                            imgSelectTv.setVisibility(imageAdapter.getItemCount() == 3 ? View.GONE : View.VISIBLE);
                            // 设置图片数量
                            imageSizeTv.setText(imageAdapter.getItemCount() + "/3");
                        }
                    });
                }
            }

            @Override
            public void onAgreen(String partnerPermission) {

            }

            @Override
            public void onRefuse(String partnerPermission) {

            }
        });
    }

    /**
     * Item clicks on a picture do nothing; deletion is handled by the adapter's delete listener.
     */
    @Override
    public void onItemClick(View v, int pos) {

    }
}
