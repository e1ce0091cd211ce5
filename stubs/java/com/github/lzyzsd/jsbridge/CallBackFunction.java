// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, JitPack only, not served by any registry).
// Written from the app's callers (Html5Activity, CheckinActivity, WebViewJsCallback).
package com.github.lzyzsd.jsbridge;

/**
 * Receives the answer of a bridge call: the page's answer to a native call, or the native answer
 * that a handler sends back to the page.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
