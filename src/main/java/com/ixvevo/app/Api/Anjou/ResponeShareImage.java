/*
 * Extends the base response with a data payload holding one image's url and id strings.
 */
package com.ixvevo.app.Api.Anjou;

import com.android.commonbase.Api.vava.Response.BaseRespone;

public class ResponeShareImage extends BaseRespone {
    public ImgData data;

    public static class ImgData{
        public String url;
        public String id;
    }
}
