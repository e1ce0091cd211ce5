// Stand-in for Umeng share and third-party sign-in (com.umeng.socialize, com.umeng.umsdk:share-*,
// not served by any registry). A sign-in and share service cannot run here, so this plain stand-in
// answers every request as a device without the platform apps would: not installed, or cancelled.
// Written from the app's callers (share views, Html5Activity, CheckinActivity, ThirdPartyLogin, LoginImpl).
package com.umeng.socialize.bean;

/**
 * Share and sign-in platforms the app offers.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    SINA,
    QQ
}
