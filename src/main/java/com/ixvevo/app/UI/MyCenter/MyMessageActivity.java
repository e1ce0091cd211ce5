/*
 * Hosts the my-messages screen on a keyboard-aware base activity. init pairs a MyMessageImpl with
 * a CommentReplyPresenter and registers that impl as the global layout listener.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;

import com.ixvevo.app.Presenter.Activity.CommentReplyPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.MyMessageImpl;
import com.ixvevo.app.Utils.Base.BaseKeyboardActivity;

public class MyMessageActivity extends BaseKeyboardActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new MyMessageImpl<>(this, this, true);
        mPresenter = new CommentReplyPresenter<>(mImpl);

        setOnCYGlobalLayoutListener((MyMessageImpl) mImpl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    public boolean touchToHidKeyboard() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }
}
