/*
 * Article shown as a picture or short video, chosen by articleType, with author, location,
 * counters and album fields. getRate copies the standard size string for the type into
 * galleryStandard and derives width over height from it.
 */
package com.ixvevo.app.Api.AResponse.model;

import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.NumberUtils;

import java.io.Serializable;
import java.util.List;

public class NailShow implements Serializable {

    /**
     * 图片/视频内容
     */
    public List<String> imagesUrls;
    public List<String> imagesLitimgUrls;
    public String videoUrl;

    /**
     * 视频封面
     */
    public String videoFallsUrl;
    public String videoFallsLitimgUrl;
    public String videoFallsStandard;

    /**
     * 列表地址（迷你拇指）
     */
    public String imagesFallsUrl;
    public String imagesFallsLitimgUrl;
    public String imagesFallsStandard;
    /**
     * 作者ID(图片作者)
     */
    public String creatorId;

    /**
     * 作者昵称
     */
    public String creatorName;

    /**
     * 作者头像
     */
    public String creatorPortrait;

    /**
     * 作者头像缩略图
     */
    public String creatorPortraitLitimg;

    /**
     * 经度
     */
    public String longitude;

    /**
     * 纬度
     */
    public String latitude;

    /**
     * 地址
     */
    public String address;


    public int ssenceType;//精选标识

    /**
     * 阅读量
     */
    public String viewsNum;

    /**
     * 点赞人数
     */
    public String praiseNum;

    /**
     * 用户是否已点赞
     */
    public boolean userPraise;

    /**
     * 话题ID
     */
    public String topicId;

    /**
     * 文章标题
     */
    public String content;

    /**
     * 图据距离
     */
    public String distance;

    /**
     * 文章状态
     */
    public int articleStatus;

    public String createTime;

    public int articleType;// 1:图 2: 短视频',

    public String id;

    public String shareNum;//分享次数

    public String albumsId;


    /**
     * Each call overwrites galleryStandard with imagesFallsStandard for type 1 or
     * videoFallsStandard for type 2; other types keep the existing value. An empty value returns
     * 1, and "1080x1920" gives 0.5625 when both parts parse. A string without x fails on wh[1], is
     * caught, and returns 1.
     */
    public float getRate() {

        if(articleType == 1) {
            galleryStandard = imagesFallsStandard;
        }else if(articleType == 2) {
            galleryStandard = videoFallsStandard;
        }

        float value = 1;
        try {

            if (TextUtils.isEmpty(galleryStandard)) {
                return value;
            }

            String[] wh = galleryStandard.split("x");

            float w = NumberUtils.parseFloatSafe(wh[0]);
            float h = NumberUtils.parseFloatSafe(wh[1]);

            value = w / h;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return value;

    }

    /**
     * getRate writes this field, so after a call its value follows articleType.
     */
    public String galleryStandard;


}
