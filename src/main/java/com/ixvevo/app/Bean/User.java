/*
 * Keeps the signed-in account in one persisted row: login credentials, the access and refresh
 * tokens with their lifetime, third-party login data and the profile fields shown to the user.
 * Account and token fields change only through their setters. synProfile overwrites the display
 * fields and the growth value from a server profile in one step. The access token's expiry follows
 * from startTime and expiresIn together, so both must be set whenever the token is set.
 */
package com.ixvevo.app.Bean;

import com.android.commonbase.Api.vava.Response.Profile;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in user and its session tokens, kept as one row of the local database (table USER,
 * DAO Data.GreenDao.UserDao).
 */
@Entity
public class User {
    /**
     * Local database key, separate from the server's userId.
     */
    @Id
    private Long id;
    private String userId;
    private String userAccount;
    private String userPwd;
    private String accessToken;
    /**
     * The underscore carries into the accessor names, getRefresh_token and setRefresh_token.
     */
    private String refresh_token;
    /** Token lifetime in seconds. */
    private long expiresIn;
    private String avatar;
    private String nickName;
    private String userMail;
    /** Time the token was received, in epoch milliseconds. */
    private long startTime;
    private String createTime;
    /** Third-party login type: "weixin", "qq" or "weibo"; empty for an own account. */
    private String type;
    private String thirdUserId;
    private String thirdToken;
    private String uid;
    private String showID;
    /**
     * This is public as well as behind accessors; synProfile assigns it directly from the profile.
     */
    public int growthValue;

    public User() {
    }

    /**
     * Merges the server profile into this user: names, avatar, ids and growth value. A null
     * profile leaves the user unchanged.
     */
    public void synProfile(Profile profile) {
        // Returning here keeps a missing profile from throwing on the field reads below.
        if (profile == null)
            return;
        // These are copied without null checks, so a profile that lacks a nickname, avatar, uid or
        // showId clears the value stored here.
        nickName = profile.nickname;
        avatar = profile.headPortrait;
        uid = profile.uid;
        showID = profile.showId;
        growthValue = profile.growthValue;
        // userId is the only guarded copy: a profile without one keeps the id already held.
        if (profile.userId != null)
            userId = profile.userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * This is in seconds while startTime is in milliseconds, so the token expires at startTime +
     * expiresIn * 1000; for example, 5000 + 3600 * 1000 = 3605000 ms.
     */
    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserMail() {
        return userMail;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShowID() {
        return showID;
    }

    public void setShowID(String showID) {
        this.showID = showID;
    }

    public int getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(int growthValue) {
        this.growthValue = growthValue;
    }
}
