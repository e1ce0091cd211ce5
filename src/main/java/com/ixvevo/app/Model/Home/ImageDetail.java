/*
 * Data holder for the detail fields of one image.
 */
package com.ixvevo.app.Model.Home;

import com.android.commonbase.Utils.Utils.NumberUtils;

public class ImageDetail {
    public String id;        //图片id
    public String isCollection;   //是否被收藏
    public String collectionType; //收藏类型
    public String galleryUrl; //图片
    public String galleryName;  //商品名称
    public String galleryOutId; //淘宝id
    public String galleryDescribe;  //描述

    /**
     * Returns "1" when isCollection parses to a number above zero, such as "2", and "" otherwise.
     */
    public String getCollectionId() {
        if (NumberUtils.parseIntSafe(isCollection) > 0) {
            return "1";
        } else return "";
    }
}
