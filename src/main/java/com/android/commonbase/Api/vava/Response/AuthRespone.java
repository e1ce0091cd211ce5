package com.android.commonbase.Api.vava.Response;

/**
 * Guest (app) token response of the get-access-token call.
 */
public class AuthRespone extends BaseRespone {
    public AuthData data;

    public AuthData getData() {
        return data;
    }

    /**
     * Guest token and its lifetime in seconds.
     */
    public static class AuthData {
        public String access_token;
        /**
         * The lifetime in seconds, kept as a string. Parse it before adding it to a clock time.
         */
        public String expires_in;

        public String getAccess_token() {
            return access_token;
        }

        public String getExpires_in() {
            return expires_in;
        }
    }
}
