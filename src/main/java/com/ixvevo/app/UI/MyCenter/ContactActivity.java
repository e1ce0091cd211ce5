/*
 * Edits a contact string. start stores the string under the "contact" extra and keeps the finish
 * callback in a static field, and init passes both to ContactEditImpl.setContact after attaching a
 * SettingsPresenter.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.SettingsPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.ContactEditImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class ContactActivity extends BaseNormalActivity {
    /**
     * Static and shared by every instance. Each start call overwrites it before the activity is
     * launched.
     */
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new ContactEditImpl<>(this,this, false);
        mPresenter = new SettingsPresenter<>(mImpl);
        String contactStr = getIntent().getStringExtra("contact");
        ((ContactEditImpl)mImpl).setContact(contactStr, callback);
    }

    /**
     * The americanKits value is what init later reads back as the contact string.
     */
    public static void start(Context context, String americanKits, BaseActivity.FinishCallback finishCallback){
        callback = finishCallback;
        Intent intent = new Intent(context, ContactActivity.class);

        intent.putExtra("contact",americanKits);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_contact;
    }
}
