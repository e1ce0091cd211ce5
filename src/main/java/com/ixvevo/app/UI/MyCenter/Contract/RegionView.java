/*
 * MvpView contract with one method that takes a key, a name and a completion callback.
 */
package com.ixvevo.app.UI.MyCenter.Contract;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.MvpView;

public interface RegionView extends MvpView {

    void verify(String key, String name, BaseActivity.FinishCallback finishCallback);

}
