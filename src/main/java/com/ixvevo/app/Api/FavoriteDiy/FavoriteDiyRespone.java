package com.ixvevo.app.Api.FavoriteDiy;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.ixvevo.app.Model.Home.ImageUrl;

import java.util.List;

/**
 * One page of the user's favourite gallery (DIY) pictures:
 * {"data":{"data":[ImageUrl]}}, the picture model of the other gallery lists.
 */
public class FavoriteDiyRespone extends BaseRespone {
    /**
     * Null when the body carries no data object; the inner list can be null as well.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /** One page of the list. */
    public static class DataBeanX {
        /**
         * Items use the shared ImageUrl model rather than a bean nested in this class.
         */
        private List<ImageUrl> data;

        public List<ImageUrl> getData() {
            return data;
        }
    }
}
