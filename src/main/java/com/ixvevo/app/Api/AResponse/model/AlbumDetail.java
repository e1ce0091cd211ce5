/*
 * Album detail with title, description, author, cover images, picture list, praise and share
 * state, and a list of colors tied to the album.
 */
package com.ixvevo.app.Api.AResponse.model;

import com.ixvevo.app.Model.Home.ImageUrl;

import java.io.Serializable;
import java.util.List;

public class AlbumDetail implements Serializable {

    public String albumsId;
    public String albumsTitle;
    public String albumsDescribe;
    public String authorNickname;
    public String authorHeadPortrait;
    public String authorHeadPortraitThumbnailUrl;
    public boolean allConnection;
    public String galleryUrl;
    public String galleryThumbnailUrl;
    public String createTime;
    public List<ImageUrl> pictureList;
    public boolean hasPraise;//是否点赞
    public int praiseNum;
    public boolean hasShare;//是否分享
    /**
     * Element type is the inner BannerImg class declared below.
     */
    public List<BannerImg> ablumsColorDtoList;
    public int shareNum;
    public int lockStatus;



    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing AlbumDetail, and
     * creating one needs an AlbumDetail instance.
     */
    public class BannerImg implements Serializable {//专辑玻璃胶颜色列

        public String picName;//色名称
        public String thumbnailUrl;
        public String url;
        public String colloidId;
        public String name;
        public String hexName;
        public String r;
        public String g;
        public String b;
        public String exist;

    }

}
