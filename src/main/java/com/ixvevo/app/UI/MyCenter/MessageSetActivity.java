/*
 * Hosts the message settings screen by pairing a MessageNoticeImpl with a ViewPresenter over the
 * activity_message_set layout.
 */
package com.ixvevo.app.UI.MyCenter;

import com.ixvevo.app.Presenter.Activity.ViewPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.MessageNoticeImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class MessageSetActivity extends BaseNormalActivity {

    @Override
    public void init() {
        mImpl = new MessageNoticeImpl<>(this, this, true);
        mPresenter = new ViewPresenter<>(mImpl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message_set;
    }
}
