/*
 * MvpView contract that takes a share result type with a completion callback, and receives
 * activity results as request code, result code and Intent.
 */
package com.ixvevo.app.UI.MyCenter.Contract;

import android.content.Intent;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.MvpView;

public interface ProfileHeadView extends MvpView {
    void onShareResult(String type,BaseActivity.FinishCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
