/*
 * Screen logic for the new-message notification setting: a switch mirrors a boolean stored under
 * the key message_notice_open_close. initData loads the stored value into the switch, and on each
 * click writes the switch's current state back, so the stored value follows the switch with no
 * separate save step.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.commonbase.Utils.Views.SwitchView;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class MessageNoticeImpl<T extends MBasePresenter> extends MBaseImpl<T> {
    private SwitchView switchView;
    public MessageNoticeImpl(Activity activity, Context context, boolean isActivity) {
        super(activity, context, isActivity);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.ntf_tip_new_msg));
        // Must be found before initData runs, because initData reads and listens on this switch.
        switchView = (SwitchView)$(R.id.sv_message_set);
    }

    @Override
    public void initData() {
        boolean isChecked = AppApplication.getInstance().getUtilsManager().getBoolean("message_notice_open_close");
        switchView.setOpened(isChecked);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppApplication.getInstance().getUtilsManager().putBoolean("message_notice_open_close", switchView.isOpened());
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
