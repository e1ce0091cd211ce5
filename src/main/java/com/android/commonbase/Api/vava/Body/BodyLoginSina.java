package com.android.commonbase.Api.vava.Body;

/**
 * Body of the Weibo login: the Weibo user id and token, this device's id and the push alias.
 */
public class BodyLoginSina {
    public String thirdUserId;
    public String thirdToken;
    public String deviceId;
    public String alias;

    /**
     * Same order as the WeChat body. All four are strings, so swapped arguments still compile.
     */
    public BodyLoginSina(String thirdUserId, String thirdToken, String deviceId, String alias) {
        this.thirdUserId = thirdUserId;
        this.thirdToken = thirdToken;
        this.deviceId = deviceId;
        this.alias = alias;
    }
}
