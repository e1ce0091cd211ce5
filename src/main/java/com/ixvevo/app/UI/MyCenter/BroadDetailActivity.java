/*
 * Shows one broadcast. start passes its id under the "broadId" extra, and init wires
 * BroadDetailImpl to a BroadDetailPresenter before loading that id.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevo.app.Presenter.Activity.BroadDetailPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.BroadDetailImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class BroadDetailActivity extends BaseNormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new BroadDetailImpl<>(this,this, false);
        mPresenter = new BroadDetailPresenter<>(mImpl);
        // Null when the intent carries no "broadId" extra, and that null goes straight to
        // loadBroad.
        String broadId = getIntent().getStringExtra("broadId");
        ((BroadDetailImpl)mImpl).loadBroad(broadId);
    }

    /**
     * Uses a plain startActivity, so no result comes back to the caller.
     */
    public static void start(Context context, String broadId){
        Intent intent = new Intent(context, BroadDetailActivity.class);
        intent.putExtra("broadId",broadId);
        context.startActivity(intent);
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_broad_detail;
    }
}
