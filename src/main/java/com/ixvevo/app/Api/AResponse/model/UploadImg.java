/*
 * Uploaded image result: name, task id, thumbnail URL and full URL.
 */
package com.ixvevo.app.Api.AResponse.model;

public class UploadImg {

    public String pictureName;
    public String taskId;
    public String thumbnailPictureUrl;//缩略图
    public String pictureUrl;

}
