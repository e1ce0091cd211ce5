/*
 * Hosts a check-in web page in a BridgeWebView and answers the page's JsBridge calls. It reads a
 * WebViewModel from the launching intent, loads its url, and switches to an empty-state layout
 * with a retry button when loading fails. The page calls registered handlers for login state,
 * navigation, clipboard copy, image saving, sharing and check-in success. In turn, the activity
 * calls the page's "comeBack", "back" and "cancleClick" handlers on resume, on the Back key and
 * after any share-popup click. The handlers need the web view that init binds, and onCreate's
 * order of calls guarantees it.
 */
package com.ixvevo.app.UI.Found;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Utils.Utils.ClipboardUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.request.subscriber.ResponseSubscriber;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.share.ShareHelper;
import com.ixvevo.app.Api.AResponse.model.WebViewModel;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.NailAIActivity;
import com.ixvevo.app.UI.Found.Impl.Html5Impl;
import com.ixvevo.app.UI.Found.Impl.ViewControl.WebViewJsCallback;
import com.ixvevo.app.UI.Home.DIYImageListActivity;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.UI.MyCenter.ProfileActivity;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.CommonUtil.ImageUtils;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.ixvevo.app.Utils.Views.SharePopupWindow;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 签到H5页面，通过JsBridge与网页交互
 */
public class CheckinActivity extends BaseNormalActivity {
    private static final String TAG = "CheckinActivity";

    private BridgeWebView mBridgeWebView;
    protected WebViewModel mWebViewModel;
    private LinearLayout ll_anjougally_empty;
    private Button btn_anjougally_empty;
    /**
     * The popup is created on the first share and reused. mShareBitmap holds the image from the
     * latest shareCallback, so the popup's listener always shares the newest one.
     */
    private SharePopupWindow mPopupWindow;
    private Bitmap mShareBitmap;

