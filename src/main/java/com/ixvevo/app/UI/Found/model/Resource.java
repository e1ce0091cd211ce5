/*
 * Value object for one picked photo or video, typed only by whether its path ends in ".mp4".
 * Optional full and small cover URLs come from the three-argument constructor. The cover size is
 * read from the file when it is an existing image, and otherwise comes from setCoverPicSize. The
 * sentinel path "add_image" marks the placeholder add tile.
 */
package com.ixvevo.app.UI.Found.model;

import android.content.Context;

import com.android.commonbase.Utils.Utils.BitmapUtils;

import java.io.File;

/**
 * 资源类，照片或者是视频
 */
public class Resource  {
   /**
    * Values of type; the constructors set only these two.
    */
   public static final int TYPE_IMAGE = 1;
   public static final int TYPE_VIDEO = 2;

   protected String fileUrl;//图片或视频文件地址
   protected int type; //发布类型,图片，视频
   protected String coverImgUrl; //封面图片地址
   protected String coverSmallImgUrl; //封面图片地址(小图)
   protected int[] coverPicSize;//封面图片长度和宽度

    private boolean isLocalFile;//是否本地文件

    /**
    * 构造函数
    */
   public Resource(String filePath) {
       this.fileUrl = filePath;
       // The suffix test is case-sensitive, so "clip.MP4" becomes TYPE_IMAGE; a null path throws
       // NullPointerException.
       if (filePath.endsWith(".mp4")) {
           this.type = TYPE_VIDEO;
       } else {
           this.type = TYPE_IMAGE;
       }
   }

    /**
     * 带封面图片构造函数
     */
    public Resource(String filePath, String coverPath, String coverSmallPath) {
        this.fileUrl = filePath;
        this.coverImgUrl = coverPath;
        this.coverSmallImgUrl = coverSmallPath;
        // Same suffix rule as the one-argument constructor; the cover paths are stored as given
        // and may be null.
        if (filePath.endsWith(".mp4")) {
            this.type = TYPE_VIDEO;
        } else {
            this.type = TYPE_IMAGE;
        }
    }

    /**
     * 判断是否是视频
     */
    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    /**
     * 判断是否是图片
     */
    public boolean isImage() {
        return type == TYPE_IMAGE;
    }

    /**
     * 获取封面图片长度和宽度
     */
    public int[] getCoverPicSize(Context context) {
        // For an image whose file exists, reads the size from the file and ignores the stored
        // value. For videos, missing files or a read that throws, returns the array from
        // setCoverPicSize, which is null if it was never set.
        try {
            //本地文件可能已不存在
            if(new File(fileUrl).exists() && isImage()) {
                return BitmapUtils.readImageSize(context,fileUrl);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return coverPicSize;
    }

    /**
     * 设置封面图片长度和宽度
     */
    public void setCoverPicSize(int [] picSize) {
        this.coverPicSize = picSize;
    }

    /**
     * 获取URL链接
     */
    public String getFileUrl() {
        return fileUrl;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getCoverSmallImgUrl() {
        return coverSmallImgUrl;
    }

    /**
     * 判断是否是加号图
     */
    public boolean isAddResource() {
        // Compares case-insensitively, so "ADD_IMAGE" also matches; a null fileUrl gives false.
        return fileUrl!= null && fileUrl.equalsIgnoreCase("add_image");
    }

}
