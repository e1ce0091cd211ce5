/*
 * Hosts a web page given as a WebViewModel in a JsBridge BridgeWebView and connects it to native
 * screens in both directions. init loads the model's URL and swaps to an empty-state panel when
 * the page reports an error; setListener then registers the named handlers the page calls for
 * login state, navigation, sharing, the album picker and the soft keyboard. The activity also
 * calls page handlers itself: comeBack on each resume, back on the Back key, setHeight after
 * layout passes and cancleClick after a share popup click. onCreate runs init first because the
 * keyboard listener and setListener both use the bridgeWebView and model that init sets up.
 */
package com.ixvevo.app.UI.Found;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.JsonUtils;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.share.ShareHelper;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.ArticleComment;
import com.ixvevo.app.Api.AResponse.model.Topic;
import com.ixvevo.app.Api.AResponse.model.WebViewModel;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Impl.Html5Impl;
import com.ixvevo.app.UI.Found.Impl.ViewControl.WebViewJsCallback;
import com.ixvevo.app.UI.Found.View.WebShareView;
import com.ixvevo.app.UI.Home.AlbumDetailsActivity;
import com.ixvevo.app.UI.Home.ArticleCommentDetailsActivity;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.UI.MyCenter.MultipleAlbumActivity;
import com.ixvevo.app.UI.MyCenter.ProfileActivity;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.CommonUtil.ImageUtils;
import com.ixvevo.app.Utils.Views.SelectPicPopupWindow;
import com.ixvevo.app.Utils.Views.SharePopupWindow;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Members such as mImpl, isLogined, getToken, getCurrentUser, requestPermession,
 * showNoNetworkDialog and startActivity(Class) come from the base classes and are not declared in
 * this class.
 */
public class Html5Activity extends BaseNormalActivity {

    /**
     * Resource entry name that isNavigationBarExist compares against the ids of the decor view's
     * direct children.
     */
    private static final String NAVIGATION = "navigationBarBackground";

    private String TAG = "Html5Activity";
    private BridgeWebView bridgeWebView;
    /**
     * Read from the "WebViewModel" extra in init; its url is what gets loaded and reloaded, and
     * its isSameHost check decides whether the token and user id are handed to the page.
     */
    protected WebViewModel mWebViewModel;
    /**
     * Link-share popup; the five-argument showSharePlatform creates it only when the field is null
     * and then reuses it, while the URL overload replaces it on every call.
     */
    private SharePopupWindow mSharePopupWindow;
    private SelectPicPopupWindow mPopupWindow = null;
    private FrameLayout rootView;
    private Handler handler = new Handler();
    private LinearLayout ll_anjougally_empty;
    private Button btn_anjougally_empty;
    final int REQUEST_VIDEO = 0x63;
    /**
     * Set by the startCamera handler and handed to MultipleAlbumActivity when openAlbum opens the
     * picker.
     */
    private Topic mTopic;
    private WebShareView webShareView;
    private View imageShareView;

