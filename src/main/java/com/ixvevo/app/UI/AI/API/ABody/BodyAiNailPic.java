/*
 * Request body for a paged nail-picture query. It carries the album id, the input picture's URL,
 * width, height and name, and an algorithm version string, and hands page and size to BodyPage.
 */
package com.ixvevo.app.UI.AI.API.ABody;

import com.ixvevo.app.Api.Home.BodyPage;

public class BodyAiNailPic extends BodyPage {

    public String albumsId;
    public String inputPicUrl;
    public String inputPicWidth;
    public String inputPicHeight;
    public String inputPicName;
    public String arithVersion;

    /**
     * Width and height are strings here, unlike the int fields of BodyReportAiNail; every argument
     * is stored unchanged.
     */
    public BodyAiNailPic(String albumsId, String inputPicUrl, String inputPicWidth,
                         String inputPicHeight, String inputPicName, String arithVersion, int page, int size) {
        super(page, size);
        this.albumsId = albumsId;
        this.inputPicUrl = inputPicUrl;
        this.inputPicName = inputPicName;
        this.inputPicWidth = inputPicWidth;
        this.inputPicHeight = inputPicHeight;
        this.arithVersion = arithVersion;
    }
}
