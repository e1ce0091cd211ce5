/*
 * Request body for a paged nail-suit query, carrying an album id, a flag and a tag list, with page
 * and size handed to BodyPage.
 */
package com.ixvevo.app.UI.AI.API.ABody;

import com.ixvevo.app.Api.Home.BodyPage;
import com.ixvevo.app.UI.AI.API.AResponse.Tag;

import java.util.List;

public class BodyAiNailSuit extends BodyPage {

    public String albumsId;
    public boolean nailSuitFlag;
    public List<Tag> tagList;

    public BodyAiNailSuit(String albumsId, boolean nailSuitFlag, List<Tag> tagList, int page, int size) {
        super(page, size);
        this.albumsId = albumsId;
        this.nailSuitFlag = nailSuitFlag;
        this.tagList = tagList;
    }
}