    /**
     * init reads the model back with getSerializableExtra under the same "WebViewModel" key, so
     * the two key strings must stay identical.
     */
    public static void newInstance(Context context, WebViewModel mWebViewModel) {
        Intent intent = new Intent(context, Html5Activity.class);
        intent.putExtra("WebViewModel", mWebViewModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        setSwipeBackEnable(false);
        // Any exception from setup is printed and swallowed, leaving the activity open with
        // whatever was set up before the failure; init must come first because the two calls after
        // it use bridgeWebView.
        try {
            init();
            //监听软键盘获取高度
            registSolftListener();
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "callHandler comeBack.");
        // Runs on every resume, including the first one straight after onCreate, so the page also
        // hears about returns from login, profile, picker and share screens; the page's reply is
        // only logged.
        bridgeWebView.callHandler("comeBack", "comeBack", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i(TAG, "comeBack onCallBack:" + data);
            }
        });
    }

    private void registSolftListener() {
        // A global layout listener fires on every layout pass of the decor view, not only when the
        // keyboard opens or closes, and each pass schedules its own setHeight call.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                JsonObject jsonObject = new JsonObject();
                int screenHeight = getWindow().getDecorView().getHeight();
                try {
                    jsonObject.addProperty("screenHeight", screenHeight);
                    // If the height lookup throws, inputSoftHeight is simply absent and the page
                    // still gets screenHeight.
                    int heightDifference = getInputSoftHeight();
                    jsonObject.addProperty("inputSoftHeight", heightDifference);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                final String callbackString = jsonObject.toString();
                Log.i(TAG, "callbackString height:" + callbackString);
                // Each layout pass posts its own delayed call on a new main-thread Handler, so a
                // burst of passes sends the page several setHeight messages, 500 ms after each
                // pass, in the order they happened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bridgeWebView.callHandler("setHeight", callbackString, null);
                    }
                }, 500);
            }
        });
    }

    private void setListener() {
        bridgeWebView.registerHandler("getLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "得到JS传过来的数据：" + data);
                boolean flag = isLogined(false);
                // The token is passed only while the page's current URL is on the same host as the
                // model's URL; after navigating to another host the page gets a null token while
                // isLogin still reflects the real state.
                String token = mWebViewModel != null && mWebViewModel.isSameHost(bridgeWebView.getUrl()) ? getToken() : null;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token", token);
                jsonObject.addProperty("isLogin", flag);
                String callbackString = jsonObject.toString();
                Log.i(TAG, "getLogin callback, isLogin:" + flag);
                function.onCallBack(callbackString);
            }
        });
        // Same reply as getLogin plus a fixed webVersion of "2.0" and userId, which is an empty
        // string when the host differs or there is no current user.
        bridgeWebView.registerHandler("init", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "得到JS传过来的数据：" + data);
                boolean flag = isLogined(false);
                boolean sameHost = mWebViewModel != null && mWebViewModel.isSameHost(bridgeWebView.getUrl());
                String token = sameHost ? getToken() : null;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token", token);
                jsonObject.addProperty("isLogin", flag);
                jsonObject.addProperty("webVersion", "2.0");
                jsonObject.addProperty("userId", sameHost && getCurrentUser() != null ? getCurrentUser().getUserId() : "");
                String callbackString = jsonObject.toString();
                Log.i(TAG, "init callback, isLogin:" + flag);
                function.onCallBack(callbackString);
            }
        });
        // Steps back one entry in the web history when there is one, otherwise closes the
        // activity; the reply is sent in both cases.
        bridgeWebView.registerHandler("onBackPressed", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "得到JS传过来的数据：" + data);
                if (bridgeWebView.canGoBack()) {
                    bridgeWebView.goBack();
                } else {
                    finish();
                }
                function.onCallBack("onBackPressed onSuccess.");
            }
        });
        bridgeWebView.registerHandler("shareCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "shareCallback data：" + data);
                try {
                    // Three payload forms are told apart by prefix: a base64 JPEG data URI becomes
                    // a bitmap shown in WebShareView, any string starting with "http" (which also
                    // covers "https") becomes a link share, and anything else is read as JSON for
                    // a user card.
                    if (data.startsWith("data:image/jpeg;base64,")) {
                        //显示固定模板分享
                        Bitmap bitmap = ImageUtils.stringToBitmap(data);
                        showSharePlatform(bridgeWebView, bitmap);
                    } else if (data.startsWith("http")) {
                        //显示分享到第三方平台
                        showSharePlatform(bridgeWebView, data);
                    } else {
                        //分享名片
                        String userUrl = JsonUtils.optJsonString(data, "userUrl");
                        String userName = JsonUtils.optJsonString(data, "userName");
                        String userImg = JsonUtils.optJsonString(data, "userImg");
                        // The card share is skipped silently when any of userUrl, userName or
                        // userImg is missing or empty.
                        if (!TextUtils.isEmpty(userUrl) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userImg)) {
                            // The title template's "Aima" text is replaced with the user's name,
                            // and userImg goes through ImageLoader.resolveUrl before it is used as
                            // the share image.
                            String title = getString(R.string.ugc_other_text16).replace("Aima", userName);
                            String content = getString(R.string.ugc_share_content);
                            String shareImgUrl = ImageLoader.resolveUrl(userImg);
                            showSharePlatform(bridgeWebView, title, content, shareImgUrl, userUrl);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply is sent even when decoding or parsing threw above, so the page cannot
                // tell from it whether a popup appeared.
                function.onCallBack("shareCallback success.");
            }
        });
        bridgeWebView.registerHandler("toLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LoginActivity.launch(Html5Activity.this, null);
                function.onCallBack("toLogin");
            }
        });
        bridgeWebView.registerHandler("toArticletwo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "toArticletwo data：" + data);
                // The "comform" value is what is passed as the icon argument; the page gets no
                // reply from this handler.
                String articleId = JsonUtils.optJsonString(data, "articleId");
                String icon = JsonUtils.optJsonString(data, "comform");
                ArticleDetailActivity.newInstance(Html5Activity.this, articleId, icon);
            }
        });
        //跳专辑
        bridgeWebView.registerHandler("toAblums", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "toAblums data：" + data);
                try {
                    // The raw data string, not a parsed JSON field, becomes the album id; the
                    // Album carries nothing else.
                    Album cbb = new Album();
                    cbb.albumsId = data;
                    AlbumDetailsActivity.start(Html5Activity.this, null, cbb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                function.onCallBack("toAblums success.");
            }
        });
        //打开相机
        bridgeWebView.registerHandler("startCamera", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "得到JS传过来的数据：" + data);
                // The topic is stored before openAlbum runs because the picker launched from the
                // permission callback reads mTopic; the reply goes back before the permission
                // prompt or picker result.
                String topicId = JsonUtils.optJsonString(data, "topicId");
                String topicTitle = JsonUtils.optJsonString(data, "topicTitle");
                mTopic = new Topic(topicId, topicTitle);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openAlbum();
                    }
                });
                function.onCallBack("打开相机成功.");
            }
        });
        //跳个人信息
        bridgeWebView.registerHandler("toUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "toUserInfo data:" + data);
                startActivity(ProfileActivity.class);
                function.onCallBack("toUserInfo onSuccess.");
            }
        });
        //跳附近
        bridgeWebView.registerHandler("toNearby", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "toNearby data:" + data);
                // MainActivity is started with the boolean extra "toFound"; toAlbum below does the
                // same with "toAlbum".
                toFound();
                function.onCallBack("toNearby onSuccess.");
            }
        });
        //跳转专辑tab
        bridgeWebView.registerHandler("toAlbum", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "toAlbum data:" + data);
                toAlbum();
                function.onCallBack("toAlbum onSuccess.");
            }
        });
        //跳发帖话题
        bridgeWebView.registerHandler("toIssutopic", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "toIssutopic data:" + data);
                // The page's data is passed through unchanged, and the finish callback does
                // nothing, so publishing sends nothing back to the page.
                ArticlePublishActivity.newInstance(Html5Activity.this, data, new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object args) {

                    }
                });
                function.onCallBack("toIssutopic onSuccess.");
            }
        });
        //登录后跳个人信息
        bridgeWebView.registerHandler("toEdit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // ProfileActivity opens only from inside the isLogined callback; the page gets no
                // reply here.
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object args) {
                        startActivity(ProfileActivity.class);
                    }
                });
                Log.i(TAG, "toArticle data：" + data);
            }
        });
        bridgeWebView.registerHandler("toFocus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "toFocus data：" + data);
            }
        });
        bridgeWebView.registerHandler("getHeight", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the keyboard over the web view only if it is not already shown; a layout
                // change this causes reaches the page through the setHeight call scheduled in
                // registSolftListener.
                boolean isOpen = KeyboardUtils.isSoftInputShown(Html5Activity.this);
                if (!isOpen) {
                    KeyboardUtils.showSoftInput((Context) Html5Activity.this, (View) bridgeWebView);
                }
            }
        });
        //回复评论
        bridgeWebView.registerHandler("toReply", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "toReply data：" + data);
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object args) {
                        // The data is parsed only after the login check passes, inside the
                        // callback; malformed JSON makes Gson throw there rather than in the
                        // handler.
                        ArticleComment comment = new Gson().fromJson(data, ArticleComment.class);
                        Log.i(TAG, "toReply ArticleComment：" + new Gson().toJson(comment));
                        ArticleCommentDetailsActivity.start(Html5Activity.this, comment);
                    }
                });
            }
        });
        // The remaining page handlers are registered by WebViewJsCallback on the same bridge.
        new WebViewJsCallback(this, bridgeWebView).registerHandler();
    }

    /**
     * Static, so the full-screen check runs once per process and every instance shares the result;
     * volatile makes a write from one thread visible to readers on another.
     */
    private static volatile boolean mIsAllScreenDevice;
    private static volatile boolean mHasCheckAllScreen;
    private static BaseActivity.FinishCallback mFinishListener;

    /**
     * Shown at the bottom of the parent only if it is not already on screen, so a repeated request
     * while it is open does nothing.
     */
    public void showSharePlatform(View parent, String title, String content, String shareImgUrl, String shareUrl) {
        if (mSharePopupWindow == null) {
            mSharePopupWindow = new SharePopupWindow(this, (v) -> {
                if (mSharePopupWindow.isShowing()) {
                    mSharePopupWindow.dismiss();
                }
                // The popup is dismissed before the platform share starts, and closeWebview runs
                // after every click, including the close button and any other view.
                int resId = v.getId();
                if (resId == R.id.weixinTv) {
                    Log.i(TAG, "weixin click.");
                    handleShare(title, content, shareImgUrl, shareUrl, SHARE_MEDIA.WEIXIN);
                } else if (resId == R.id.weiboTv) {
                    Log.i(TAG, "weibo click.");
                    handleShare(title, content, shareImgUrl, shareUrl, SHARE_MEDIA.SINA);
                } else if (resId == R.id.qqTv) {
                    Log.i(TAG, "qq click.");
                    handleShare(title, content, shareImgUrl, shareUrl, SHARE_MEDIA.QQ);
                } else if (resId == R.id.closeIv) {
                    Log.i(TAG, "close click.");
                    mSharePopupWindow.dismiss();
                }
                closeWebview();
            });
            mSharePopupWindow.setSaveEnable(false);
        }

        if (!mSharePopupWindow.isShowing()) {
            mSharePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private void handleShare(String title, String content, String shareImgUrl, String shareUrl, SHARE_MEDIA mSharePlatform) {
        // Success is silent; a failure reason containing "2008" shows a one-button dialog with the
        // common_no_app_install text, and every other failure is dropped.
        ShareHelper.shareWebPageWithCallback(mSharePlatform, content, shareImgUrl, title, shareUrl, this, new ResultCallback<SHARE_MEDIA>() {
            @Override
            public void onSuccess(SHARE_MEDIA share_media) {
            }

            @Override
            public void onFailed(String type, String reason) {
                if (reason != null && reason.contains("2008")) {
                    mImpl.showOneBtnDialog("", getString(R.string.common_no_app_install), getString(R.string.common_ok)).showDialog();
                }
            }
        });
    }

    /**
     * Keyboard height is the decor view height minus the visible frame minus both system bars.
     * Example: decor 2340, visible 1300, navigation 126, status 72 gives 2340 - 1300 - 126 - 72 =
     * 842; with the keyboard hidden the visible frame is 2142, which gives 0.
     */
    public int getInputSoftHeight() {
        View mView = getWindow().getDecorView();
        Rect r = new Rect();
        mView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mView.getHeight();
        int visibleHeight = r.height();
        int navigationHeight = getNavigationBarHeight();
        int statusHeight = getStatusBarHeight();
        // On a tall device with no navigation bar view the navigation height is not subtracted, so
        // in the example above the result becomes 968 instead of 842.
        if (isAllScreenDevice(this) && !isNavigationBarExist(this)) {
            navigationHeight = 0;
        }
        int solftHeight = screenHeight - visibleHeight - navigationHeight - statusHeight;
        Log.i(TAG, "screenHeight:" + screenHeight + ",visibleHeight:" + visibleHeight + "  navigationHeight: " + navigationHeight + "  statusHeight :" + statusHeight + ",  solftHeight:" + solftHeight + "   isAllScreenDevice " + isAllScreenDevice(this) + "   isNavigationBarExist :" + isNavigationBarExist(this));
        return solftHeight;
    }

    /**
     * Only direct children of the decor view are checked, and it returns true at the first child
     * whose id resolves to "navigationBarBackground".
     */
    public static boolean isNavigationBarExist(Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i1 = 0; i1 < vp.getChildCount(); i1++) {
                vp.getChildAt(i1).getContext().getPackageName();
                // Children with View.NO_ID (-1) are skipped; for any other id,
                // getResourceEntryName throws Resources.NotFoundException if it cannot resolve it,
                // which inside the layout listener lands in its catch.
                if (vp.getChildAt(i1).getId() != -1) {
                    String id = activity.getResources().getResourceEntryName(vp.getChildAt(i1).getId());
                    if (NAVIGATION.equals(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The checked flag is set before the work, so even the early false for old API levels is
     * cached and later calls return at once.
     */
    public static boolean isAllScreenDevice(Context context) {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize gives the full display size including system decorations, and the
            // shorter side is taken as width so the ratio is the same in portrait and landscape.
            display.getRealSize(point);
            float width, height;
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // Example: 1080 x 2340 gives 2340 / 1080 = 2.17, which passes; 1080 x 1920 gives 1.78,
            // which does not.
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }

    private int getStatusBarHeight() {
        Resources res = getResources();
        // getIdentifier returns 0 when the system dimension is not found, and
        // getDimensionPixelSize(0) then throws Resources.NotFoundException; the navigation height
        // below behaves the same way.
        int result = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        return result;
    }

    private int getNavigationBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    private void toFound() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("toFound", true);
        startActivity(intent);
    }

    private void toAlbum() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("toAlbum", true);
        startActivity(intent);
    }

    @Override
    public void init() {
        // mImpl is created before WebShareView, which takes it; if the extra is missing,
        // mWebViewModel is null and the log line below throws NullPointerException, which the
        // catch in onCreate swallows before any URL loads.
        mImpl = new Html5Impl<>(this, this);
        Intent intent = getIntent();
        mWebViewModel = (WebViewModel) intent.getSerializableExtra("WebViewModel");
        bridgeWebView = (BridgeWebView) findViewById(R.id.bridgeWebView);
        webShareView = new WebShareView(findViewById(R.id.imageShareView), mImpl);
        rootView = (FrameLayout) findViewById(R.id.rootView);
        Log.i(TAG, "loadUrl:" + mWebViewModel.url);
        ll_anjougally_empty = (LinearLayout) findViewById(R.id.ll_anjougally_empty);
        btn_anjougally_empty = (Button) findViewById(R.id.btn_anjougally_empty);
        imageShareView = findViewById(R.id.imageShareView);
        WebSettings ws = bridgeWebView.getSettings();
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);                                    //默认应用推荐缓存策略
        ws.setDomStorageEnabled(true);                                              // 开启 DOM storage API 功能
        ws.setDatabaseEnabled(true);                                                //开启 database storage API 功能
        ws.setAppCacheEnabled(true);                                                //开启 Application Caches 功能
        // On a load error the web view is hidden and the empty panel shown; the retry button below
        // undoes this.
        bridgeWebView.setWebViewClient(new AnjouWebViewClient(this, bridgeWebView, new AnjouWebViewClient.WebViewClientListener() {
            @Override
            public void onReceivedError() {
                bridgeWebView.setVisibility(View.GONE);
                ll_anjougally_empty.setVisibility(View.VISIBLE);
            }
        }));
        // Retry checks the network first; with a connection it restores the web view and reloads
        // the model's starting URL, not the page that failed.
        btn_anjougally_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean netWorkFlag = NetworkUtils.isNetworkAvailable(AppApplication.getInstance());
                if (!netWorkFlag) {
                    showNoNetworkDialog();
                } else {
                    bridgeWebView.setVisibility(View.VISIBLE);
                    ll_anjougally_empty.setVisibility(View.GONE);
                    bridgeWebView.loadUrl(mWebViewModel.url);
                }
            }
        });
        bridgeWebView.loadUrl(mWebViewModel.url);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.base_webweview;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held Back key is handled; the page is told "back" before the
        // history check, so it hears it even when the activity is about to close.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            bridgeWebView.callHandler("back", "back", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.i(TAG, "back onCallBack:" + data);
                }
            });
            // With web history the key is consumed; without it the event goes to super for the
            // default back handling.
            if (bridgeWebView.canGoBack()) {
                bridgeWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shares a bitmap to the chosen platform, handling failure the same way as the web page share.
     */
    private void handleShare(Bitmap bitmap, SHARE_MEDIA mSharePlatform) {
        ShareHelper.shareBitmapTo(this, bitmap, mSharePlatform, new ResultCallback<SHARE_MEDIA>() {
            @Override
            public void onSuccess(SHARE_MEDIA share_media) {
            }

            @Override
            public void onFailed(String type, String reason) {
                if (reason != null && reason.contains("2008")) {
                    mImpl.showOneBtnDialog("", getString(R.string.common_no_app_install), getString(R.string.common_ok)).showDialog();
                }
            }
        });
    }

    /**
     * Shares a bare URL to the chosen platform, handling failure the same way as the other share
     * methods.
     */
    private void handleShare(String shareUrl, SHARE_MEDIA mSharePlatform) {
        ShareHelper.shareToPlatform(this, mSharePlatform, shareUrl, new ResultCallback<SHARE_MEDIA>() {
            @Override
            public void onSuccess(SHARE_MEDIA share_media) {

                if (share_media == SHARE_MEDIA.WEIXIN)  //微信好友
                {
                } else if (share_media == SHARE_MEDIA.SINA)  //微博
                {
                } else if (share_media == SHARE_MEDIA.QQ) {
                }
            }

            @Override
            public void onFailed(String type, String reason) {
                if (reason != null && reason.contains("2008")) {
                    mImpl.showOneBtnDialog("", getString(R.string.common_no_app_install), getString(R.string.common_ok)).showDialog();
                }
            }
        });
    }

    private void shareBack() {
        Log.i(TAG, "shareBack call.");
        // Calls the page's shareBack handler; the reply is only logged.
        bridgeWebView.callHandler("shareBack", "shareBack", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i(TAG, "shareBack onCallBack:" + data);
            }
        });
    }

    /**
     * Asks for both storage permissions with a message made from common_nopermission formatted
     * with the common_store text.
     */
    private void openAlbum() {
        String storeString = getResources().getString(R.string.common_store);
        String permissionInfo = getResources().getString(R.string.common_nopermission, storeString);
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        requestPermession(permissions.toArray(new String[0]), permissionInfo, new BasePermissionActivity.PermissionCallback() {
            @Override
            public void allHandled(int success, int refuse) {
                // The picker opens when at least one permission is granted; for example read
                // granted and write refused gives success 1, which is enough.
                if (success > 0) {
                    MultipleAlbumActivity.launchWithTarget(Html5Activity.this, true, mTopic, "publish", new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object args) {
                            // The picker returns its selection as one string joined by "@@", so
                            // "a.jpg@@b.jpg" splits into two paths; each path whose file exists is
                            // only logged.
                            if (args == null) return;
                            String allPath = (String) args;
                            String[] allPaths = allPath.split("@@");
                            if (allPaths == null || allPaths.length == 0) return;
                            for (String path : allPaths) {
                                File mSearchFile = new File(path);
                                if (mSearchFile.exists()) {
                                    Log.i(TAG, "select file path:" + path);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onRefuse(String call) {
            }

            @Override
            public void onAgreen(String call) {

            }
        });
    }

    public void showSharePlatform(View parent, Bitmap bitmap) {
        // Logs the "anjou_share" event and shows the bitmap in WebShareView's popup; when that
        // popup closes, the web view is laid out and redrawn again.
        UmengStatistics.logEvent(this, "anjou_share");
        webShareView.showData(bitmap);
        webShareView.showPopwindow();
        webShareView.setDissmissCallback(new SuccessCallback() {
            @Override
            public void onSuccess(Object result) {
                bridgeWebView.requestLayout();
                bridgeWebView.postInvalidate();
            }
        });
    }

    public void showSharePlatform(View parent, String shareUrl) {
        UmengStatistics.logEvent(this, "anjou_share");
        // A fresh popup is built on every call and stored in mSharePopupWindow, the same field the
        // card-share overload reuses when it is not null.
        mSharePopupWindow = new SharePopupWindow(this, (v) -> {
            if (mSharePopupWindow.isShowing()) {
                mSharePopupWindow.dismiss();
            }
            int resId = v.getId();
            if (resId == R.id.weixinTv) {
                Log.i(TAG, "weixin click.");
                handleShare(shareUrl, SHARE_MEDIA.WEIXIN);
            } else if (resId == R.id.weiboTv) {
                Log.i(TAG, "weibo click.");
                handleShare(shareUrl, SHARE_MEDIA.SINA);
            } else if (resId == R.id.qqTv) {
                Log.i(TAG, "qq click.");
                handleShare(shareUrl, SHARE_MEDIA.QQ);
            } else if (resId == R.id.closeIv) {
                Log.i(TAG, "close click.");
                mSharePopupWindow.dismiss();
            }
            closeWebview();
        });
        mSharePopupWindow.setSaveEnable(false);
        mSharePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Tells the page through its cancleClick handler that a share popup button was pressed; the
     * reply is only logged.
     */
    private void closeWebview() {
        bridgeWebView.callHandler("cancleClick", "cancleClick", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i(TAG, "cancleClick onCallBack:" + data);
            }
        });
    }

}
