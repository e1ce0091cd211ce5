/*
 * Article detail that is either a picture post or a short video, chosen by articleType, with
 * author, counters, location, topic and album fields. getDataList turns the media fields into
 * Resource items and attaches the cover size that getFallsSize parses from the standard string for
 * the type. addShareNum updates shareNum in place, and getCreateTime falls back across the two
 * timestamp fields.
 */
package com.ixvevo.app.Api.AResponse.model;

import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.NumberUtils;
import com.ixvevo.app.UI.Found.model.Resource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticleDetail implements Serializable {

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

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 最后操作人ID
     */
    public String modifierId;

    /**
     * 最后操作人名称
     */
    public String modifierName;

    /**
     * 最后操作人头像
     */
    public String modifierPortrait;

    /**
     * 最后操作人头像缩略图
     */
    public String modifierPortraitLitimg;

    /**
     * 更改日期
     */
    public String modifyTime;

    public String shareNum;//分享次数

    /**
     * 主题
     */
    public TopicDetail topicDetail;

    public double latitude;//纬度
    public double longitude;//经度

    public int articleType;// 1:图 2: 短视频',

    public String id;

    public int albumsStatus;//所属专辑状态

    public String albumsId;
    public String albumsTitle;



    /**
     * Non-static inner class, so each topic keeps a reference to its enclosing ArticleDetail.
     */
    public class TopicDetail implements Serializable {
        /**
         * 主题ID
         */
        public String id;
        /**
         * 主题标签
         */
        public String title;
        /**
         * 主题头像
         */
        public String imageUrl;

        public String imageLitimgUrl;
        /**
         * 主题内容
         */
        public String introduce;
        /**
         * 热点
         */
        public String hot;
        /**
         * 浏览量
         */
        public String viewsNum;
        /**
         * 主体状态
         */
        public int topicStatus;


    }

    /**
     * Type 1 yields one Resource per entry of imagesUrls, and only the first gets the cover size;
     * a null imagesUrls gives an empty list. Any other articleType, not only 2, yields a single
     * Resource built from videoUrl and the two cover URLs.
     */
    public List<Resource> getDataList() {

        List<Resource> resources = new ArrayList<>();
        if(articleType == 1) {//图

            if(imagesUrls != null) {

                for(int i = 0 ; i < imagesUrls.size() ; i ++) {

                    if(i == 0) {

                        Resource resource = new Resource(imagesUrls.get(i));
                        // getFallsSize can return null, and that null is passed to the first
                        // Resource unchanged.
                        resource.setCoverPicSize(getFallsSize());
                        resources.add(resource);

                    }else{

                        resources.add(new Resource(imagesUrls.get(i)));

                    }

                }

            }

        }else{//视频

            Resource resource = new Resource(videoUrl,videoFallsUrl,videoFallsLitimgUrl);
            resource.setCoverPicSize(getFallsSize());
            resources.add(resource);

        }

        return resources;

    }

    /**
     * Parses shareNum, adds one and stores the result back as a string, so "7" becomes "8"; the
     * field itself changes, not only the returned value.
     */
    public String addShareNum() {
        shareNum = String.valueOf(NumberUtils.parseIntSafe(shareNum) + 1);
        return shareNum;
    }

    /**
     * Returns createTime when non-empty, else modifyTime when non-empty, else an empty string, so
     * the result is never null.
     */
    public String getCreateTime() {

        return TextUtils.isEmpty(createTime) ? ((TextUtils.isEmpty(modifyTime)) ? "" : modifyTime) : createTime;

    }

    /**
     * Reads imagesFallsStandard for type 1 or videoFallsStandard for type 2; any other type or an
     * empty string returns null. "720x1280" gives {720, 1280}. "720x" splits to one part because
     * split drops trailing empty strings, so it returns null. A non-numeric part throws
     * NumberFormatException, which is caught and also returns null.
     */
    public int[] getFallsSize() {

        String size = null;
        try {

            int[] wh = new int[2];
            if (articleType == 1 && !TextUtils.isEmpty(imagesFallsStandard)) {
                size = imagesFallsStandard;
            }else if (articleType == 2 && !TextUtils.isEmpty(videoFallsStandard)) {
                size = videoFallsStandard;
            }else {
                return null;
            }

            String[] sizes = size.split("x");
            if(sizes == null || sizes.length != 2) {
                return null;
            }
            wh[0] = Integer.valueOf(sizes[0]);
            wh[1] = Integer.valueOf(sizes[1]);

            return wh;

        }catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * True only when albumsStatus equals 3.
     */
    public boolean isAlbumSoldOut() {

        return albumsStatus == 3;

    }

}
