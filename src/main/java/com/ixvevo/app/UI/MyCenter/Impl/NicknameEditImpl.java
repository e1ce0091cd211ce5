/*
 * Lets the user edit a nickname of at most 20 characters and save it through the presenter's
 * modifyProfile. setup stores the original value and the finish callback before calling init().
 * The text watcher then keeps the title bar's confirm action, its opacity and the character
 * counter in step with the field. Confirming sends a request only when the text differs from the
 * original; otherwise it just hands the original to the callback and closes.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Body.BodyModifyProfile;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Utils.EditTextWatcher;
import com.android.commonbase.Utils.Utils.InputCharUtil;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.ContactEditView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

/**
 * 昵称编辑
 */
public class NicknameEditImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ContactEditView {

    private EditText nicknameEt;
    private TextView countTv;
    private LinearLayout clearLayout;
    private String nickname;

    public NicknameEditImpl(Activity activity, Context context, boolean mSwipeBack) {
        super(activity, context, mSwipeBack);
    }

    public void setup(String nickname, BaseActivity.FinishCallback finishListener) {
        // The callback receives the final nickname when the screen closes.
        this.mFinishListener = finishListener;
        this.nickname = nickname;
        // A null value becomes empty so the save handler can call equals on it without a null
        // check.
        if (this.nickname == null) {
            this.nickname = "";
        }

        init();
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.uc_nickname));
        mTitleType1.setLeftIcon(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));
        mTitleType1.setRightIconVisibility(View.VISIBLE);
        mTitleType1.setRightTextVisibility(View.GONE);
        mTitleType1.setRightIcon(getContext().getResources().getDrawable(R.drawable.nav_btn_ok_nor));

        nicknameEt = (EditText) $(R.id.et_nickname);
        countTv = (TextView) $(R.id.tv_nickname_num);
        clearLayout = (LinearLayout) $(R.id.ll_nickname_clear);

        EditTextWatcher watcherUtil = new EditTextWatcher(nicknameEt, clearLayout);
        watcherUtil.setOnTextChangeListener(new EditTextWatcher.OnTextChangeListener() {
            @Override
            public void onTextChange(String content) {
                //输入内容为空的时候不显示完成按钮
                if (content.length() == 0) {
                    // With empty text the confirm action has no listener, so tapping it does
                    // nothing.
                    mTitleType1.setRightListener(null);
                } else {
                    // A new listener is installed on each non-empty change, and it reads the field
                    // again when tapped.
                    mTitleType1.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing is sent unless hasNetwork(true) passes.
                            if (!hasNetwork(true)) {
                                return;
                            }

                            try {
                                final String content = nicknameEt.getText().toString();
                                // Guards against the field being empty by the time of the tap.
                                if (TextUtils.isEmpty(content)){
                                    return;
                                }

                                // Example: with original "abc", a field reading "abc" skips the
                                // request and returns "abc", while "abcd" sends a body with only
                                // the nickname set.
                                if (!nickname.equals(content)){
                                    BodyModifyProfile body = new BodyModifyProfile();
                                    body.nickname = content;

                                    ((MBasePresenter)mPresenter).modifyProfile(body, new ResultCallback() {
                                        @Override
                                        public void onSuccess(Object t) {
                                            // 修改成功
                                            showToastTips("", true);
                                            // The new value reaches the callback only after the
                                            // request succeeds; a failure leaves the screen open
                                            // with no message.
                                            mFinishListener.finish(content);
                                            finish();
                                        }

                                        @Override
                                        public void onFailed(String code, String error) {

                                        }
                                    });
                                }else {
                                    mFinishListener.finish(nickname);
                                    finish();
                                }
                            } catch (Exception e) {
                                // Any exception in the save path is recorded through
                                // CommonUtil.saveException and not rethrown.
                                CommonUtil.saveException(e);
                            }
                        }
                    });
                }
                // The counter shows the current length against the 20-character limit set by the
                // LengthFilter below.
                countTv.setText(nicknameEt.getText().toString().length() + "/20");
                //输入不为空的时候按钮完成字体亮
                if (content.length() <= 0) {
                    mTitleType1.getRightView().setAlpha(0.3f);
                } else {
                    mTitleType1.getRightView().setAlpha(1f);
                }
            }
        });
        // Sets the counter once for the field's current text, before any change is reported.
        countTv.setText(nicknameEt.getText().toString().length() + "/20");

        // 过滤
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() > 0) {
                    // Only the first character of each inserted chunk is checked. If it fails
                    // InputCharUtil.isValidChar the whole insertion is dropped; otherwise the
                    // chunk is kept as it is, even if later characters would fail.
                    char last = source.charAt(0);
                    if (!InputCharUtil.isValidChar(last)) {
                        return "";
                    }
                }
                return null;
            }
        };
        // The custom filter runs first, then LengthFilter caps the text at 20 characters.
        nicknameEt.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
    }

    @Override
    public void initData() {
        if (nickname != null) {
            // Prefills the original value that the save handler compares against.
            nicknameEt.setText(nickname);
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
