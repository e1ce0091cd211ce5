package com.ixvevo.app.Model.Home;

/**
 * Album tag parsed from the server's id and tagName fields.
 */
public class AlbumTag {
    /*"id":"1",                 //标签id
          "tagName":"art",        //标签名*/

    public String id;
    public String tagName;
}
