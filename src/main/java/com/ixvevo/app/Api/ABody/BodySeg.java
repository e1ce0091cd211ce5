/*
 * Request body giving an image URL and name for nail segmentation.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为分割美甲图片
 */
public class BodySeg {
	public String imageUrl;
	public String imageName;

	public BodySeg(String url, String name) {
		this.imageUrl = url;
		this.imageName = name;
	}
}
