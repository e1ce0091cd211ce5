/*
 * Album picker screen. start stores the finish callback in a static field and launches the
 * activity without extras. init wires AlbumPickerImpl to an AlbumPresenter and registers the
 * callback as the impl's finish listener. start must therefore run before the activity's init for
 * the callback to be present.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.AlbumPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.AlbumPickerImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class SystemAlbumActivity extends BaseNormalActivity {

    /**
     * Static, so all instances share the callback from the most recent start.
     */
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void init() {
        mImpl = new AlbumPickerImpl(this,this,false);
        mPresenter = new AlbumPresenter(mImpl);

        ((AlbumPickerImpl) mImpl).setFinishListener(callback);
    }

    public static void start(Context context, BaseActivity.FinishCallback callback2) {
        // Assigned before startActivity, so init reads this launch's callback rather than a stale
        // one.
        callback = callback2;
        Intent i = new Intent(context, SystemAlbumActivity.class);
        context.startActivity(i);
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_system_album;
    }
}
