/*
 * Request body adding a comment to a share, pairing album ID with text.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为美甲秀分享评论添加
 */
public class BodyCommentAdd {
    public String albumsId;//相册ID
    public String content;//内容

    public BodyCommentAdd(String albumsId, String content) {
        this.albumsId = albumsId;
        this.content = content;
    }
}
