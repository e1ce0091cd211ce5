/*
 * Drives the personal-center screen: it binds the header, login and menu views, keeps them in step
 * with the stored user and with server data, and turns taps into navigation. initView looks up
 * every view and setListener wires them, so initView has to run first or the listener calls would
 * hit unset fields. Each onResume re-runs the refresh chain: the login layouts, check-in state and
 * profile through the presenter, the update check, and comment replies, with the server-backed
 * steps returning early when no one is logged in. The newVersion field is shared between the
 * update check and the update row, and most menu actions are routed through isLogined so that they
 * run only inside its callback.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.Profile;
import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Utils.ClickUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.Views.CircleImageView;
import com.android.commonbase.Utils.Request.Callbacks.SuccessCallback;
import com.android.commonbase.Utils.net.observer.ResponseObserver;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.ixvevo.app.Api.AResponse.model.CommentMessage;
import com.ixvevo.app.Api.AResponse.model.WebViewModel;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.Presenter.Activity.CommentPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.CheckinActivity;
import com.ixvevo.app.UI.Found.CheckinSuccessDialog;
import com.ixvevo.app.UI.Found.FeedbackActivity;
import com.ixvevo.app.UI.Found.Html5Activity;
import com.ixvevo.app.UI.Found.UserDetailActivity;
import com.ixvevo.app.UI.MyCenter.AppSetActivity;
import com.ixvevo.app.UI.MyCenter.ContributeActivity;
import com.ixvevo.app.UI.MyCenter.FavoritesActivity;
import com.ixvevo.app.UI.MyCenter.MessageCenterActivity;
import com.ixvevo.app.UI.MyCenter.MyMessageActivity;
import com.ixvevo.app.UI.MyCenter.NearShopActivity;
import com.ixvevo.app.UI.MyCenter.ProfileActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.ixvevo.app.Utils.webview.Html5Url;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Screen controller parameterised by presenter type; loadMessages and signIn cast mPresenter to
 * CommentPresenter, so at runtime T must be that class or a subclass or those calls throw
 * ClassCastException.
 */
public class MyCenterImpl<T extends MBasePresenter> extends MBaseImpl<T> {
    private static final String TAG = "MyCenterImpl";
    private ImageView leftIcon;
    private ImageView rightIcon;
    private LinearLayout messageRightLayout;
    private ImageView messageRightIcon;
    private LinearLayout noLoginLayout;
    private Button loginButton;
    private TextView noLoginTv;
    private LinearLayout loginLayout;
    private LinearLayout ugcLayout;
    private CircleImageView headerImage;
    private TextView nameTv;              //昵称
    private ImageView levelIcon;          //等级icon
    private TextView idTv;
    //个人资料
    private RelativeLayout profileLayout;
    private TextView profileTv;
    private ImageView profileArrow;
    //收藏夹
    private RelativeLayout favoriteLayout;
    private TextView favoriteTv;
    private ImageView favoriteIcon;
    //分享
    private RelativeLayout shareLayout;
    private TextView shareTv;
    private ImageView shareIcon;
    //邀请好友
    private RelativeLayout inviteLayout;
    //投稿
    private RelativeLayout contributeLayout;
    private TextView contributeTv;
    private ImageView contributeIcon;
    //最新版本
    private RelativeLayout updateLayout;
    private ImageView updateDot;
    private ImageView updateIcon;
    private TextView versionTv;
    //帮助与设置
    private RelativeLayout setLayout;
    private ImageView setIcon;


    /**
     * Holds the avatar URL of the last user drawn by showUser.
     */
    private String avatarUrl;//保存头像url
    private TextView medalTv;
    private TextView tutuValueTv;
    private TextView medalValueTv;

    private TextView userTitleTv;
    private TextView checkinTv;
    private LinearLayout tutuLayout;
    private LinearLayout medalWallLayout;

    /**
     * Release found by the last update check; while it is non-null, checkAppVersion(false) returns
     * without a request, and a tap on the update row clears it.
     */
    private UpdateAppRespone newVersion;

    private RelativeLayout feedbackLayout;

