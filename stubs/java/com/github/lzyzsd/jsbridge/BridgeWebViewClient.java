// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, JitPack only, not served by any registry).
// Written from the app's callers: the app's AnjouWebViewClient is built on it.
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of a BridgeWebView: when a page has loaded, it installs the page side of the bridge and
 * delivers the native calls that were waiting for the page. Subclasses that override
 * onPageStarted/onPageFinished must call super.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoaded();
    }
}
