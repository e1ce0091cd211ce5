/*
 * Hosts the message center. init pairs a MessageCenterImpl, given this activity as both activity
 * and context, with a ThemePresenter. getContentLayoutId names the layout the base class shows.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;

import com.ixvevo.app.Presenter.Activity.ThemePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.MessageCenterImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class MessageCenterActivity extends BaseNormalActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new MessageCenterImpl<>(this, this, true);
        mPresenter = new ThemePresenter<>(mImpl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message_center;
    }

}
