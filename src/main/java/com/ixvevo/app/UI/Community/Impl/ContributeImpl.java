/*
 * Runs a rich-text contribution screen: it gets a contribution id from the presenter, uploads each
 * picked image under that id, and on the confirm button rewrites the editor HTML and posts it with
 * the chosen label. Each picked image goes into the web editor at once, keyed by the MD5 of its
 * local path. An upload either records path to URL or adds the path to failedImages, and the
 * editor can ask for a retry through a JavaScript bridge using that MD5 key. On submit, local
 * paths in the HTML become uploaded URLs and placeholder divs of images that still failed are
 * removed. initData asks for the id early, and each action that needs it asks again if it is still
 * empty.
 */
package com.ixvevo.app.UI.Community.Impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.Md5Utils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.Api.ContributeID.ContributeIDRespone;
import com.ixvevo.app.Api.LabelList.LabelListRespone;
import com.ixvevo.app.Api.UploadImage.UploadImageRespone;
import com.ixvevo.app.Presenter.Community.ContributePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.LabelChooseActivity;
import com.ixvevo.app.UI.Community.UserContributeActivity;
import com.ixvevo.app.UI.Community.callbacks.PageCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.RichEditor.WebviewRichEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every presenter call casts mPresenter to ContributePresenter, so the presenter supplied must be
 * one. PageCallback lets loadPage push upload progress into the editor.
 */
public class ContributeImpl<T extends MBasePresenter> extends MBaseImpl<T> implements PageCallback {
    /**
     * Empty until a ContributePresenter.onResult call succeeds; image uploads and the final post
     * both pass it, so the confirm button, the image button and the picker callback fetch it first
     * when it is still empty.
     */
    private String contributeId;
    private WebviewRichEditor editor;
    private RelativeLayout bottomLayout;
    private ImageView imageChooseButton, partButton;
    private LinearLayout labelLayout;
    private TextView labelText;
    private ImageView labelClearButton;
    private String labelTitle = "";
    /**
     * Empty means no label chosen; it is passed as-is to uploadItem and is reset to empty by the
     * clear button.
     */
    private String labelCode = "";
    private Map<String, String> imagePathsByKey;    // key：MD5(path) value：path
    /**
     * submit replaces each key it finds in the HTML with its value.
     */
    private Map<String, String> uploadedUrls;   // key：path value：http url
    private List<String> failedImages;     // key：path  上传失败的图片

    public ContributeImpl(Activity context, Context mContext, boolean multiTitle) {
        super(context, mContext, multiTitle);
    }

