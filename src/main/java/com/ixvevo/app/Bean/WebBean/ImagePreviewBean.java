package com.ixvevo.app.Bean.WebBean;

import java.io.Serializable;

/**
 * A picture to show full screen, as sent by the community web page: {"url"}.
 */
public class ImagePreviewBean implements Serializable {
    /**
     * There is no setter; this class only reads the value back.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