    /**
     * The model goes in as a Serializable extra under "WebViewModel", the key init reads back. If
     * this activity is started without that extra, mWebViewModel stays null and init fails when it
     * reads the url.
     */
    public static void newInstance(Context context, WebViewModel webViewModel) {
        Intent intent = new Intent(context, CheckinActivity.class);
        intent.putExtra("WebViewModel", webViewModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up the web view and empty-state
        // views by id, and setListener needs the web view that init assigns.
        setContentView(getContentLayoutId());
        init();
        setListener();
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "callHandler comeBack.");
        // This runs on every resume, including the first one right after onCreate, so the page is
        // told each time the user comes back to it. The reply is only logged.
        mBridgeWebView.callHandler("comeBack", "comeBack", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i(TAG, "comeBack onCallBack:" + data);
            }
        });
    }
    @Override
    public void init() {
        mImpl = new Html5Impl<>(this, this);//新建IImpl

        mWebViewModel = (WebViewModel) getIntent().getSerializableExtra("WebViewModel");
        mBridgeWebView = (BridgeWebView) findViewById(R.id.bridgeWebView);
        ll_anjougally_empty = (LinearLayout) findViewById(R.id.ll_anjougally_empty);
        btn_anjougally_empty = (Button) findViewById(R.id.btn_anjougally_empty);
        //设置WebView的缓存和存储
        WebSettings webSettings = mBridgeWebView.getSettings();
        // Default cache mode plus DOM storage, database storage and app cache let the page keep
        // its own stored data and cached resources between loads.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);//设置缓存可用
        // On a load error the web view is hidden and the empty layout with its retry button is
        // shown instead. Only the retry button below hides the empty layout again.
        mBridgeWebView.setWebViewClient(new AnjouWebViewClient(this, mBridgeWebView, new AnjouWebViewClient.WebViewClientListener() {
            @Override
            public void onReceivedError() {//对加载错误的处理
                mBridgeWebView.setVisibility(View.GONE);
                ll_anjougally_empty.setVisibility(View.VISIBLE);
            }
        }));

        btn_anjougally_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry checks connectivity first. Without a network the dialog is shown and the
                // error layout stays; otherwise the web view is restored and the model's url is
                // loaded again.
                boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(AppApplication.getInstance());
                if(!isNetworkConnected){
                    showNoNetworkDialog();
                    return;
                }
                mBridgeWebView.setVisibility(View.VISIBLE);
                ll_anjougally_empty.setVisibility(View.GONE);
                mBridgeWebView.loadUrl(mWebViewModel.url);
            }
        });
        mBridgeWebView.loadUrl(mWebViewModel.url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Only the first event of a held Back key is handled here. The page always gets a
            // "back" call, then the key is consumed if the web history can go back; with no
            // history the event falls through to the default handling.
            mBridgeWebView.callHandler("back", "back", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.i(TAG, "back onCallBack:" + data);
                }
            });

            if (mBridgeWebView.canGoBack()){
                mBridgeWebView.goBack();
                return true;
            }
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    private void setListener() {
        // Answers the page with a JSON object holding isLogin and token. The token is filled only
        // when the web view's current url has the same host as the model's url, so a page that has
        // moved to another host gets a null token but still sees the login flag.
        mBridgeWebView.registerHandler("getLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "得到JS传过来的数据：" + data);
                boolean login = isLogined(false);
                String token = mWebViewModel != null && mWebViewModel.isSameHost(mBridgeWebView.getUrl()) ? getToken() : null;
                Log.i(TAG,"isLogin:" + login);
                JsonObject jo = new JsonObject();
                jo.addProperty("token", token);
                jo.addProperty("isLogin", login);
                String callback = jo.toString();//转换成json形式
                Log.i(TAG,"getLogin callback, isLogin:" + login);
                function.onCallBack(callback);
            }
        });
        // Same reply as getLogin, with an extra constant webVersion field set to "2.0".
        mBridgeWebView.registerHandler("init", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "得到JS传过来的数据：" + data);
                boolean login = isLogined(false);
                String token = mWebViewModel != null && mWebViewModel.isSameHost(mBridgeWebView.getUrl()) ? getToken() : null;
                Log.i(TAG,"isLogin:" + login);
                JsonObject jo = new JsonObject();
                jo.addProperty("token", token);
                jo.addProperty("isLogin", login);
                jo.addProperty("webVersion", "2.0");
                String callback = jo.toString();//转换成json形式
                Log.i(TAG,"getLogin callback, isLogin:" + login);
                function.onCallBack(callback);
            }
        });

        //这里监听后退事件
        mBridgeWebView.registerHandler("onBackPressed", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "得到JS传过来的数据：" + data);
                // Web history comes first: the web view goes back one page if it can, otherwise
                // the activity closes. The page gets its reply in both cases.
                if (mBridgeWebView.canGoBack()) {
                    mBridgeWebView.goBack();
                } else {
                    finish();
                }
                function.onCallBack("onBackPressed onSuccess.");
            }
        });

        mBridgeWebView.registerHandler("toPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "toPage:" + data);
                // The page sends a numeric page code as a string, and handleFeedback maps it to a
                // native screen.
                handleFeedback(data);
                function.onCallBack("toPage onCallBack.");
            }
        });

        mBridgeWebView.registerHandler("copeTextshare", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "copyTextshare:" + data);

                // This is resolved before anything else. A null launch intent means the package
                // named here is not installed, and then only the clipboard copy and the toast
                // happen.
                final Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // Sends the follow request with no callback, so its result is ignored.
                followThheWechat(null);

                //系统剪贴板的内容.
                ClipboardUtils.copyText(data,CheckinActivity.this);
                Toast.makeText(CheckinActivity.this, R.string.comment_copy_redy, Toast.LENGTH_LONG).show();

                //未安装微信时不跳转
                if (launchIntentForPackage != null) {
                    // Builds a launcher-style MAIN intent aimed at the package's launch component,
                    // with NEW_TASK so it opens in its own task.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(launchIntentForPackage.getComponent());
                    startActivity(intent);
                }

                function.onCallBack("copyTextshare onCallBack.");
            }
        });
        //H5页面调用的下载方法
        mBridgeWebView.registerHandler("downCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "downCallback:" + data);


                try {
                    // This is called before the prefix check, so the follow request goes out even
                    // when the data is not an image.
                    followThheWechat(null);//关注官方微信
                    // Only JPEG data URLs are decoded and saved, and any other payload is ignored.
                    // Exceptions from decoding or saving, and a null payload, are caught, so the
                    // page still gets its reply below.
                    if (data.startsWith("data:image/jpeg;base64,")) {
                        Bitmap bitmap = ImageUtils.stringToBitmap(data);
                        ImageUtils.saveFile(bitmap);//转bitmap保存在本地
                        Toast.makeText(CheckinActivity.this, R.string.found_saved_success, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                function.onCallBack("downCallback onCallBack.");
            }
        });
        mBridgeWebView.registerHandler("toLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The null argument means no finish callback, so the page is not told when login
                // completes.
                LoginActivity.launch(CheckinActivity.this, null);
                function.onCallBack("toLogin");
            }
        });
        //H5页面调用的分享方法
        mBridgeWebView.registerHandler("shareCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "shareCallback data：" + data);

                try {
                    // Only JPEG data URLs open the share popup; other payloads just get the
                    // success reply.
                    if (data.startsWith("data:image/jpeg;base64,")) {
                        Bitmap bitmap = ImageUtils.stringToBitmap(data);
                        showSharePlatform(mBridgeWebView, bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                function.onCallBack("shareCallback success.");
            }
        });
        //H5页面调用的签到成功方法
        mBridgeWebView.registerHandler("checkinSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "checkinSuccess data：" + data);
                try {
                    // Shows the success dialog. A failure to start it is caught, so the page is
                    // always answered.
                    startActivity(CheckinSuccessDialog.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                function.onCallBack("checkinSuccess success.");
            }
        });

        // Registered after this class's own handlers; it adds the handlers defined by
        // WebViewJsCallback to the same web view.
        new WebViewJsCallback(this, mBridgeWebView).registerHandler();
    }

    /**
     * 调用第三方平台分享
     */
    private void handleShare(final Bitmap base64, SHARE_MEDIA platform) {
        // Passes the bitmap to ShareHelper for the chosen platform. Success does nothing. A
        // failure message containing "2008" shows a one-button dialog with the not-installed text,
        // and any other failure is dropped.
        ShareHelper.shareBitmapTo(CheckinActivity.this, base64, platform, new ResultCallback<SHARE_MEDIA>() {
            @Override
            public void onSuccess(final SHARE_MEDIA data) {
            }

            @Override
            public void onFailed(String code, String mas) {
                if (mas != null && mas.contains("2008")) {
                    mImpl.showOneBtnDialog(
                            "",
                            getString(R.string.common_no_app_install) ,
                            getString(R.string.common_ok)
                    ).showDialog();
                }
            }
        });

    }

    /**
     * 显示分享视图pop
     */
    public void showSharePlatform(View parentView, Bitmap bitmap) {
        //弹窗只创建一次，分享时使用最新的图片
        mShareBitmap = bitmap;
        if (mPopupWindow == null) {
            // The listener reads mShareBitmap when a button is clicked, not when the popup is
            // built, so one reused popup still shares the latest image.
            mPopupWindow = new SharePopupWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every click dismisses the popup first, whichever button it came from.
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    int id = view.getId();
                    if (id == R.id.weixinTv) {
                        Log.i(TAG, "weixin click.");
                        handleShare(mShareBitmap, SHARE_MEDIA.WEIXIN);
                    }else if (id == R.id.weiboTv) {
                        Log.i(TAG, "weibo click.");
                        handleShare(mShareBitmap, SHARE_MEDIA.SINA);
                    } else if (id == R.id.qqTv) {
                        Log.i(TAG, "qq click.");
                        handleShare(mShareBitmap, SHARE_MEDIA.QQ);
                    } else if (id == R.id.saveTv) {
                        Log.i(TAG, "saved click.");
                        ImageUtils.saveBitmap(AppApplication.getInstance(),mShareBitmap);
                    } else if (id == R.id.closeIv) {
                        Log.i(TAG, "close click.");
                        mPopupWindow.dismiss();
                    }
                    // This runs after every button, including save and close, so the page's
                    // "cancleClick" handler is called whichever option was chosen.
                    closeWebview();//关闭pop，页面也要关闭
                }
            });
        }
        // Showing is skipped while the popup is already visible, so repeated share calls only
        // replace the bitmap.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void closeWebview(){
        mBridgeWebView.callHandler("cancleClick", "cancleClick", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i(TAG, "cancleClick onCallBack:" + data);
            }
        });
    }
    private void toFound() {
        // Opens MainActivity with the boolean toFound extra set; toAlbum below does the same with
        // the toAlbum extra.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("toFound", true);
        startActivity(intent);
    }
    private void toAlbum() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("toAlbum", true);
        startActivity(intent);
    }
    /**
     * 根据网页发过来的页面编号去具体页面
     */
    private void handleFeedback(String data) {
        // Null or empty codes are logged and ignored. Codes are compared as whole strings, so "05"
        // or " 5" match nothing. For example, "5" and "10" both open the album, "2", "3", "4", "6"
        // and "7" all open the found section, and unknown codes fall through silently.
        if (TextUtils.isEmpty(data)) {
            Log.i(TAG, "handleFeedback data is null:"+data);
            return;
        }
        if (data.equalsIgnoreCase("1")) {//首页评论列表，暂不处理
        } else if (data.equalsIgnoreCase("2")) {//发现页热门文章列表
            toFound();
        } else if (data.equalsIgnoreCase("3")) {//发现页-签到页
            toFound();
        } else if (data.equalsIgnoreCase("4")) {//发现页-文章详情
            toFound();
        } else if (data.equalsIgnoreCase("5")) {//专辑
            toAlbum();
        }else if (data.equalsIgnoreCase("6")) {//发现页-签到页
            toFound();
        }else if (data.equalsIgnoreCase("7")) {//发现页-签到页
            toFound();
        }else if (data.equalsIgnoreCase("8")) {//暂不处理
        }else if (data.equalsIgnoreCase("9")) {//个人中心的问答页面
            startActivity(FeedbackActivity.class);
        }else if (data.equalsIgnoreCase("10")) {//分享收藏
            toAlbum();
        }else if (data.equalsIgnoreCase("11")) {//DIY图片列表页面
            startActivity(DIYImageListActivity.class);
        }else if (data.equalsIgnoreCase("12")) {//发现页-搜索热门列表-尚未接受
        }else if (data.equalsIgnoreCase("13")) {//发现页-热门文章详情-尚未接受
        }else if (data.equalsIgnoreCase("14")) {//去个人资料页面
            startActivity(ProfileActivity.class);
        }else if (data.equalsIgnoreCase("15")) {//去推荐的工具，暂不处理
        }else if (data.equalsIgnoreCase("16")) {//去系统的通知栏权限
            toNotificationSetting();
        }else if (data.equalsIgnoreCase("17")) {//去AI美甲页面
            startActivity(NailAIActivity.class);
        }
    }

    private void toNotificationSetting() {
        // Chooses the settings intent by API level. Level 26 and up uses the APP_PACKAGE extra, 21
        // to 25 use the app_package and app_uid extras, and 19 and 20 open the app details screen.
        // Below 19 nothing is opened.
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= 21) {
            // android 5.0-7.0
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // android 4.4
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * 关注官方公众号
     */
    public void followThheWechat(@Nullable final SuccessCallback<BaseRespone> mSuccessCallback) {
        //拿到Subscription对象完成订阅
        AnjouRequestFactory.followThheWechat().subscribe(new ResponseSubscriber<BaseRespone>(CheckinActivity.this, false) {
            // On an access-token timeout the whole request is sent again with the same callback.
            @Override
            public void onAccessTokenTimeout() {
                followThheWechat(mSuccessCallback);
            }

            @Override
            public void onSuccess(BaseRespone baseRespone) {

                // A null body is dropped without calling the callback.
                if (baseRespone == null) {
                    return;
                }

                if (mSuccessCallback != null) {
                    mSuccessCallback.onSuccess(baseRespone);
                }
            }
            @Override
            public boolean shouldShowErrorMessage() {
                // Returning false opts this request out of the subscriber's error message.
                return false;
            }
        });
    }

    /**
     * 加载布局文件
     */
    @Override
    public int getContentLayoutId() {
        // base_webweview must contain the bridgeWebView, ll_anjougally_empty and
        // btn_anjougally_empty ids that init looks up.
        return R.layout.base_webweview;
    }

}
