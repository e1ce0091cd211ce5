package com.ixvevo.app.Api.MessageBroad;

import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoBody;

/**
 * Paging body of the broadcast messages: {"pageNo","pageSize"}; the same shape as
 * FavoriteVideoBody.
 */
public class MessageBroadBody extends FavoriteVideoBody {
    /**
     * Page number and size go to FavoriteVideoBody unchanged; no field is added.
     */
    public MessageBroadBody(int pageNo, int pageSize) {
        super(pageNo, pageSize);
    }
}
