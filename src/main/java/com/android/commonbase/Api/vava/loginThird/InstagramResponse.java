/*
 * Holds an access token and a nested user record with id, username, picture and full name.
 */
package com.android.commonbase.Api.vava.loginThird;

public class InstagramResponse {
    public String access_token;
    public UserBean user;

    public static class UserBean {
        public String id;
        public String username;
        public String profile_picture;
        public String full_name;
    }
}
