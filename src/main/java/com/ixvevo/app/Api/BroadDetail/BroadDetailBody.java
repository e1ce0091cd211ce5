package com.ixvevo.app.Api.BroadDetail;

import com.ixvevo.app.Api.ABody.BodyArticleId;

/**
 * Names the broadcast message to show: {"id"}; the same shape as BodyArticleId.
 */
public class BroadDetailBody extends BodyArticleId {
    /**
     * Passes the broadcast message id to BodyArticleId unchanged; no other field is added.
     */
    public BroadDetailBody(String id) {
        super(id);
    }
}