    @Override
    public void initView() {
        mTitleType1.setRightImageVisibility(View.VISIBLE);
        mTitleType1.setRightTextVisibility(View.GONE);
        mTitleType1.setLeftImage(getContext().getResources().getDrawable(R.drawable.nav_btn_cancel_nor));
        mTitleType1.setRightImage(getContext().getResources().getDrawable(R.drawable.nav_btn_ok_nor));

        mTitleType1.setTitle(getContext().getResources().getString(R.string.community_contribute_topic));
        editor = (WebviewRichEditor) findViewById(R.id.wv_contribute_content);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_contribute_bottom);
        imageChooseButton = (ImageView) findViewById(R.id.iv_contribute_imagechoose);
        partButton = (ImageView) findViewById(R.id.iv_contribute_part);
        labelLayout = (LinearLayout) findViewById(R.id.ll_contribute_label);
        labelText = (TextView) findViewById(R.id.tv_contribute_label);
        labelClearButton = (ImageView) findViewById(R.id.iv_contribute_label);
    }

    @Override
    public void setListener() {
        imageChooseButton.setOnClickListener(this);
        partButton.setOnClickListener(this);
        labelClearButton.setOnClickListener(this);

        mTitleType1.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        mTitleType1.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an id, the id is fetched and submit runs only after it arrives; if the
                // fetch fails or returns null, the tap has no effect.
                if (TextUtils.isEmpty(contributeId)) {
                    ((ContributePresenter) mPresenter).onResult(new ClickEvents.ResultCallback() {
                        @Override
                        public void onFinishSuccess(Object respone) {
                            if (respone != null) {
                                try {
                                    ContributeIDRespone r = (ContributeIDRespone) respone;
                                    contributeId = r.getData().getId();
                                    submit();
                                } catch (Exception e) {
                                    CommonUtil.saveException(e);
                                }
                            }
                        }

                        @Override
                        public void onFinishFail(Object reason) {

                        }
                    });
                } else {
                    submit();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The maps are created here, so uploads and the JavaScript bridge depend on initData
        // having run before any image is picked.
        imagePathsByKey = new HashMap<>();
        uploadedUrls = new HashMap<>();
        failedImages = new ArrayList<>();

        editor.setEditorFontSize(15);
        editor.setPadding(10, 10, 10, 50);
        editor.setPlaceholder(getContext().getResources().getString(R.string.community_contribute_body));
        editor.setTitlePlaceholder(getContext().getResources().getString(R.string.community_contribute_title));
        editor.setTitleLimit(5);
        // Exposes reDownload to the editor page's JavaScript under the name androidObject, so a
        // retry on a failed image calls back with that image's MD5 key.
        editor.addJavascriptInterface(new RedownloadBridge(), "androidObject");

        // get contributeID
        ((ContributePresenter) mPresenter).onResult(new ClickEvents.ResultCallback() {
            @Override
            public void onFinishSuccess(Object respone) {
                if (respone != null) {
                    try {
                        ContributeIDRespone r = (ContributeIDRespone) respone;
                        contributeId = r.getData().getId();
                    } catch (Exception e) {
                        CommonUtil.saveException(e);
                    }
                }
            }

            @Override
            public void onFinishFail(Object reason) {
            }
        });
    }

    /**
     * Builds the final HTML in two passes, then posts it with the id, label code and editor title;
     * the screen closes only when the post succeeds. If the editor HTML is empty, nothing is
     * posted.
     */
    private void submit() {
        try {
            String html = editor.getHtml();
            if (!TextUtils.isEmpty(html)) {
                LogUtils.d("before relpace:" + html, LogTag.CONTRIBUTE);
                Iterator iterator = uploadedUrls.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry item = (Map.Entry) iterator.next();
                    String key = (String) item.getKey();
                    String value = (String) item.getValue();
                    // String.replace is literal and swaps every occurrence, so a local path such
                    // as /sdcard/a.jpg that appears twice in the HTML is rewritten to its uploaded
                    // URL in both places.
                    if (html.contains(key)) {
                        html = html.replace(key, value);
                    }
                }

                //处理未处理的图片占位div
                LogUtils.d(" after relpace 1:" + html, LogTag.CONTRIBUTE);
                // Removes the placeholder div of every image that failed and was not re-uploaded
                // successfully. A later successful retry takes the path out of failedImages, so
                // that image's div is kept. The md5 is hex, so it needs no regex
                // escaping.
                for (int i = 0; i < failedImages.size(); i++) {
                    String md5 = Md5Utils.md5(failedImages.get(i));
                    // The lazy .*?div> ends the match at the first "div>" after the opening tag,
                    // and without DOTALL the match cannot span a line break.
                    Pattern pattern = Pattern.compile(String.format("<div class=\"imgdiv\" id=\"div%s\"" + ".*?div>", md5));
                    html = html.replaceAll(pattern.pattern(), "");
                }
                LogUtils.d(" after relpace 2:" + html, LogTag.CONTRIBUTE);

                ((ContributePresenter) mPresenter).uploadItem(contributeId, labelCode, editor.getTitle(), html, new ClickEvents.ResultCallback() {
                    @Override
                    public void onFinishSuccess(Object respone) {
                        finish();
                    }

                    @Override
                    public void onFinishFail(Object reason) {
                    }
                });
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    /**
     * Stores MD5 to path before uploading, so a later editor retry can still find the path if this
     * first attempt fails. Success maps the path to its URL and drops it from failedImages;
     * failure lists it and tells the editor to mark the image with that MD5 as failed.
     */
    private void uploadImage(final String path) {
        imagePathsByKey.put(Md5Utils.md5(path), path);
        ((ContributePresenter) mPresenter).submitItem(contributeId, path, new ClickEvents.ResultCallback() {
            @Override
            public void onFinishSuccess(Object respone) {
                if (respone != null) {
                    try {
                        UploadImageRespone r = (UploadImageRespone) respone;
                        uploadedUrls.put(path, r.getData().getUrl());
                        // Taking the path out here is what keeps a successfully retried image's
                        // placeholder div in submit.
                        failedImages.remove(path);
                    } catch (Exception e) {
                        CommonUtil.saveException(e);
                    }
                }
            }

            @Override
            public void onFinishFail(Object reason) {
                // The check keeps each path listed once however many attempts fail.
                if (!failedImages.contains(path)) {
                    failedImages.add(path);
                }

                editor.uploadFail(Md5Utils.md5(path));
            }
        });
    }

    /**
     * The key passed in is the MD5 given to insertImage and uploadFail; a key never recorded by
     * uploadImage is ignored.
     */
    public class RedownloadBridge {
        @JavascriptInterface
        public void reDownload(String key) {
            if (imagePathsByKey.containsKey(key)) {
                String path = imagePathsByKey.get(key);
                uploadImage(path);
            }
        }
    }

    /**
     * getActivity must be a UserContributeActivity or the cast throws. The picked image is
     * inserted into the editor before any upload, then uploaded, fetching the id first if it is
     * still empty.
     */
    private void showImagePicker(final View view) {
        ((UserContributeActivity) getActivity()).showCameraPopwindow(view, false, false, (path) -> {
            editor.insertImage(path, "", Md5Utils.md5(path));
            if (TextUtils.isEmpty(contributeId)) {
                ((ContributePresenter) mPresenter).onResult(new ClickEvents.ResultCallback() {
                    @Override
                    public void onFinishSuccess(Object respone) {
                        if (respone != null) {
                            try {
                                ContributeIDRespone r = (ContributeIDRespone) respone;
                                contributeId = r.getData().getId();
                                uploadImage(path);
                            } catch (Exception e) {
                                CommonUtil.saveException(e);
                            }
                        }
                    }

                    @Override
                    public void onFinishFail(Object reason) {
                    }
                });
            } else {
                uploadImage(path);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Picking an image needs an id; unlike the other id fetches, a failure here shows a
            // failure toast.
            case R.id.iv_contribute_imagechoose:
                if (TextUtils.isEmpty(contributeId)) {
                    ((ContributePresenter) mPresenter).onResult(new ClickEvents.ResultCallback() {
                        @Override
                        public void onFinishSuccess(Object respone) {
                            if (respone != null) {
                                try {
                                    ContributeIDRespone r = (ContributeIDRespone) respone;
                                    contributeId = r.getData().getId();
                                    showImagePicker(v);
                                } catch (Exception e) {
                                    CommonUtil.saveException(e);
                                }
                            }
                        }

                        @Override
                        public void onFinishFail(Object reason) {
                            showToastFail(getContext().getResources().getString(R.string.community_summit_failed)).showDialog();
                        }
                    });
                } else {
                    showImagePicker(v);
                }
                break;
            // Hides the label chip and empties both fields, so the next submit sends an empty
            // label code.
            case R.id.iv_contribute_label:
                labelLayout.setVisibility(View.GONE);
                labelTitle = "";
                labelCode = "";
                break;
            case R.id.iv_contribute_part:
                // The chooser opens with the current code; a non-null result must be a
                // LabelListRespone.DataBean and becomes the selected label, while a null result
                // leaves the label unchanged.
                LabelChooseActivity.start(getContext(), labelCode, new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object arg) {
                        if (arg != null) {
                            try {
                                LabelListRespone.DataBean data = (LabelListRespone.DataBean) arg;
                                labelTitle = data.getTitle();
                                labelCode = data.getCode();
                                labelText.setText(labelTitle);
                                labelLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                CommonUtil.saveException(e);
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Behind the left title button. If the title or HTML is non-empty, a dialog asks before
     * discarding and OK closes the screen; otherwise it closes at once.
     */
    @Override
    public void reset() {
        try {
            if ((editor.getTitle() != null && editor.getTitle().length() > 0)
                    || (editor.getHtml() != null && editor.getHtml().length() > 0)) {
                showTwoBtnDialogDisable("", getContext().getResources().getString(R.string.community_not_save),
                        getContext().getResources().getString(R.string.common_cancel),
                        getContext().getResources().getString(R.string.common_ok)
                ).setOkListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(int whichButton, BaseDialog dialog) {
                        finish();
                    }
                }).showDialog();
            } else {
                finish();
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    @Override
    public void loadPage(final int progress, final String message) {
        // Posting to the UI thread means the editor view is updated on the main thread whichever
        // thread reports progress.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editor.updateProcess(progress, message);
            }
        });
    }
}
