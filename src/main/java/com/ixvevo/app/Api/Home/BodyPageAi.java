/*
 * Paging body extended with filter fields; each constructor calls the BodyPage constructor first,
 * then fills only the fields it takes.
 */
package com.ixvevo.app.Api.Home;

public class BodyPageAi extends BodyPage {

    /**
     * allNailSuitFlag : true
     */

    public boolean allNailSuitFlag;

    public String keyWord;
    public String albumsTagId;

    public BodyPageAi(int currentPage, int pageSize, boolean allNailSuitFlag) {
        super(currentPage, pageSize);
        this.allNailSuitFlag = allNailSuitFlag;
    }

    /**
     * Forces allNailSuitFlag to false and leaves keyWord null.
     */
    public BodyPageAi(int currentPage, int pageSize, String albumsTagId) {
        super(currentPage, pageSize);
        this.albumsTagId = albumsTagId;
        this.allNailSuitFlag = false;
    }

    /**
     * Like the tag constructor, but also stores keyWord.
     */
    public BodyPageAi(int currentPage, int pageSize, String albumsTagId, String keyWord) {
        super(currentPage, pageSize);
        this.albumsTagId = albumsTagId;
        this.allNailSuitFlag = false;
        this.keyWord = keyWord;
    }
}
