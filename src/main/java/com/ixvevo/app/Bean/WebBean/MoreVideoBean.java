package com.ixvevo.app.Bean.WebBean;

import java.io.Serializable;

/**
 * The category of the "more videos" page, as sent by the community web page: {"code"}.
 */
public class MoreVideoBean implements Serializable {
    /**
     * Category code as the page sends it; there is no setter.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
