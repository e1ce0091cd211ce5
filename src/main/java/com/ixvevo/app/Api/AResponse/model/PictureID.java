/*
 * Wrapper holding a single pictureId string from the response.
 */
package com.ixvevo.app.Api.AResponse.model;

public class PictureID {

    public String pictureId;

}
