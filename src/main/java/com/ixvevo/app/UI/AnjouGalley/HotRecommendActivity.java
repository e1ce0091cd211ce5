/*
 * Hot recommendations list: init builds a SearchRecommendImpl view with a ListPresenter, starts
 * it, sets the title text in the reused activity_anjou_galley_class layout, and logs an analytics
 * event.
 */
package com.ixvevo.app.UI.AnjouGalley;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Presenter.Favorites.ListPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.impl.SearchRecommendImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * hot推荐
 */
public class HotRecommendActivity extends BaseNormalActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, HotRecommendActivity.class);
        context.startActivity(intent);
    }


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
        mImpl = new SearchRecommendImpl<>(this);
        mPresenter = new ListPresenter<>(mImpl);
        mImpl.init();
        // The title comes from the home_recommended string and is written into titleTv after the
        // view has been initialised.
        setText(R.id.titleTv, getString(R.string.home_recommended));

        // Logged through UmengStatistics on every init, so each opening of this screen counts as
        // one anjou_click_hot event.
        UmengStatistics.logEvent(this, "anjou_click_hot");
    }
}