    public MyCenterImpl(Activity activity, Context context) {
        super(activity, context, true);
    }

    /**
     * Only looks up and presets views; listeners are attached in setListener and user data arrives
     * later through onResume.
     */
    @Override
    public void initView() {
        //标题栏
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        // The right title icon opens the message list, so it is forced visible here.
        rightIcon.setVisibility(View.VISIBLE);
        messageRightLayout = (LinearLayout) findViewById(R.id.ll_mycenter_message_right);
        messageRightIcon = (ImageView) findViewById(R.id.iv_mycenter_message_right);
        //未登录
        noLoginLayout = (LinearLayout) findViewById(R.id.ll_mycenter_nologin);
        loginButton = (Button) findViewById(R.id.btn_mycenter_login);
        noLoginTv = (TextView) findViewById(R.id.tv_mycenter_nologin);
        //已登录
        loginLayout = (LinearLayout) findViewById(R.id.ll_mycenter_login);
        ugcLayout = (LinearLayout) findViewById(R.id.ugcLayout);

        headerImage = (CircleImageView) findViewById(R.id.iv_mycenter_header);
        nameTv = (TextView) findViewById(R.id.tv_mycenter_name);
        levelIcon = (ImageView) findViewById(R.id.iv_mycenter_level);
        idTv = (TextView) findViewById(R.id.tv_mycenter_id);
        //个人资料
        profileLayout = (RelativeLayout) findViewById(R.id.rl_mycenter_profile);
        profileTv = (TextView) findViewById(R.id.tv_mycenter_profile);
        profileArrow = (ImageView) findViewById(R.id.iv_mycenter_profilearrow);
        //收藏夹
        favoriteLayout = (RelativeLayout) findViewById(R.id.rl_mycenter_favorite);
        favoriteTv = (TextView) findViewById(R.id.tv_mycenter_favorite);
        favoriteIcon = (ImageView) findViewById(R.id.iv_mycenter_favorite);
        //分享
        shareLayout = (RelativeLayout) findViewById(R.id.rl_mycenter_share);
        shareTv = (TextView) findViewById(R.id.tv_mycenter_share);
        shareIcon = (ImageView) findViewById(R.id.iv_mycenter_share);
        //邀请好友
        inviteLayout = (RelativeLayout) findViewById(R.id.rl_mycenter_invite);
        //投稿
        contributeLayout = (RelativeLayout) findViewById(R.id.rl_mycenter_contribute);
        contributeTv = (TextView) findViewById(R.id.tv_mycenter_contribute);
        contributeIcon = (ImageView) findViewById(R.id.iv_mycenter_contribute);
        //最新版本
        updateLayout = (RelativeLayout) findViewById(R.id.rl_mycenter_update);
        updateDot = (ImageView) findViewById(R.id.iv_mycenter_update_dot);
        updateIcon = (ImageView) findViewById(R.id.iv_mycenter_update);
        //帮助与设置
        setLayout = (RelativeLayout) findViewById(R.id.rl_mycenter_set);
        setIcon = (ImageView) findViewById(R.id.iv_mycenter_set);
        //版本号
        versionTv = (TextView) findViewById(R.id.versionTv);
        // The update dot starts hidden and is shown only when checkAppVersion finds a newer
        // release.
        updateDot.setVisibility(View.GONE);
        versionTv.setText("V1.1.4");

        // The button label joins the login and sign-up strings with a slash, for example "Log
        // in/Sign up" if those are the resource values.
        loginButton.setText(getContext().getResources().getString(com.ixvevo.app.R.string.account_login) + "/" + getContext().getResources().getString(com.ixvevo.app.R.string.account_signup));

        medalTv = (TextView) findViewById(R.id.tv_usr_medal);
        tutuValueTv = (TextView) findViewById(R.id.tv_tutu_value);
        medalValueTv = (TextView) findViewById(R.id.tv_medal_value);
        checkinTv = (TextView) findViewById(R.id.checkinTv);
        tutuLayout = (LinearLayout) findViewById(R.id.tutuLayout);
        medalWallLayout = (LinearLayout) findViewById(R.id.medalwallLayout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_mycenter_feedback);
        levelIcon = (ImageView) findViewById(R.id.iv_mycenter_level);
        userTitleTv = (TextView) findViewById(R.id.tv_usr_title);
    }

