/*
 * Result for one image of a multi-image upload: full, standard and thumbnail URLs, a state
 * message, and width and height.
 */
package com.ixvevo.app.Api.AResponse.model;

public class MultipUploadImg {

    public String thumbnailPictureUrl;
    public String pictureName;
    public String pictureUrl;
    public String standardPictureUrl;
    public String stateMsg;
    public int pictureHeight;
    public int pictureWidth;

}
