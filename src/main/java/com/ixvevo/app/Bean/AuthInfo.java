package com.ixvevo.app.Bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The cached app (guest) access token and the host it was issued by, kept as the single row 1 of
 * table AUTH_INFO (DAO Data.GreenDao.AuthInfoDao).
 */
@Entity
public class AuthInfo {
    /**
     * Kept at id 1, so only one app token is cached; saving must reuse that id rather than add
     * rows.
     */
    @Id
    private Long id;
    /**
     * The host that issued the token; compare it with the current host before reusing the token.
     */
    private String host;
    private String authAccessToken;
    /** Token lifetime in seconds. */
    private int authExpiresIn;
    /** Time the token was received, in epoch milliseconds. */
    private long authStartTime;
    private String createTime;

    public AuthInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAuthAccessToken() {
        return authAccessToken;
    }

    public void setAuthAccessToken(String authAccessToken) {
        this.authAccessToken = authAccessToken;
    }

    /**
     * The lifetime is in seconds but the start time is in milliseconds: the token ends at
     * authStartTime + authExpiresIn * 1000, e.g. 7200 s from 1000 ms ends at 7201000 ms.
     */
    public int getAuthExpiresIn() {
        return authExpiresIn;
    }

    public void setAuthExpiresIn(int authExpiresIn) {
        this.authExpiresIn = authExpiresIn;
    }

    public long getAuthStartTime() {
        return authStartTime;
    }

    public void setAuthStartTime(long authStartTime) {
        this.authStartTime = authStartTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
