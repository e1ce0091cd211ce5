/*
 * Request body for batch picture deletion that wraps each ID in a Picture; a null list yields an
 * empty pictureIds.
 */
package com.ixvevo.app.Api.ABody;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体为批量删除图片
 */
public class BodyPictureIds {
	public List<Picture> pictureIds = new ArrayList<>();

	public BodyPictureIds(List<String> idList) {
		if (idList != null) {
			for (String id : idList) {
				this.pictureIds.add(new Picture(id));
			}
		}
	}
	
	/**
	 * Inner, non-static class, so each Picture is tied to the enclosing BodyPictureIds that
	 * creates it.
	 */
	public class Picture {
		public String pictureId;

		public Picture(String id) {
			this.pictureId = id;
		}
	}
}
