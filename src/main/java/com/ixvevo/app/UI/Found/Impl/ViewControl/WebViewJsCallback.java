/*
 * Lets page scripts in a bridged WebView report analytics: registerHandler installs a "statistics"
 * bridge handler that parses the JSON payload and forwards it to UmengStatistics according to its
 * type. The bridge answers these calls only after registerHandler has been called.
 */
package com.ixvevo.app.UI.Found.Impl.ViewControl;

import android.content.Context;
import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.JsonUtils;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class WebViewJsCallback {

    private Context context;
    private BridgeWebView bridgeWebView;

    public WebViewJsCallback(Context context,BridgeWebView bridgeWebView){
        this.context = context;
        this.bridgeWebView = bridgeWebView;
    }

    public void registerHandler(){
        /**
         * H5统计
         */
        bridgeWebView.registerHandler("statistics", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    if (TextUtils.isEmpty(data))
                        return;

                    int type = JsonUtils.getJsonInt(data,"type");
                    String actionKey = JsonUtils.optJsonString(data,"actionKey");
                    String keyword = JsonUtils.optJsonString(data,"keyword");
                    if (TextUtils.isEmpty(keyword))//没关键字置空
                        keyword = "";
                    if (type == 1 && !TextUtils.isEmpty(actionKey)){
                        UmengStatistics.logEventFrom(context, actionKey, "H5");
                    }else if (type == 2 && !TextUtils.isEmpty(actionKey)) {
                        UmengStatistics.pageStartFrom(actionKey + keyword,"H5");
                    }else if (type == 3 && !TextUtils.isEmpty(actionKey)) {
                        UmengStatistics.pageEndFrom(actionKey + keyword,"H5");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

}