    /**
     * Most views share this object as listener and are told apart by id in onClick; the two title
     * icons get their own listeners, so they bypass the fast-click guard in onClick.
     */
    @Override
    public void setListener() {

        messageRightLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        contributeLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        setLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);


        headerImage.setOnClickListener(this);

        checkinTv.setOnClickListener(this);
        tutuLayout.setOnClickListener(this);
        medalWallLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        // The shop row is bound by id through setOnClick rather than through a field.
        setOnClick(R.id.rl_mycenter_shop, this);
        levelIcon.setOnClickListener(this);
        nameTv.setOnClickListener(this);

        // The left title icon opens app settings with no login check.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AppSetActivity.class);
            }
        });

        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the message list needs a login; the callback switches to the logged-in
                // layouts before starting it.
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        showLoggedInView();
                        startActivity(MyMessageActivity.class);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // Every network-change event from RxBus reruns the silent update check, which returns at
        // once when newVersion is already set. The subscription is handed to addSubscription
        // instead of being kept in a field.
        addSubscription(RxBus.getInstance().toObservable("rxbus_network_change", null).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                checkAppVersion(false);
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();

        // All five refreshes run on every resume; the server-backed ones return early when no user
        // is logged in, leaving the logged-out layout that refreshLoginState shows.
        checkGrowthValue();
        refreshLoginState();
        refreshCheckinAndProfile();
        checkAppVersion(false);
        loadMessages();
    }

    /**
     * Only when isLogined(false) reports a login and notifications are allowed, sends a request;
     * if it succeeds and the stored user still has a growth value of 0, refreshCheckinAndProfile
     * runs again so the value is fetched. Since onResume also calls that method, one resume can
     * make two profile requests.
     */
    private void checkGrowthValue() {
        if (!isLogined(false))
            return;
        runIfNotificationEnabled(new SuccessCallback<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone respone) {
                User user = getUser();
                // A zero growth value triggers the refetch; any other value, or no stored user,
                // leaves the views alone.
                if (user != null && user.growthValue == 0) {
                    refreshCheckinAndProfile();
                }
            }
        });
    }

    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // Any exception from these view updates is recorded through CommonUtil.saveException
        // instead of being thrown out of onResume.
        try {
            if (isLogined(false, null)) {
                //已登录
                noLoginLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                ugcLayout.setVisibility(View.VISIBLE);

                // With no stored user the logged-in layout stays visible but keeps whatever name
                // and avatar it showed before.
                User user = getUser();
                if (user != null)
                    showUser(user);
            } else {
                //未登录
                noLoginLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                ugcLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    /**
     * Falls back to the default nickname plus the last four characters of the uid when the
     * nickname is empty and a uid exists; for uid "10023456" that gives the default nickname
     * followed by "3456". An empty nickname with no uid is shown as it is.
     */
    private void showUser(User user) {
        String name = user.getNickName();
        if(TextUtils.isEmpty(name) && !TextUtils.isEmpty(user.getUid())) {
            name = getContext().getString(R.string.account_default_nickname) +
                    user.getUid().substring(user.getUid().length()-4);
        }
        nameTv.setText(name);
        idTv.setText("ID: " + user.getShowID());
        avatarUrl = user.getAvatar();
        // The default head drawable stands in as placeholder while the avatar loads.
        ImageLoader.loadImageWithResPlaceholder(getContext(), user.getAvatar(), headerImage, R.drawable.common_img_default_head_nor);
    }

    /**
     * Level icon and title come from showUserLevel; the medal count fills both the formatted label
     * and the bare value view, and the int values are joined to an empty string to become text.
     */
    private void showProfile(Profile profile) {
        showUserLevel(profile);
        medalTv.setText(getString(R.string.found_piece, profile.medalNum));
        tutuValueTv.setText("" + profile.growthValue);
        medalValueTv.setText("" + profile.medalNum);
    }

    /**
     * Maps level strings "1" to "7" onto the seven level icons, and levels 2 to 7 onto title
     * strings numbered one lower, so level "3" gives the three icon and
     * mycenter_user_title_level2. A null profile or empty level changes nothing.
     */
    private void showUserLevel(Profile profile) {
        if (profile == null || TextUtils.isEmpty(profile.level)) return;
        // These defaults cover levels outside 1 to 7: level "9" keeps the level-one icon and,
        // because it is not "1", shows the level0 title.
        int imgId = R.drawable.common_icon_lv_one_nor;
        int titleId = R.string.mycenter_user_title_level0;
        if (profile.level.equalsIgnoreCase("1")) {
            imgId = R.drawable.common_icon_lv_one_nor;
            titleId = R.string.mycenter_user_title_level0;
        } else if (profile.level.equalsIgnoreCase("2")) {
            imgId = R.drawable.common_icon_lv_two_nor;
            titleId = R.string.mycenter_user_title_level1;
        } else if (profile.level.equalsIgnoreCase("3")) {
            imgId = R.drawable.common_icon_lv_three_nor;
            titleId = R.string.mycenter_user_title_level2;
        } else if (profile.level.equalsIgnoreCase("4")) {
            imgId = R.drawable.common_icon_lv_four_nor;
            titleId = R.string.mycenter_user_title_level3;
        } else if (profile.level.equalsIgnoreCase("5")) {
            imgId = R.drawable.common_icon_lv_five_nor;
            titleId = R.string.mycenter_user_title_level4;
        } else if (profile.level.equalsIgnoreCase("6")) {
            imgId = R.drawable.common_icon_lv_six_nor;
            titleId = R.string.mycenter_user_title_level5;
        } else if (profile.level.equalsIgnoreCase("7")) {
            imgId = R.drawable.common_icon_lv_seven_nor;
            titleId = R.string.mycenter_user_title_level6;
        }
        levelIcon.setImageDrawable(getContext().getResources().getDrawable(imgId));
        // Level 1 has no title, so the title view is hidden rather than filled.
        if (profile.level.equalsIgnoreCase("1")) {
            userTitleTv.setVisibility(View.GONE);
        } else {
            userTitleTv.setVisibility(View.VISIBLE);
            userTitleTv.setText(getContext().getString(titleId));
        }
    }

    /**
     * Both presenter requests update separate views, so the order in which their replies arrive
     * does not matter.
     */
    private void refreshCheckinAndProfile() {
        if (!isLogined(false, null)) return;
        mPresenter.signToday(new SuccessCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean signed) {
                Log.i(TAG, "signToday:" + signed);
                // The check-in view doubles as the button: once today is signed it shows the done
                // text and style and is disabled, otherwise it is enabled so a tap reaches signIn.
                if (signed) {
                    checkinTv.setText(getString(R.string.found_has_check_in));
                    checkinTv.setBackground(getContext().getDrawable(R.drawable.mycenter_ugc_has_checkin));
                    checkinTv.setEnabled(false);
                } else {
                    checkinTv.setText(getString(R.string.found_check_in));
                    checkinTv.setBackground(getContext().getDrawable(R.drawable.mycenter_ugc_checkin));
                    checkinTv.setEnabled(true);
                }
            }
        });
        // Merges the fresh profile into the stored user and saves it through GreenDaoHelp before
        // drawing, so the database and the screen hold the same merged user. Without a stored user
        // the profile is dropped.
        mPresenter.requestProfile(new SuccessCallback<Profile>() {
            @Override
            public void onSuccess(Profile profile) {
                final User user = getUser();
                if (user != null) {
                    user.synProfile(profile);
                    GreenDaoHelp.saveUserInfo(user);
                    showProfile(profile);
                    showUser(user);
                }
            }
        });
    }

    /**
     * isFromMenuLogin is true only when the user taps the update row; then the cache is ignored
     * and an up-to-date result is reported in a toast. With false the check is silent and skipped
     * once a newer release has been cached.
     */
    public void checkAppVersion(final boolean isFromMenuLogin) {
        if (!isFromMenuLogin && newVersion != null) return;
        loadAppVersion(new IAppVersionCallback() {
            @Override
            public void foundNewVersion(UpdateAppRespone respone) {
                // Caching the response stops later silent checks; handNewVersion receives the flag
                // so it can tell a user-triggered check from a silent one.
                newVersion = respone;
                updateDot.setVisibility(View.VISIBLE);
                handNewVersion(respone, isFromMenuLogin);
            }

            @Override
            public void curIsNewVersion() {
                // An up-to-date result hides the dot, which also clears one left by an earlier
                // check.
                updateDot.setVisibility(View.GONE);
                if (isFromMenuLogin)
                    showToastSuccess(getString(R.string.ntf_no_update)).setDialogType(1004).showDialog();
            }
        });
    }

    /**
     * 加载评论消息
     */
    private void loadMessages() {
        // Requests comment replies with the arguments 1 and 1 through mPresenter cast to
        // CommentPresenter, and only when logged in.
        if (!isLogined(false, null))
            return;
        ((CommentPresenter) mPresenter).loadCommentReplies(1, 1, new SuccessCallback<List<CommentMessage>>() {
            @Override
            public void onSuccess(List<CommentMessage> list) {
            }
        });
    }

    /**
     * 显示已登录界面
     */
    private void showLoggedInView() {
        // Switches only the layouts; the name, ID and avatar views are filled by refreshLoginState
        // through showUser.
        loginLayout.setVisibility(View.VISIBLE);
        ugcLayout.setVisibility(View.VISIBLE);
        noLoginLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the check-in through mPresenter cast to CommentPresenter; on success the check-in view
     * switches to its done text and style and the success dialog screen is started. If the request
     * does not succeed, the view is left unchanged.
     */
    private void signIn() {
        ((CommentPresenter) mPresenter).signIn(new SuccessCallback<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone respone) {
                Log.i(TAG, "sign:" + respone);
                checkinTv.setText(getString(R.string.found_has_check_in));
                checkinTv.setBackground(getContext().getDrawable(R.drawable.mycenter_ugc_has_checkin));
                startActivity(CheckinSuccessDialog.class);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (ClickUtils.isFastClick(1000L)) return;
        // ClickUtils.isFastClick(1000L) drops a tap that follows the previous one within its
        // window, so a double tap cannot start two screens or two check-ins.
        switch (v.getId()) {
            case R.id.ll_mycenter_message_right://消息反馈
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        showLoggedInView();
                        startActivity(MessageCenterActivity.class);
                    }
                });
                break;
            case R.id.rl_mycenter_profile://个人资料
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        showLoggedInView();
                        startActivity(ProfileActivity.class);
                    }
                });
                break;
            // The growth-value, medal wall, user detail, level and shop entries open without any
            // login check.
            case R.id.tutuLayout://兔兔值
                WebViewModel tutuWebViewModel = new WebViewModel();
                tutuWebViewModel.title = getString(R.string.found_checkin_title);//兔兔值标题
                tutuWebViewModel.url = Html5Url.FOUND_CHECKIN_URL;//兔兔值URL
                CheckinActivity.newInstance(getContext(), tutuWebViewModel);
                break;
            case R.id.medalwallLayout://勋章墙
                WebViewModel medalWebViewModel = new WebViewModel();
                medalWebViewModel.title = getString(R.string.found_medal_wall);
                medalWebViewModel.url = Html5Url.FOUND_MEDALWALL_URL;//勋章墙
                Html5Activity.newInstance(getContext(), medalWebViewModel);
                break;
            // Header image and nickname share one case and open the same user-detail page.
            case R.id.iv_mycenter_header:
            case R.id.tv_mycenter_name:
                WebViewModel userModel = new WebViewModel();
                userModel.url = Html5Url.FOUND_USER_DETAIL_URL;//用户详情
                UserDetailActivity.newInstance(getContext(), userModel);
                break;
            case R.id.iv_mycenter_level://等级
                WebViewModel userLevelWebViewModel = new WebViewModel();
                userLevelWebViewModel.title = getString(R.string.found_medal_wall);
                userLevelWebViewModel.url = Html5Url.FOUND_MY_LEVEL_URL;//我的等级
                Html5Activity.newInstance(getContext(), userLevelWebViewModel);
                break;
            case R.id.rl_mycenter_shop://门店
                startActivity(NearShopActivity.class);
                break;
            case R.id.rl_mycenter_favorite://收藏夹
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        showLoggedInView();
                        startActivity(FavoritesActivity.class);
                    }
                });
                break;
            // Unlike the profile, favorites and contribute rows, share, feedback and invite open
            // their target without calling showLoggedInView first.
            case R.id.rl_mycenter_share://分享
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        WebViewModel model2 = new WebViewModel();
                        model2.title = getString(R.string.ugc_my_note);
                        model2.url = Html5Url.FOUND_MY_SUBMIT_URL;//动态帖管理
                        Html5Activity.newInstance(getContext(), model2);
                    }
                });

                break;
            case R.id.rl_mycenter_feedback://反馈
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        startActivity(FeedbackActivity.class);
                    }
                });
                break;
            case R.id.rl_mycenter_invite://邀请好友
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        WebViewModel inviteModel = new WebViewModel();
                        inviteModel.url = Html5Url.FOUND_INVITE_URL;
                        Html5Activity.newInstance(getContext(), inviteModel);
                        Log.i(TAG, "inviteModel data：" + inviteModel);
                    }
                });
                break;

            case R.id.rl_mycenter_contribute://投稿
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        showLoggedInView();
                        startActivity(ContributeActivity.class);
                    }
                });
                break;
            case R.id.rl_mycenter_update://检查更新
                // Clearing the cache makes the later silent checks from onResume and network
                // changes fetch again.
                newVersion = null;
                // With no network the no-network dialog is shown and no request is made; with a
                // network the path reaches checkAppVersion(true), which queries the server
                // regardless of the cache.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    String nowVersion = ScreenUtil.getVersionName(getContext());
                    if (newVersion != null && newVersion.hasVersion(nowVersion)) {
                        goUpgradeActivity(true, newVersion);
                    } else if (newVersion == null) {
                        checkAppVersion(true);
                    } else {
                        showToastSuccess(getString(R.string.ntf_no_update)).setDialogType(1004).showDialog();
                    }
                } else {
                    showNoNetworkDialog();
                }
                break;
            // The login button starts the isLogined flow and in its callback only switches the
            // layouts; the user fields are filled by refreshLoginState.
            case R.id.btn_mycenter_login://登录
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        showLoggedInView();
                    }
                });
                break;
            // refreshCheckinAndProfile disables this view once signToday reports true, so taps get
            // here only while it reported false or has not yet answered.
            case R.id.checkinTv://签到
                signIn();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the executeTask request only when the app may post notifications; otherwise the
     * callback is never called. A token timeout re-sends the same request with the same callback,
     * and a null response or null callback is ignored.
     */
    private void runIfNotificationEnabled(final SuccessCallback<BaseRespone> lastReplyCallback) {
        Log.i(TAG, "isNotificationEnabled:"+isNotificationEnabled());
        if (isNotificationEnabled()) {
            // The observer is built with the activity and false, and shouldShowErrorMessage
            // returning false keeps request failures off the screen.
            AnjouRequestFactory.executeTask().subscribe(new ResponseObserver<BaseRespone>(getActivity(), false) {
                @Override
                public boolean shouldShowErrorMessage() {
                    return false;
                }

                @Override
                public void onAccessTokenTimeout() {
                    runIfNotificationEnabled(lastReplyCallback);
                }

                @Override
                public void onSuccess(BaseRespone respone) {
                    if(respone != null && lastReplyCallback != null)
                        lastReplyCallback.onSuccess(respone);
                }
            });
        }
    }

    /**
     * Any exception from NotificationManagerCompat counts as notifications being off, so
     * runIfNotificationEnabled sends nothing in that case.
     */
    private boolean isNotificationEnabled() {
        try {
            return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
