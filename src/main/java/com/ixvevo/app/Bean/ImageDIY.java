package com.ixvevo.app.Bean;

import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.File;

/**
 * A DIY nail picture saved on the device (table IMAGE_DIY, DAO Data.GreenDao.ImageDIYDao), and,
 * once uploaded, its server id and URL. type "1" = collected as a DIY picture, "2" = shared to the
 * community, empty = local only; collectId is set while it is in the favourites.
 */
@Entity
public class ImageDIY {
    /**
     * A null id on a new object lets the database assign the row key when it is inserted.
     */
    @Id
    public Long id;
    private String userId;
    public String file;
    public String serverId;
    public String imageUrl;
    private String type;
    /** Save time in epoch milliseconds, as a string. */
    private String createTime;
    public String collectId;

    public ImageDIY() {
    }

    /** A picture saved locally only. */
    public ImageDIY(String userId, String file) {
        // serverId, imageUrl and type stay null, so getCollectionType() returns empty and the
        // picture counts as local only.
        this.userId = userId;
        this.file = file;
    }

    public ImageDIY(String userId, String file, String serverId, String imageUrl, String type) {
        this.userId = userId;
        this.file = file;
        this.serverId = serverId;
        this.imageUrl = imageUrl;
        this.type = type;
    }

    public ImageDIY(String userId, String file, String serverId, String imageUrl, String type, String createTime) {
        this(userId, file, serverId, imageUrl, type);
        this.createTime = createTime;
    }

    /**
     * The gallery type of the uploaded picture: "3" (DIY) for type "1", "2" (community) for type
     * "2", else empty (not uploaded).
     */
    public String getCollectionType() {
        // The codes are not mapped one to one: local "1" becomes gallery "3", while "2" stays "2".
        if ("1".equals(type))
            return "3";
        if ("2".equals(type))
            return "2";
        return "";
    }

    /** The local file when it still exists, else the uploaded URL, else the file path. */
    public String getImage() {
        // Existence is checked on disk at every call, so a local file deleted later falls back to
        // the uploaded URL.
        if (!TextUtils.isEmpty(file) && new File(file).exists())
            return file;
        if (!TextUtils.isEmpty(imageUrl))
            return imageUrl;
        // This can be a path that no longer exists, an empty string, or null when neither a file
        // nor a URL is set.
        return file;
    }

    public boolean isCollected() {
        // A null collectId and an empty one both mean the picture is not in the favourites.
        return !TextUtils.isEmpty(collectId);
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

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    /**
     * Changing the type also changes getCollectionType(); only "1" and "2" yield a gallery type.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
}
