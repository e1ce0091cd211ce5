/*
 * Verification code screen, reached with either a phone number or an email address. Both start
 * methods store the finish callback in a static field and put "verifyType" in the Intent. The
 * phone variant adds "countryCode" and "phoneNumber", while the email variant adds "email". init
 * wires VerifyCodeImpl to a RegistrationPresenter and sets the callback as the impl's finish
 * listener.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.RegistrationPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.VerifyCodeImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class VerifyCodeActivity extends BaseNormalActivity {

    private static BaseActivity.FinishCallback callback;
    private String verifyType;
    private String phoneNumber;
    private String countryCode;

    @Override
    public void init() {
        mImpl = new VerifyCodeImpl(this);
        mPresenter = new RegistrationPresenter(mImpl);

        ((VerifyCodeImpl)mImpl).setFinishListener(callback);
    }

    /**
     * The countCode argument is stored under the "countryCode" key. The "email" extra is absent on
     * this path.
     */
    public static void startWithPhone(Context context,BaseActivity.FinishCallback callback2,String countCode,String phoneNumber,String verifyType)  {
        callback = callback2;
        Intent i = new Intent(context, VerifyCodeActivity.class);
        i.putExtra("countryCode",countCode);
        i.putExtra("phoneNumber",phoneNumber);
        i.putExtra("verifyType",verifyType);
        context.startActivity(i);
    }

    /**
     * The "countryCode" and "phoneNumber" extras are absent on this path, so anything reading them
     * gets null.
     */
    public static void startWithEmail(Context context,BaseActivity.FinishCallback callback2,String email,String verifyType)  {
        callback = callback2;
        Intent i = new Intent(context, VerifyCodeActivity.class);
        i.putExtra("email",email);
        i.putExtra("verifyType",verifyType);
        context.startActivity(i);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_verifycode;
    }

}
