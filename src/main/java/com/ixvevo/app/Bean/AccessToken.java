package com.ixvevo.app.Bean;

/**
 * Token for one request: the logged-in user's access token (isLogin true) or, for a guest, the
 * stored app token (isLogin false). Emitted by CommonRequestFactory.getAccessToken().
 */
public class AccessToken {
    public String token;
    /**
     * Tells callers which token they hold; false means the guest app token from AuthInfo.
     */
    public boolean isLogin;

    public AccessToken(String token, boolean isLogin) {
        this.token = token;
        this.isLogin = isLogin;
    }
}
