/*
 * Request body carrying a list of ids under the idList field, which the constructor stores as
 * given.
 */
package com.ixvevo.app.Api.FavoriteVideoDel;

import java.util.List;

public class FavoriteVideoDelBody {

    /**
     * idList : ["A5c9DKT","A5E6pKm","A5BMDux"]
     */

    private List<String> idList;

    public FavoriteVideoDelBody(List<String> idList) {
        this.idList = idList;
    }
}
