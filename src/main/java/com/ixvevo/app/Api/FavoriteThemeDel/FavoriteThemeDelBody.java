/*
 * Request body carrying a list of ids under the idList field, stored by the constructor.
 */
package com.ixvevo.app.Api.FavoriteThemeDel;

import java.util.List;

public class FavoriteThemeDelBody {

    /**
     * idList : ["8KmYfkW","8H22KFG"]
     */

    private List<String> idList;

    public FavoriteThemeDelBody(List<String> idList) {
        this.idList = idList;
    }
}
