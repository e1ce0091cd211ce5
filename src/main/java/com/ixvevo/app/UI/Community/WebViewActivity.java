package com.ixvevo.app.UI.Community;

import android.content.Context;
import android.content.Intent;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.Impl.WebPageImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class WebViewActivity extends BaseNormalActivity{
    private static final String TAG = "WebViewActivity";

    public static final String TITLE_KEY = "title";
    public static final String LINK_URL_KEY = "linkUrl";

    public static void start(Context context, String title, String linkUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(LINK_URL_KEY, linkUrl);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.common_webpage;
    }

    @Override
    public void init() {
        mImpl = new WebPageImpl<>(this, this);
        String title = getIntent().getStringExtra(TITLE_KEY);
        String linkUrl = getIntent().getStringExtra(LINK_URL_KEY);
        ((WebPageImpl) mImpl).setPageArguments(title, linkUrl);
        mImpl.init();
    }

}
