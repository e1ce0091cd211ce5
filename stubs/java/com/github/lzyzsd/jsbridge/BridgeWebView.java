// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge, JitPack only, not served by
// any registry). Own code written from the app's callers (Html5Activity, CheckinActivity,
// WebViewJsCallback): native handlers are registered by name; the page calls them through
// window.WebViewJavascriptBridge.callHandler(name, data, callback) and gets the handler's answer in
// its callback; callHandler(name, data, callback) calls a handler that the page registered with
// window.WebViewJavascriptBridge.registerHandler(name, fn) and passes the page's answer back.
// The page side is a small script installed when a page has loaded (BridgeWebViewClient); it talks
// to this class through a JavascriptInterface. Where no JavaScript runs (Robolectric), the same
// routing is reachable from Java: deliverPageMessage() acts as the page calling a handler, and
// getPendingCalls()/deliverPageResponse() show and answer the native calls the page has not
// answered yet.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a named-message bridge between native handlers and the page.
 */
public class BridgeWebView extends WebView {

    /** Name under which the native channel is exposed to the page. */
    static final String CHANNEL_NAME = "NativeBridgeChannel";

    /** Page side of the bridge: window.WebViewJavascriptBridge on top of the native channel. */
    private static final String PAGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0,defaultHandler=null;"
            + "function post(m){window." + CHANNEL_NAME + ".send(JSON.stringify(m));}"
            + "function text(d){return (d===undefined||d===null||typeof d==='string')?d:JSON.stringify(d);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(fn){defaultHandler=fn;},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:text(data)};"
            + "if(cb){var id='page_'+(++seq);callbacks[id]=cb;m.callbackId=id;}post(m);},"
            + "send:function(data,cb){this.callHandler('',data,cb);},"
            + "_receive:function(m){"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var reply=function(d){if(m.callbackId){post({responseId:m.callbackId,responseData:text(d)});}};"
            + "var h=handlers[m.handlerName]||defaultHandler;if(h){h(m.data,reply);}}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    /** A native call to a page handler that the page has not answered yet. */
    public static class PendingCall {
        public final String handlerName;
        public final String data;
        /** Id the page answers to; null when the caller passed no callback. */
        public final String callbackId;

        PendingCall(String handlerName, String data, String callbackId) {
            this.handlerName = handlerName;
            this.data = data;
            this.callbackId = callbackId;
        }
    }

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /** Calls not yet answered by the page (or, without a callback, not yet delivered), by order. */
    private final Map<String, PendingCall> pendingCalls = new LinkedHashMap<>();
    /** Calls made before the page side was installed; delivered once it is. */
    private final List<PendingCall> undelivered = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean pageReady;
    private long nextCallId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Channel(), CHANNEL_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Registers the native handler that answers page calls made under handlerName. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page handler registered under handlerName with data; callBack (may be null)
     * receives the page's answer.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "native_" + (++nextCallId);
        PendingCall call = new PendingCall(handlerName, data, callBack != null ? id : null);
        if (callBack != null) {
            responseCallbacks.put(id, callBack);
        }
        pendingCalls.put(id, call);
        if (pageReady) {
            deliverToPage(id, call);
        } else {
            undelivered.add(call);
        }
    }

    /**
     * Acts as the page calling the native handler registered under handlerName. The handler's
     * answer goes to answer (may be null). Returns false if no handler has that name.
     */
    public boolean deliverPageMessage(String handlerName, String data, final CallBackFunction answer) {
        BridgeHandler handler = handlers.get(handlerName);
        // A page message with an empty name, as the page's send() posts, goes unanswered here.
        // JsBridge hands it to its default handler.
        if (handler == null) {
            return false;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                if (answer != null) {
                    answer.onCallBack(response);
                }
            }
        });
        return true;
    }

    /** Native calls the page has not answered yet, oldest first. */
    public List<PendingCall> getPendingCalls() {
        return Collections.unmodifiableList(new ArrayList<>(pendingCalls.values()));
    }

    /**
     * Acts as the page answering the native call with callbackId: its callback receives
     * responseData. Returns false if no such call is waiting.
     */
    public boolean deliverPageResponse(String callbackId, String responseData) {
        CallBackFunction callBack = responseCallbacks.remove(callbackId);
        pendingCalls.remove(callbackId);
        if (callBack == null) {
            return false;
        }
        callBack.onCallBack(responseData);
        return true;
    }

    /** A new page is loading: calls from now on wait until its bridge is installed. */
    void onPageStarted() {
        // Every new page queues calls again. JsBridge queues calls only until its first page has
        // loaded.
        pageReady = false;
    }

    /** The page has loaded: installs the page side and delivers the waiting calls. */
    void onPageLoaded() {
        evaluateJavascript(PAGE_SCRIPT, null);
        pageReady = true;
        List<PendingCall> waiting = new ArrayList<>(undelivered);
        undelivered.clear();
        for (Map.Entry<String, PendingCall> entry : new ArrayList<>(pendingCalls.entrySet())) {
            if (waiting.contains(entry.getValue())) {
                deliverToPage(entry.getKey(), entry.getValue());
            }
        }
    }

    private void deliverToPage(String id, PendingCall call) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", call.handlerName);
            message.put("data", call.data);
            if (call.callbackId != null) {
                message.put("callbackId", call.callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        sendToPage(message);
        if (call.callbackId == null) {
            // Without a callback nothing comes back: the call is done once delivered.
            pendingCalls.remove(id);
        }
    }

    private void sendToPage(JSONObject message) {
        evaluateJavascript("window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._receive("
                + message.toString() + ");", null);
    }

    /** Handles a message from the page on the main thread: a call to a handler, or an answer. */
    private void onPageMessage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            deliverPageResponse(responseId, message.isNull("responseData") ? null : message.optString("responseData"));
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        String data = message.isNull("data") ? null : message.optString("data");
        deliverPageMessage(message.optString("handlerName"), data, new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                if (callbackId == null) {
                    return;
                }
                JSONObject answer = new JSONObject();
                try {
                    answer.put("responseId", callbackId);
                    answer.put("responseData", response);
                } catch (JSONException e) {
                    return;
                }
                sendToPage(answer);
            }
        });
    }

    /** Object the page script posts its messages to; calls arrive on a WebView thread. */
    private class Channel {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPageMessage(json);
                }
            });
        }
    }
}
