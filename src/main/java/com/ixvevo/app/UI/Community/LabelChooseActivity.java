package com.ixvevo.app.UI.Community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Community.LabelListPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.Impl.LabelChooseImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class LabelChooseActivity extends BaseNormalActivity {
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_label_choose;
    }

    @Override
    public void init() {
        mImpl = new LabelChooseImpl<>(this, this, false);
        mPresenter = new LabelListPresenter<>(mImpl);
        String labelId= getIntent().getStringExtra("labelId");
        ((LabelChooseImpl)mImpl).onResult(labelId,callback);
    }

    public static void start(Context context, String labelId, BaseActivity.FinishCallback callback) {
        LabelChooseActivity.callback = callback;
        Intent intent = new Intent(context, LabelChooseActivity.class);
        intent.putExtra("labelId", labelId);
        context.startActivity(intent);
    }
}
