package com.ixvevo.app.UI.Found;

import android.app.Activity;
import android.content.Intent;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Impl.AddressSelectImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * Picks the place of an article among the addresses near the current location, or by search; the
 * callback gets an {@link com.ixvevo.app.UI.Found.Adapter.AddressBody}.
 */
public class AddressSelectActivity extends BaseNormalActivity {

    /**
     * The callback is static, so only one pick can be pending; a newer newInstance replaces an
     * earlier callback.
     */
    private static BaseActivity.FinishCallback callback;

    public static void newInstance(Activity activity, BaseActivity.FinishCallback cb) {
        // The callback is stored before the start, so init of the new screen finds it.
        callback = cb;
        activity.startActivity(new Intent(activity, AddressSelectActivity.class));
    }

    @Override
    public void init() {
        // The impl builds itself (and starts locating) in its constructor, so only the listener
        // is handed over here; startInit would build it a second time.
        mImpl = new AddressSelectImpl<>(this);
        mImpl.mFinishListener = callback;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_address_select;
    }
}
