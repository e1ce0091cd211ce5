/*
 * Data holder for one album image: its ids and its thumbnail and full URLs.
 */
package com.ixvevo.app.Model.Home;

public class AlbumImage {

    public String galleryId;

    //商品后台id
    public String galleryShowId;

    //缩略图
    public String galleryThumbnailUrl;

    //大图
    public String galleryUrl;

}
