/*
 * Request body carrying a list of ids under the idList field, stored by the constructor.
 */
package com.ixvevo.app.Api.FavoriteDiyDel;

import java.util.List;

public class FavoriteDiyDelBody {

    /**
     * idList : ["A5c9DKT","A5E6pKm","A5BMDux"]
     */

    private List<String> idList;

    public FavoriteDiyDelBody(List<String> idList) {
        this.idList = idList;
    }
}
