package com.ixvevo.app.Api.MessageNotice;

import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoBody;

/**
 * Paging body of the reply notices: {"pageNo","pageSize"}; the same shape as FavoriteVideoBody.
 */
public class MessageNoticeBody extends FavoriteVideoBody {
    /**
     * Page number and size go to FavoriteVideoBody unchanged; no field is added.
     */
    public MessageNoticeBody(int pageNo, int pageSize) {
        super(pageNo, pageSize);
    }
}
