/*
 * Shows the H5 topic page in a bridge web view and returns the topic the user picks to whoever
 * opened the screen. newInstance stores the caller's callback in a static field and then starts
 * the activity. init registers four bridge handlers and loads the topic page. The "startCamera"
 * handler is the only one that reports a choice: it passes the topic id and title to the callback
 * as JSON, then closes the screen. The login token and user id are given to the page only while
 * the shown URL is on the topic page's host.
 */
package com.ixvevo.app.UI.Found;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Utils.JsonUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.ixvevo.app.Api.AResponse.model.WebViewModel;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.webview.Html5Url;

/**
 * Picks the topic of an article on the H5 topic page: the page's "post on this topic" call
 * ("startCamera" with topicId and topicTitle) is the choice, handed to the callback as a JSON
 * string with "topicId" and "topicTitle".
 */
public class TopicSelectActivity extends BaseNormalActivity {
    private static final String TAG = "TopicSelectActivity";

    /**
     * Static, so it outlives newInstance and is seen by the instance that starts. Only one pending
     * pick can be held: a second newInstance replaces the first callback.
     */
    private static BaseActivity.FinishCallback callback;
    private BridgeWebView bridgeWebView;

    public static void newInstance(Activity activity, BaseActivity.FinishCallback cb) {
        callback = cb;
        activity.startActivity(new Intent(activity, TopicSelectActivity.class));
    }

    @Override
    public void init() {
        bridgeWebView = (BridgeWebView) findViewById(R.id.bridgeWebView);
        bridgeWebView.getSettings().setDomStorageEnabled(true);
        bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView));
        bridgeWebView.registerHandler("init", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                boolean flag = isLogined(false);
                JsonObject jsonObject = new JsonObject();
                // Off the topic host the token is JSON null, but isLogin is still reported.
                jsonObject.addProperty("token", onTopicHost() ? getToken() : null);
                jsonObject.addProperty("isLogin", flag);
                jsonObject.addProperty("webVersion", "2.0");
                // An empty string, not null, is sent when the page is off the host or nobody is
                // logged in.
                jsonObject.addProperty("userId", onTopicHost() && getCurrentUser() != null ? getCurrentUser().getUserId() : "");
                function.onCallBack(jsonObject.toString());
            }
        });
        bridgeWebView.registerHandler("getLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token", onTopicHost() ? getToken() : null);
                jsonObject.addProperty("isLogin", isLogined(false));
                function.onCallBack(jsonObject.toString());
            }
        });
        bridgeWebView.registerHandler("onBackPressed", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
                // The page gets its answer after finish() is called; the web view is still alive
                // until the activity is destroyed.
                function.onCallBack("onBackPressed onSuccess.");
            }
        });
        bridgeWebView.registerHandler("startCamera", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "startCamera data:" + data);
                JsonObject topic = new JsonObject();
                topic.addProperty("topicId", JsonUtils.optJsonString(data, "topicId"));
                topic.addProperty("topicTitle", JsonUtils.optJsonString(data, "topicTitle"));
                // The callback is cleared after its first use, so a repeated "startCamera" only
                // answers the page and closes the screen.
                if (callback != null) {
                    callback.finish(topic.toString());
                    callback = null;
                }
                function.onCallBack("startCamera onSuccess.");
                finish();
            }
        });
        // The handlers are registered before the load so that the page's first bridge calls find
        // them.
        bridgeWebView.loadUrl(Html5Url.FOUND_TOPIC_URL);
    }

    /** Whether the page shown is on the topic page's host, the only one given the login. */
    private boolean onTopicHost() {
        WebViewModel topicPage = new WebViewModel();
        topicPage.url = Html5Url.FOUND_TOPIC_URL;
        // This compares the host of the page now shown, not the URL first loaded, so navigating
        // elsewhere withholds the login.
        return topicPage.isSameHost(bridgeWebView.getUrl());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.base_webweview;
    }
}
