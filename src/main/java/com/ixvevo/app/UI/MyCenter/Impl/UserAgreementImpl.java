/*
 * Shows the user agreement as an HTML page bundled with the app, inside a WebView. All setup runs
 * in the constructor, so the page starts loading as soon as the object is built.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class UserAgreementImpl<T extends MBasePresenter> extends MBaseImpl<T> {
    private WebView webView;

    public UserAgreementImpl(Activity activity, Context context) {
        super(activity, context, true);
        webView = (WebView) $(R.id.webview_wv);
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl("file:///android_asset/user_agreement_app.html");
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        mTitleType1.setBackgroundColor(-1);
        mTitleType1.setBackIcon(getContext().getResources().getDrawable(R.drawable.common_btn_cancel_nor));
    }

    /**
     * These hooks do nothing, and all setup happened in the constructor, so resuming the screen
     * does not reload the page.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }
}
