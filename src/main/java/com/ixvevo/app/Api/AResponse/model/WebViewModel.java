package com.ixvevo.app.Api.AResponse.model;

import java.io.Serializable;

/**
 * Page settings passed between screens; the drawable ids are resource ids.
 */
public class WebViewModel implements Serializable {

    public String title;
    public String url;
    public int leftDrawableId;
    public int rightDrawableId;

}
