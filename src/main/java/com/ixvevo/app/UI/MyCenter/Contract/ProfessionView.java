package com.ixvevo.app.UI.MyCenter.Contract;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.MvpView;

/**
 * Takes the credentials and a callback to run when the login finishes.
 */
public interface ProfessionView extends MvpView {
    //登录
    void login(String userName, String userPwd, BaseActivity.FinishCallback finishCallback);
}
