// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, JitPack only, not served by any registry).
// Written from the app's callers (Html5Activity, CheckinActivity, WebViewJsCallback).
package com.github.lzyzsd.jsbridge;

/**
 * Native handler for a named call from the page. The answer goes back through the function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
