/*
 * Holds album, folder and item ids plus a flag for one collection choice.
 */
package com.ixvevo.app.Api.AResponse.model;

public class CollectionSelect {

    public String albumsId;//专辑ID
    public String galleryShowId;//收藏夹ID
    public String galleryId;//灵感ID
    public boolean collection;//是否插入灵感到收藏夹

}
