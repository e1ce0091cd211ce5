/*
 * One nail suit of an album, with its image URL list.
 */
package com.ixvevo.app.UI.AI.API.AResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NailSuit implements Serializable {
    public String albumsId;

    public NailSuit(String albumsId) {
        this.albumsId = albumsId;
    }

    public String hot;

    /**
     * Returns "" instead of throwing when the list is missing or too short, for example index 3 on
     * a 3-item list.
     */
    public String getImage(int index) {
        if (nailUrlList == null || nailUrlList.size() < index + 1) return "";
        return nailUrlList.get(index);
    }

    public List<String> nailUrlList;


    /**
     * Returns every URL except the first, in reverse order: [a,b,c,d] gives [d,c,b], and lists of
     * one or no items give an empty list.
     */
    public List<String> getImages() {
        List<String> images = new ArrayList<>();
        if (nailUrlList == null || nailUrlList.size() <= 1) return images;
        int length = nailUrlList.size();
        for (int i = 1; i < nailUrlList.size(); i++) {
            images.add(nailUrlList.get(length - i));
        }
        return images;
    }


}
