/*
 * Serializable view of one image that may come from a server URL, a resource id or a locally saved
 * DIY image, along with its collection and selection state. Each constructor fills only the fields
 * its source provides, and type marks DIY images. The getters decide which source to show: a local
 * DIY file first, then the URL. The pixel size is read from the file on first request and cached.
 */
package com.ixvevo.app.Model.Home;

import android.content.Context;
import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.BitmapUtils;
import com.android.commonbase.Utils.Utils.StringUtils;
import com.ixvevo.app.Bean.ImageDIY;

import java.io.File;
import java.io.Serializable;

public class ImageUrl implements Serializable {
    public String id;
    public String albumId;
    public int imgId;
    public String galleryId;
    public String galleryName;
    public String galleryUrl;
    public String galleryThumbnailUrl;
    public String galleryStatus;
    public String galleryType;
    public String galleryOutId;
    public boolean isChoose;//指甲膜的选中状态
    public boolean hasCollection;//是否被收藏自己收藏夹
    public String collectId;//收藏Id
    public String file;
    public long diyImageId;
    public int type;
    /**
     * Cached result of getImageFileSize; filled on the first successful read and not refreshed if
     * file later changes.
     */
    private int[] size;
    //角标
    public String galleryShowId;


    /**
     * Plain URL image; id is set to "0".
     */
    public ImageUrl(String image) {
        galleryUrl = image;
        id = "0";
    }

    public ImageUrl(int img) {
        imgId = img;
        id = "0";
    }

    public ImageUrl(String id, String gallerURL, String galleryType) {
        galleryUrl = gallerURL;
        this.id = id;
        this.galleryType = galleryType;
    }

    /**
     * Copies a local DIY record; type becomes Type_DIY, so getImage and isDIYImage treat it as
     * local.
     */
    public ImageUrl(ImageDIY diyImage) {
        diyImageId = diyImage.id;
        id = diyImage.serverId;
        galleryUrl = diyImage.imageUrl;
        galleryType = diyImage.getCollectionType();
        file = diyImage.file;
        type = Type_DIY;
        collectId = diyImage.collectId;
    }

    public String getImage() {
        // A DIY file wins only if it exists on disk; otherwise a non-empty URL is used, and file
        // is the last resort, which may be null.
        if ((type == Type_DIY) && !TextUtils.isEmpty(file) && new File(file).exists()) {
            return file;
        } else if (!TextUtils.isEmpty(galleryUrl)) {
            return galleryUrl;
        } else return file;
    }

    public int[] getImageFileSize(Context context) {
        // No file means no size; null is returned and nothing is cached.
        if (file == null)
            return null;

        if (size == null) {
            // Read once and cached; if the read yields null, it is tried again on the next call.
            size = BitmapUtils.readImageSize(context, file);
        }

        return size;
    }

    public boolean isCollected() {
        return !TextUtils.isEmpty(collectId);
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * galleryType takes priority, so galleryType "2" on a Type_DIY image returns false; only an
     * empty galleryType falls back to type.
     */
    public boolean isDIYImage() {
        if (!TextUtils.isEmpty(galleryType)) {//如果galleryType存在按照galleryType判断
            return galleryType.equals("3");
        } else {
            return type == Type_DIY;
        }
    }

    public boolean isCommunitityImage() {
        return galleryType != null && galleryType.equals("2");
    }

    //判断图片是否是下架状态
    public boolean isSoldOut() {
        // A missing status counts as on sale; only "4" means sold out.
        if (TextUtils.isEmpty(galleryStatus)) {
            return false;
        }

        return galleryStatus.equals("4");
    }

    //获取小图
    public String getSmallImage() {
        if (!StringUtils.isEmpty(galleryThumbnailUrl))
            return galleryThumbnailUrl;
        else
            return galleryUrl;
    }

    //获取大图
    public String getBitImage() {
        return galleryUrl;
    }


    /**
     * Values for the type field; of these, only Type_DIY is set by the code here.
     */
    public static final int Type_Galley = 1;
    public static final int Type_Collect = 2;
    public static final int Type_DIY = 3;
    public static final int Type_Share = 4;
}
