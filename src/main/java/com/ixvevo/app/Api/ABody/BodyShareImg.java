/*
 * Request body for sharing a gallery image: the constructor stores the name, URL and thumbnail URL
 * given and always sets gallerySource to "1".
 */
package com.ixvevo.app.Api.ABody;

public class BodyShareImg {

	public BodyShareImg(String galleryName, String galleryUrl, String galleryThumbnailUrl){
		this.galleryName = galleryName;
		this.galleryUrl = galleryUrl;
		this.galleryThumbnailUrl = galleryThumbnailUrl;
		this.gallerySource = "1";
	}

	public String galleryName;
	public String galleryUrl;
	public String galleryThumbnailUrl;
	public String gallerySource;
}
