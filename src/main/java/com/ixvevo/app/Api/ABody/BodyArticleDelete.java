/*
 * Request body for deleting articles; the constructor puts one ID in the list, and both modifier
 * fields stay null unless assigned.
 */
package com.ixvevo.app.Api.ABody;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体为删除文章
 */
public class BodyArticleDelete {
    public List<String> articleIdList = new ArrayList<>();
    public String modifierPortrait;
    public String modifierPortraitLitimg;

    public BodyArticleDelete(String id) {
        articleIdList.add(id);
    }
}
