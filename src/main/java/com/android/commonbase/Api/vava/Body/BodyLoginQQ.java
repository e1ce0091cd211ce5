package com.android.commonbase.Api.vava.Body;

/**
 * Body of the QQ login: the QQ app id, the QQ user id and token, this device's id and the push
 * alias.
 */
public class BodyLoginQQ {
    public String appId;
    public String thirdUserId;
    public String thirdToken;
    public String deviceId;
    public String alias;

    /**
     * Values are taken in field order. All five are strings, so swapped id and token arguments
     * still compile.
     */
    public BodyLoginQQ(String appId, String thirdUserId, String thirdToken, String deviceId, String alias) {
        this.appId = appId;
        this.thirdUserId = thirdUserId;
        this.thirdToken = thirdToken;
        this.deviceId = deviceId;
        this.alias = alias;
    }
}
