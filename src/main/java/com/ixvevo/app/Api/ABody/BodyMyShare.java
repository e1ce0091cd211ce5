/*
 * Request body for a page of the user's own shares, filtered by share status, with numeric page
 * and size.
 */
package com.ixvevo.app.Api.ABody;

public class BodyMyShare {
	public String galleryStatus;//分享状态
	public int currentPage;//页面
	public int pageSize;//页面大小

	public BodyMyShare(String galleryStatus, int currentPage, int pageSize) {
		this.galleryStatus = galleryStatus;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}
}
