/*
 * Edits the nickname. launch keeps the FinishCallback in a static field and sends the old nickname
 * as an extra. init passes both to NicknameEditImpl.setup, with a SettingsPresenter behind it.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.SettingsPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.NicknameEditImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class NickNameActivity extends BaseNormalActivity {

    /**
     * One field for all instances; each launch replaces it, and init reads whatever was stored
     * last.
     */
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new NicknameEditImpl<>(this, this, false);
        mPresenter = new SettingsPresenter<>(mImpl);

        // Null if launch was called with a null nickname, since putExtra keeps the null.
        String oldNickname = getIntent().getStringExtra("nickname");
        ((NicknameEditImpl) mImpl).setup(oldNickname, callback);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_nick_name;
    }

    public static void launch(Context context, String nickname, BaseActivity.FinishCallback f) {
        callback = f;
        Intent intent = new Intent(context, NickNameActivity.class);
        intent.putExtra("nickname", nickname);
        context.startActivity(intent);
    }
}
