/*
 * Plain holder for a user's profile, with public string fields for identity, contact, location and
 * descriptive text. growthValue and medalNum are primitive ints, so when they are unset they read
 * as 0, not null.
 */
package com.android.commonbase.Api.vava.Response;

public class Profile {
    public String id;
    public String username;
    public String mobile;
    public String nickname;
    public String headPortrait;
    public String headPortraitThumbnail;
    public String showId;
    public String introduce;
    public String uid;
    public String userId;
    public String sex;
    public String birthday;
    public String country;
    public String province;
    public String city;
    public String address;
    public String industry;
    public String level;
    public String levelTitle;
    public int growthValue;
    public int medalNum;
}
