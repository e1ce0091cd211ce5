package com.ixvevo.app.Api.MessageDetail;

import com.ixvevo.app.Api.ABody.BodyArticleId;

/**
 * Names the broadcast message to show: {"id"}; the same shape as BodyArticleId.
 */
public class MessageDetailBody extends BodyArticleId {
    /**
     * Passes the message id to BodyArticleId unchanged; no other field is added.
     */
    public MessageDetailBody(String id) {
        super(id);
    }
}
