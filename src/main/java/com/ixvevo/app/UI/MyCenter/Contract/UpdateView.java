/*
 * Not an MvpView; its one method takes an update response and a completion callback.
 */
package com.ixvevo.app.UI.MyCenter.Contract;

import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;

public  interface UpdateView {

    void showUpdate(UpdateAppRespone updateAppRespone, BaseActivity.FinishCallback finishCallback);
}
