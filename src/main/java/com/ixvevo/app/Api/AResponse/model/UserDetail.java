package com.ixvevo.app.Api.AResponse.model;

import java.io.Serializable;

/**
 * Profile data; counts are strings, while attention and isSelf are real booleans but befocused is
 * text.
 */
public class UserDetail implements Serializable {

    public String uid;
    public String qrCode;//二维码
    public String nickname;//昵称
    public String headPortrait;//头像
    public String headPortraitThumbnail;//头像缩略图
    public String praiseNum;//点赞数
    public String fansNumber;//粉丝数
    public String attentionNumber;//关注数
    public boolean attention;//是否关注 true 已关 false 未关
    public String befocused;//是否被关注
    public boolean isSelf;//是否是本人
    public String introduce;//个人介绍
    public int medalNum;//勋章数
    public String level;//等级
    public String levelTitle;//等级称号


}
