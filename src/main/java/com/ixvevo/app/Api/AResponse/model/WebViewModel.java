/*
 * Web page settings: title, URL and two drawable ids, plus a check of another URL's host against
 * this one.
 */
package com.ixvevo.app.Api.AResponse.model;

import android.net.Uri;

import java.io.Serializable;

public class WebViewModel implements Serializable {

    public String title;
    public String url;
    public int leftDrawableId;
    public int rightDrawableId;

    /**
     * 页面地址是否与 url 同一主机
     */
    public boolean isSameHost(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        String expected = Uri.parse(url).getHost();
        return expected != null && expected.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

}
