/*
 * Business base class: setPresenterCallBack stores the presenter callback in the inherited
 * mPresenterCallBack field.
 */
package com.ixvevo.app.Utils.Base;

import com.android.commonbase.MvpBase.biz.BaseBiz;
import com.android.commonbase.Utils.Other.ClickEvents;

/**
 * desc : 业务处理基类
 */

public class MBaseBiz extends BaseBiz {

	@Override
	public void setPresenterCallBack( ClickEvents.PresenterCallback callBack ) {
		mPresenterCallBack = callBack;
	}

}
