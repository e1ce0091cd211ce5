/*
 * Serializable record for one video, with its title, URLs, column, description, date and playback
 * progress. The constructor fills the id, title, cover and video URL. The other fields stay at
 * their defaults until set directly. getDate returns an empty string instead of null or empty, so
 * callers can display it directly.
 */
package com.ixvevo.app.Model.Home;

import android.text.TextUtils;

import java.io.Serializable;

public class Video implements Serializable {
    /*{"id":"6",                                                      //视频ID
    "coverUrl":"/app/videoCover/24458985.jpg",                   //封面
    "pageView":"0",                                              //播放量
    "typeImage"："/app/videoTypeImage/1.jpg",                    //类型图片
    "videoColumn":"1",                                           //视频类型(1美甲，2艺人，3美甲店)
    "videoDescribe":"INS美国超模Joan Smalls教你如何画紫色马蹄脚甲。", //描述
    "videoTitle":"水晶法甲·时髦脚甲视频"，                           //标题
    "videoUrl":"/app/videoFile/属性.mp4"，                          //视频
}*/
    public String id;
    public String videoTitle;
    public String videoUrl;
    public String coverUrl;
    public String columnId;
    public String videoDescribe;
    public String date;

    /**
     * Not set by the constructor, so it starts at 0.
     */
    public int progress;
    public String playbackLength;

    public Video(String id, String title, String imageUrl, String videoUrl) {
        this.id = id;
        videoTitle = title;
        coverUrl = imageUrl;
        this.videoUrl = videoUrl;
    }

    public String getDate() {
        if (TextUtils.isEmpty(date)) {
            return "";
        } else return date;
    }
}
