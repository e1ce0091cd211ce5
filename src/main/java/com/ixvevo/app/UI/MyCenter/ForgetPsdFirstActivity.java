/*
 * Opens the first password-recovery step for a phone account. launch puts the country code and the
 * number into the Intent. init reads them back under the same keys, builds a ForgetPsdFirstImpl
 * with an AccountCodePresenter, then starts it.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;

import com.ixvevo.app.Presenter.Activity.AccountCodePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.ForgetPsdFirstImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class ForgetPsdFirstActivity extends BaseNormalActivity {

    @Override
    public void init() {
        String phoneCode = getIntent().getStringExtra("countryCode");
        // The key is spelled "acount" in both init and launch; changing one without the other
        // leaves phoneNum null.
        String phoneNum = getIntent().getStringExtra("acount");

        mImpl = new ForgetPsdFirstImpl<>(this, phoneCode, phoneNum);
        mPresenter = new AccountCodePresenter<>(mImpl);

        // Runs only after mPresenter has been created from this impl.
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_forgetpwd_first;
    }


    public static void launch(Context context, String phoneCode, String phoneNum) {
        Intent intent = new Intent(context, ForgetPsdFirstActivity.class);
        intent.putExtra("countryCode", phoneCode);
        intent.putExtra("acount", phoneNum);
        context.startActivity(intent);
    }
}
