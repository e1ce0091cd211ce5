/*
 * Drives a settings screen. initView binds the rows, setListener routes every row and the title to
 * one onClick, and initData reads the cache size through the presenter inside runThread. onResume
 * shows the logout row only while a user is logged in. Logging out asks for confirmation, then
 * runs the presenter logout when online or a local logout when offline, and finishes the screen in
 * both paths. Five quick taps on the title open a version-debug screen, using tap state kept in
 * this instance.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.task.TaskCallback;
import com.android.commonbase.Utils.Utils.AppStoreUtils;
import com.android.commonbase.Utils.Utils.DoubleClickUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.WebViewActivity;
import com.ixvevo.app.UI.MyCenter.AppVersionDebugActivity;
import com.ixvevo.app.UI.MyCenter.MessageSetActivity;
import com.ixvevo.app.UI.MyCenter.Contract.LoginView;
import com.ixvevo.app.UI.MyCenter.SetLanguageActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Presenter.Activity.CachePresenter;

public class SettingImpl<T extends MBasePresenter> extends MBaseImpl<T> implements LoginView {

    private RelativeLayout languageLayout;
    private RelativeLayout messageLayout;
    private TextView messageText;
    private ImageView messageIcon;
    private RelativeLayout scoreLayout;
    private TextView scoreText;
    private ImageView scoreIcon;
    private RelativeLayout cacheLayout;
    private TextView cacheText;
    private ImageView cacheIcon;
    private RelativeLayout logoutLayout;
    private RelativeLayout userProtocolLayout;
    private RelativeLayout personalProtocolLayout;

    public SettingImpl(Activity activity, Context context, boolean isSwip) {
        super(activity, context, isSwip);
    }

    /**
     * Calls the base init() again so the overridden hooks can rebuild the screen, for example
     * after the language changes.
     */
    public void reload() {
        init();
    }

    @Override
    public void initView() {

        mTitleType1.setTitle(getContext().getResources().getString(R.string.common_set));
        languageLayout = findViewById(R.id.rl_language_set);
        messageLayout = findViewById(R.id.rl_appset_message);
        messageText = findViewById(R.id.tv_appset_message);
        messageIcon = findViewById(R.id.iv_appset_message);
        scoreLayout = findViewById(R.id.rl_appset_score);
        scoreText = findViewById(R.id.tv_appset_score);
        scoreIcon = findViewById(R.id.iv_appset_score);
        cacheLayout = findViewById(R.id.rl_appset_cache);
        cacheText = findViewById(R.id.tv_appset_cache);
        cacheIcon = findViewById(R.id.iv_appset_cache);
        logoutLayout = findViewById(R.id.rl_appset_loginout);
        userProtocolLayout = findViewById(R.id.rl_appset_user_protocol);
        personalProtocolLayout = findViewById(R.id.rl_appset_personal_protocol);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so a login or logout made on another screen is reflected
        // when the user returns here.
        int visible = isLogined(false, null) ? View.VISIBLE : View.GONE;
        logoutLayout.setVisibility(visible);
    }

    @Override
    public void setListener() {
        messageLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        userProtocolLayout.setOnClickListener(this);
        personalProtocolLayout.setOnClickListener(this);
        // Title taps go to the same onClick, where they feed the isRapidTap counter.
        setOnClick(R.id.tv_title, this);
    }

    @Override
    public void initData() {
        // run() asks the presenter for the cache size text and loadedCallback writes it into the
        // cache row. A null result leaves the previous text in place.
        runThread(new TaskCallback() {
            @Override
            public Object run() {
                return ((CachePresenter)mPresenter).getCacheSize();
            }

            @Override
            public void loadedCallback(Object result) {
                if (result != null) {
                    // The cast means getCacheSize must return a String or null; any other type
                    // throws ClassCastException.
                    String text = (String)result;
                    cacheText.setText(text);
                }
            }
        }, false);

    }

    @Override
    public void onClick(View v) {
        // Every tap passes this gate, title taps included, so only taps it lets through reach
        // isRapidTap.
        if (DoubleClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_appset_message://消息通知
                startActivity(MessageSetActivity.class);
                break;
            case R.id.rl_appset_score://应用评分
                AppStoreUtils.openStore(getContext(), "com.anjoua1.app","com.android.vending");
                break;
            case R.id.rl_appset_cache://缓存清理
                // The clear runs inside run() and returns null. The callback then shows a toast
                // with an empty message and sets the label to "0M" directly, without measuring the
                // cache again.
                runThread(new TaskCallback() {
                    @Override
                    public Object run() {
                        ((CachePresenter)mPresenter).clearCache();
                        return null;
                    }

                    @Override
                    public void loadedCallback(Object result) {
                        showToastTips("",true);
                        cacheText.setText("0M");
                    }
                });
                break;
            case R.id.rl_appset_loginout://退出登录
                // The left (cancel) button only dismisses the dialog. The right (ok) button
                // dismisses it first and then starts the logout.
                showTwoBtnDialogDisable("",getContext().getResources().getString(R.string.account_exit)+"?",
                        getContext().getResources().getString(R.string.common_cancel),
                        getContext().getResources().getString(R.string.common_ok))
                        .setLeftButtonListener(new CommonDialog.OnDialogClickListener() {
                            @Override
                            public void onClickListener(int btn, BaseDialog dialog) {
                                dialog.dimissDialog();
                            }
                        }).setRightButtonListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(int btn, BaseDialog dialog) {
                        dialog.dimissDialog();
                        logoutAccount();
                    }
                }).showDialog();
                break;
            case R.id.rl_language_set://應用语言
                startActivity(SetLanguageActivity.class);
                break;
            case R.id.rl_appset_user_protocol:
                // Each agreement row opens WebViewActivity with a localized title and a fixed page
                // address.
                String userAgreement = getString(R.string.account_service_user_agreement);
                WebViewActivity.start(getContext(), userAgreement,
                        "https://h5.app.example/user_agreement/userAagreementZh.html");
                break;
            case R.id.rl_appset_personal_protocol:
                String privacyAgreement = getString(R.string.account_service_privacy_agreement);
                WebViewActivity.start(getContext(), privacyAgreement,
                        "https://h5.app.example/user_agreement/privacyAgreementZh.html");
                break;
            case R.id.tv_title:
                // The debug screen opens only once isRapidTap reports the fifth tap in a run.
                if (isRapidTap()) {
                    startActivity(AppVersionDebugActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void logoutAccount() {
        // Online, local logout and finish happen only inside the presenter's onSuccess callback.
        // Offline, they happen at once without contacting the server.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ((MBasePresenter)mPresenter).logout(new SuccessCallback() {
                @Override
                public void onSuccess(final Object info) {
                    logout();
                    finish();
                }
            });
        }
        else {
            logout();
            finish();
        }
    }

    /**
     * The tap counter and the time of the last tap persist across onClick calls for the lifetime
     * of this instance.
     */
    int tapCount = 0;
    long lastTapTime = 0;
    /**
     * A gap of more than 2000 ms since the previous tap resets the count to 1 and returns false;
     * otherwise the count is incremented. Taps at 0, 500, 1000, 1500 and 2000 ms give counts 1
     * through 5, and the fifth returns true. The gap is measured from the previous tap rather than
     * the first, so taps every 1.9 s keep counting. Later taps inside the window also return true.
     * The first tap ever always resets, because lastTapTime starts at 0.
     */
    private boolean isRapidTap() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTapTime > 2000) {
            tapCount = 1;
            lastTapTime = currentTime;
            return false;
        }
        tapCount++;
        lastTapTime = currentTime;

        return tapCount >= 5;
    }

}
