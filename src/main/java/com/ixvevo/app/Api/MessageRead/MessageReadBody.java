package com.ixvevo.app.Api.MessageRead;

import com.ixvevo.app.Api.ABody.BodyArticleId;

/**
 * Names the broadcast message to mark read: {"id"}; the same shape as BodyArticleId.
 */
public class MessageReadBody extends BodyArticleId {
    /**
     * Passes the message id to BodyArticleId unchanged; no other field is added.
     */
    public MessageReadBody(String id) {
        super(id);
    }
}
