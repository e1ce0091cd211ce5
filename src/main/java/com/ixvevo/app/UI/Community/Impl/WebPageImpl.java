/*
 * Shows one web page in a WebView, with the title bar following the page's own title.
 * setPageArguments must run before initData, which loads nothing when the URL is empty; initView
 * enables JavaScript, cache-first loading and a transparent background.
 */
package com.ixvevo.app.UI.Community.Impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class WebPageImpl<T extends MBasePresenter>  extends MBaseImpl<T> {
    private WebView webView;
    private String pageTitle;
    private String pageUrl;

    public WebPageImpl(Activity context, Context mContext) {
        super(context, mContext, false);
    }

    public void setPageArguments(String title, String url) {
        pageTitle = title;
        pageUrl = url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        webView = (WebView)findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setDefaultFontSize(16);
        settings.setJavaScriptEnabled(true);

        // A cached copy is used whenever one exists, even if expired, and the network is used only
        // when there is none.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBuiltInZoomControls(false);

        webView.setBackgroundResource(android.R.color.transparent);
        // Alpha 0 lets the layout behind the WebView show through.
        webView.getBackground().setAlpha(0);
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(pageUrl)) {
            // The caller's title shows until the page reports a non-empty title of its own.
            mTitleType1.setTitle(pageTitle);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Only a non-empty page title ever replaces the caller's title. A page with an
                    // empty title leaves the caller's title in place.
                    if (!TextUtils.isEmpty(title)) {
                        mTitleType1.setTitle(title);
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The default WebViewClient returns false here, so links keep loading inside
                    // this WebView instead of going to another app.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            webView.loadUrl(pageUrl);
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
