package com.ixvevo.app.Api.FavoriteDiy;

import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoBody;

/**
 * Paging body of the favourite gallery (DIY) pictures: {"pageNo","pageSize"}; the same shape as
 * FavoriteVideoBody.
 */
public class FavoriteDiyBody extends FavoriteVideoBody {
    /**
     * Page number and size go to FavoriteVideoBody unchanged; no field is added.
     */
    public FavoriteDiyBody(int pageNo, int pageSize) {
        super(pageNo, pageSize);
    }
}
