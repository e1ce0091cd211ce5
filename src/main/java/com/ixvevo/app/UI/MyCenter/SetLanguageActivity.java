/*
 * Language selection screen. init wires LanguageSelectImpl to a CachePresenter and then calls the
 * impl's own init.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;

import com.ixvevo.app.Presenter.Activity.CachePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.LanguageSelectImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class SetLanguageActivity extends BaseNormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void init() {
        mImpl = new LanguageSelectImpl(this,this,false);
        mPresenter = new CachePresenter(mImpl);

        // Called after the presenter is constructed with the impl, so the presenter already exists
        // when the impl initialises.
        mImpl.init();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_set_language;
    }
}
