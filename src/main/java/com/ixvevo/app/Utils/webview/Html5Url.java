package com.ixvevo.app.Utils.webview;

import com.android.commonbase.Api.vava.RequestImpl.ConstantService;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;

/**
 * Origin and page addresses of the app's H5 (web) features for the current environment. The
 * origins are the res strings h5_url_develop / h5_url_uat / h5_url_release; setEnv(flag) picks one
 * with the same flag as ConstantService (1001 development, 1006 UAT, else production) and derives
 * the page URLs from it.
 */
public class Html5Url {
    /**
     * Stays empty until setEnv runs, and every page URL below stays null until then.
     */
    private static String html5Host = "";

    /** Daily check-in page. */
    public static String FOUND_CHECKIN_URL;
    /** Medal wall. */
    public static String FOUND_MEDALWALL_URL;
    /** A user's home page; callers append "?userId=". */
    public static String FOUND_USER_DETAIL_URL;
    /** A topic page; callers append "?id=". */
    public static String FOUND_TOPIC_URL;
    /** A note (article) page; callers append "?articleId=". */
    public static String FOUND_TOPICDETAIL_URL;
    /** The user's level page. */
    public static String FOUND_MY_LEVEL_URL;
    /** The user's own notes. */
    public static String FOUND_MY_SUBMIT_URL;
    /** Invite-a-friend page. */
    public static String FOUND_INVITE_URL;

    /**
     * Selects the H5 origin of the environment flag and rebuilds the page URLs. Needs the
     * application instance (it reads the origin from the resources).
     */
    public static void setEnv(int hostFlag) {
        int resId;
        // Any flag other than these two, including an unknown one, selects the release origin.
        if (hostFlag == ConstantService.DEVELOP) {
            resId = R.string.h5_url_develop;
        } else if (hostFlag == ConstantService.UAT) {
            resId = R.string.h5_url_uat;
        } else {
            resId = R.string.h5_url_release;
        }
        html5Host = AppApplication.getInstance().getResources().getString(resId);
        // Without the slash, the page name would be glued straight onto the origin. An origin that
        // already ends with "/" is left as it is, so there is never a double slash.
        if (!html5Host.endsWith("/")) {
            html5Host += "/";
        }
        // All pages are rebuilt on each call, so a later setEnv switches every page together. A
        // string that a caller copied before the call keeps the old origin.
        FOUND_CHECKIN_URL = html5Host + "checkin.html";
        FOUND_MEDALWALL_URL = html5Host + "medalwall.html";
        FOUND_USER_DETAIL_URL = html5Host + "userDetail.html";
        FOUND_TOPIC_URL = html5Host + "topic.html";
        FOUND_TOPICDETAIL_URL = html5Host + "topicDetail.html";
        FOUND_MY_LEVEL_URL = html5Host + "myLevel.html";
        FOUND_MY_SUBMIT_URL = html5Host + "mySubmit.html";
        FOUND_INVITE_URL = html5Host + "invite.html";
    }

    /** The H5 origin of the current environment, ending with "/". */
    public static String getHtml5Host() {
        // Returns "" when setEnv has not run yet.
        return html5Host;
    }
}
