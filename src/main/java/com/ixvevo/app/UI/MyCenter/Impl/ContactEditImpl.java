/*
 * Edits a contact number and saves it through the presenter's profile update before handing it
 * back. setContact must be called first: it stores the finish callback and the starting value,
 * turning null into an empty string, before calling init. While typing, the title bar's right
 * button gets a click listener and full opacity only for non-empty text. A tap finishes at once
 * when the value is unchanged; otherwise modifyProfile sends it, and the callback and finish run
 * only on success.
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
import com.android.commonbase.Utils.Utils.ClearEditHelper;
import com.android.commonbase.Utils.Utils.InputUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.ContactEditView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

public class ContactEditImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ContactEditView {
    private EditText contactEt;
    private TextView contactNumTv;
    private LinearLayout clearLayout;

    private String originalContact;

    public ContactEditImpl(Activity activity, Context context, boolean flag) {
        super(activity, context, flag);
    }

    public void setContact(String originalContact, BaseActivity.FinishCallback finishCallback) {
        this.mFinishListener = finishCallback;
        this.originalContact = originalContact;
        // Normalised here so the equals check in the save handler never meets null.
        if (this.originalContact == null) {
            this.originalContact = "";
        }
        init();
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.found_userdetail_contact_title));
        mTitleType1.setLeftImage(getContext().getResources().getDrawable(R.drawable.nav_btn_cancel_nor));
        mTitleType1.setLeftImageVisibility(View.VISIBLE);
        mTitleType1.setRightTextVisibility(View.GONE);
        mTitleType1.setRightImage(getContext().getResources().getDrawable(R.drawable.nav_btn_ok_nor));

        contactEt = $(R.id.et_contact);
        contactNumTv = $(R.id.tv_contact_num);
        clearLayout = $(R.id.ll_contact_clear);
        ClearEditHelper clearEditHelper = new ClearEditHelper(contactEt, clearLayout);
        clearEditHelper.setOnTextChangeListener(new ClearEditHelper.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Removing the listener leaves the right button inert on empty text, matching the
                // 0.3 alpha set below.
                if (text.length() == 0) {
                    mTitleType1.setRightListener(null);
                } else {
                    mTitleType1.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no network the tap does nothing, before any text is read or
                            // request built.
                            if(!hasNetwork(true)){
                                return;
                            }
                            try {
                            String contact = contactEt.getText().toString();
                            if (TextUtils.isEmpty(contact)) return;
                            // Unchanged text skips the network call and finishes directly with the
                            // same value.
                            if (!originalContact.equals(contact)) {
                                BodyModifyProfile body = new BodyModifyProfile();
                                body.mobile = contact;
                                ((MBasePresenter) mPresenter).modifyProfile(body, new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object t) {
                                        showToastTips("", true);
                                        // The callback receives the saved value before this screen
                                        // finishes; onFailed does nothing, so the screen stays
                                        // open for another try.
                                        mFinishListener.finish(contact);
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(String code, String msg) {

                                    }
                                });
                            } else {
                                mFinishListener.finish(contact);
                                finish();
                            }
                            }catch (Exception e){
                                // Exceptions thrown while building or sending the request go to
                                // CommonUtil.saveException instead of escaping the click handler.
                                CommonUtil.saveException(e);
                            }

                        }
                    });
                }
                // The counter is refreshed on each text change from the box's current content.
                contactNumTv.setText(contactEt.getText().toString().length() + "/11");
                //设置右边按钮透明度
                if (text.length() <= 0) {
                    mTitleType1.getRightView().setAlpha(0.3F);
                } else {
                    mTitleType1.getRightView().setAlpha(1.0F);
                }
            }
        });
        // Sets the counter once for whatever text exists when the views are built; later updates
        // come only from the change listener above.
        contactNumTv.setText(contactEt.getText().toString().length() + "/20");
        // Judges an inserted chunk by its first character: if InputUtils.isValidInputChar rejects
        // it, returning an empty string drops the whole chunk, while null keeps the input as
        // typed.
        InputFilter filter1 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() > 0 && !InputUtils.isValidInputChar(source.charAt(0))) {
                    return "";
                }
                return null;
            }
        };
        // The character check runs before the length cap of 11 characters.
        contactEt.setFilters(new InputFilter[]{filter1, new InputFilter.LengthFilter(11)});
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void setListener() {

    }


    @Override
    public void initData() {
        // After setContact this is never null, so the box starts with the previous value or empty.
        if (originalContact != null) {
            contactEt.setText(originalContact);
        }
    }

}
