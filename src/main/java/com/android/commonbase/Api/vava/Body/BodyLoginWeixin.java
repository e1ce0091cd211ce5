package com.android.commonbase.Api.vava.Body;

/**
 * Body of the WeChat login: the WeChat user id and token, this device's id and the push alias.
 */
public class BodyLoginWeixin {
    public String thirdUserId;
    public String thirdToken;
    public String deviceId;
    public String alias;

    /**
     * Order: user id, token, device id, alias. All are strings, so swapped arguments still
     * compile.
     */
    public BodyLoginWeixin(String thirdUserId, String thirdToken, String deviceId, String alias) {
        this.thirdUserId = thirdUserId;
        this.thirdToken = thirdToken;
        this.deviceId = deviceId;
        this.alias = alias;
    }
}
