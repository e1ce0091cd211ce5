package com.ixvevo.app.UI.Community;

import android.os.Bundle;

import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.impl.SearchCommunityImpl;
import com.ixvevo.app.Presenter.Favorites.SharePatternPresenter;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class CommunityUploadActivity extends BaseNormalActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_anjou_galley_class;
    }

    @Override
    public void init() {
        mImpl = new SearchCommunityImpl<>(this);
        mPresenter = new SharePatternPresenter<>(mImpl);
        mImpl.init();
        setText(R.id.titleTv, getResources().getString(R.string.home_upload));
        UmengStatistics.logEvent(this,"anjou_community_upload");
    }
}
