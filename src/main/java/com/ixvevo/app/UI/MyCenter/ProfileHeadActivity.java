/*
 * Screen for the profile head image, built on BaseCameraActivity. start stores the finish callback
 * in a static field and passes the current image URL as the "head" extra. init wires
 * ProfileHeadImpl to a ViewOnlyPresenter and hands it the URL and callback. onActivityResult lets
 * the base class handle each result first, then forwards the result to the impl.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.ViewOnlyPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.ProfileHeadImpl;
import com.ixvevo.app.Utils.Base.BaseCameraActivity;

public class ProfileHeadActivity extends BaseCameraActivity {
    /**
     * Static so start can hand the callback to the next instance without putting it in the Intent;
     * a later start overwrites it.
     */
    private static BaseActivity.FinishCallback callback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void init() {
        mImpl = new ProfileHeadImpl(this,this,false);
        mPresenter = new ViewOnlyPresenter(mImpl);

        // Null when the activity is started without the "head" extra.
        String image_url = getIntent().getStringExtra("head");

        ((ProfileHeadImpl) mImpl).setData(image_url,callback);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees each result before the impl does; swapping these two calls would
        // change which of them acts first.
        super.onActivityResult(requestCode, resultCode, data);
        ((ProfileHeadImpl) mImpl).onActivityResult2(requestCode,resultCode,data);
    }

    public static void start(Context context,String head, BaseActivity.FinishCallback finishCallback) {
        callback = finishCallback;
        Intent i = new Intent(context, ProfileHeadActivity.class);
        i.putExtra("head",head);
        context.startActivity(i);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_profile_head;
    }

}
