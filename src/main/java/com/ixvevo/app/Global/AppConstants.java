/*
 * Shared keys and small flags used across the app. Most are preference keys, such as the
 * first-launch, login and push-token entries, and the rest name the targets a shared link can lead
 * to.
 */
package com.ixvevo.app.Global;

public class AppConstants {
    //是否是debug模式
    public static final boolean IS_DEBUG = true;
    //是否是第一次安装启动APP
    public static final String FIRST_LAUNCH = "First_Launch";
    //是否第一次进入创建图片页面
    public static final String FIRST_HOME = "First_Home";
    public static final String DIY_FLAG = "diy_flag";

    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String LOGIN_COUNTRY_CODE = "login_country_code";

    //切换服务器的标识
    public static final String SERVER_URL_FLAG = "server_url_flag";

    //保存友盟推送的token
    public static final String UMENG_PUSH_TOKEN = "umeng_push_token";

    //保存最后一次检测升级时APP的版本号
    public static final String LAST_VERSION = "last_version";

    //分享相册跳转
    public static final String ALBUM_DETAIL = "albumDetail";
    /**
     * Further share jump targets, following ALBUM_DETAIL.
     */
    public static final String FOUND = "found";
    public static final String HTML5 = "html5";
    public static final String USER_DETAIL = "userDetail";
    public static final String FEEDBACK = "feedback";
    public static final String PUBLISH = "publish";
    public static final String CHOOSE = "choose";

    /**
     * Unlike the constants, status and mode are mutable statics shared by every caller for the
     * life of the process; status starts at 0 and mode at 1.
     */
    public static int status = 0;//分享图片到草稿集
    public static int mode = 1;//选择或者预览图片
}
