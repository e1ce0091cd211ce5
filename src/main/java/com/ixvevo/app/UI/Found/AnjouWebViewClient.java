package com.ixvevo.app.UI.Found;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * Web client of the found module's H5 pages: keeps the JS bridge working, opens only http(s)
 * links in the page, and tells the listener when the main page fails to load so the host shows
 * its error layout.
 */
public class AnjouWebViewClient extends BridgeWebViewClient {

    /**
     * Told when the page could not be loaded.
     */
    public interface WebViewClientListener {
        void onReceivedError();
    }

    private final WebViewClientListener mListener;

    /**
     * context is the host screen of the page.
     */
    public AnjouWebViewClient(Context context, BridgeWebView webView, WebViewClientListener listener) {
        super(webView);
        mListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The bridge handles its own message URLs first; a null url skips that check.
        if (url != null && super.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        // Returning true stops the WebView from loading any scheme other than http or https, and
        // also a null url.
        return !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failed sub-resources (an image, a script) leave the page as it is.
        if (request == null || request.isForMainFrame()) {
            notifyError();
        }
    }

    /**
     * This older callback reports only failures of the main page, so every call counts.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        notifyError();
    }

    private void notifyError() {
        if (mListener != null) {
            mListener.onReceivedError();
        }
    }
}
