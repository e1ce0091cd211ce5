/*
 * Shows the activity_agreement layout and gives its view logic to UserAgreementImpl. init sets no
 * presenter.
 */
package com.ixvevo.app.UI.MyCenter;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.UserAgreementImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class AgreementActivity extends BaseNormalActivity{
    @Override
    public void init() {
        mImpl = new UserAgreementImpl<>(AgreementActivity.this,AgreementActivity.this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_agreement;
    }
}
