package com.ixvevo.app.Api.MyContribute;

import com.ixvevo.app.Api.ABody.BodyMyShare;

/**
 * Paging body of the user's own contributions filtered by review state ("1" pending, "2" adopted,
 * "3" published): {"galleryStatus","currentPage","pageSize"}; the same shape as BodyMyShare.
 */
public class MyContributeBody extends BodyMyShare {
    /**
     * Pass one of the review codes "1", "2" or "3"; all three values go to BodyMyShare unchanged.
     */
    public MyContributeBody(String galleryStatus, int currentPage, int pageSize) {
        super(galleryStatus, currentPage, pageSize);
    }
}
