/*
 * Gallery image record holding an id, a name and a URL.
 */
package com.ixvevo.app.Api.AResponse.model;

public class GalleryImg {


    public String id;//图片ID
    public String galleryName;//图片名称
    public String galleryUrl;//图片URL
}
