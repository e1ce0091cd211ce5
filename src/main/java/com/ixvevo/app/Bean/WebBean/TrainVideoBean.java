package com.ixvevo.app.Bean.WebBean;

import java.io.Serializable;

/**
 * The training-video page to open, as sent by the community web page: {"title"}.
 */
public class TrainVideoBean implements Serializable {
    /**
     * Page title only; there is no setter, so it is read-only here.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}
