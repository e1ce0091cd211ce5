/*
 * Request body for a page of replies to one comment, adding its ID to inherited paging.
 */
package com.ixvevo.app.Api.ABody;

import com.ixvevo.app.Api.Home.BodyPage;

/**
 * 实体为美甲秀分享评论回复列表
 */
public class BodyCommentReplyList extends BodyPage {
    public String commentId;

    public BodyCommentReplyList(String commentId, int currentPage, int pageSize) {
        super(currentPage, pageSize);
        this.commentId = commentId;
    }
}
