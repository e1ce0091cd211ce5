package com.android.commonbase.Api.vava.Body;

/**
 * Partial profile update: callers set only the fields they change; null fields are not sent.
 */
public class BodyModifyProfile {
    /**
     * All fields start null, so a fresh instance asks for no change at all.
     */
    public String nickname;
    public String introduce;
    public String mobile;
    public String sex;
    public String city;
    public String industryId;
    public String industry;
    /** New avatar: the uploaded picture's URL and its thumbnail's. */
    public String headPortrait;
    public String headPortraitThumbnail;
}
