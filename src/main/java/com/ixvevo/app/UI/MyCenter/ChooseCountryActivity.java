/*
 * Country selection screen that wires ChooseCountryImpl to a GenericPresenter and then starts the
 * impl.
 */
package com.ixvevo.app.UI.MyCenter;

import com.ixvevo.app.Presenter.Activity.GenericPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.ChooseCountryImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class ChooseCountryActivity extends BaseNormalActivity {
    @Override
    public void init() {
        mImpl = new ChooseCountryImpl<>(this,this,false);
        mPresenter = new GenericPresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_choose_country;
    }
}
