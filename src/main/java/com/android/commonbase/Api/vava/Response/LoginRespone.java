package com.android.commonbase.Api.vava.Response;

/**
 * Login/token response; its data holds the user's session.
 */
public class LoginRespone extends BaseRespone {
    public LoginData data;

    public LoginData getData() {
        return data;
    }

    /**
     * Session of the logged-in user. expires_in is in seconds, as a whole number.
     */
    public static class LoginData {
        public String userid;
        public String access_token;
        /**
         * This value is the refresh_token body key of refreshToken; access_token goes in the query
         * map instead.
         */
        public String refresh_token;
        public String expires_in;
        public String avatar;
        public String nickname;
        public String username;
    }
}
