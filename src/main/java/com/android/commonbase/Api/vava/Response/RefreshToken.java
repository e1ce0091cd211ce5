/*
 * Holds the token fields and picks the usable refresh token from two alternative fields.
 */
package com.android.commonbase.Api.vava.Response;

import android.text.TextUtils;

public class RefreshToken {
    public String access_token;
    public String token_type;
    public String refreshToken;//这里废弃,
    public String refresh_token;//这里替换

    /**
     * Prefers refresh_token. If it is null or empty, returns refreshToken, which may itself be
     * null.
     */
    public String getRefreshToken(){
        if (!TextUtils.isEmpty(refresh_token))
            return refresh_token;
        return refreshToken;
    }
}
