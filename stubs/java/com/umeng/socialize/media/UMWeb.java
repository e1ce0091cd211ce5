// Stand-in for Umeng share and third-party sign-in (com.umeng.socialize, com.umeng.umsdk:share-*,
// not served by any registry). A sign-in and share service cannot run here, so this plain stand-in
// answers every request as a device without the platform apps would: not installed, or cancelled.
// Written for the app's share helper: a web page link to share.
package com.umeng.socialize.media;

/**
 * Web page content of a share: link, title and description.
 */
public class UMWeb {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** The thumbnail is not kept: nothing is shared here. */
    public void setThumb(UMImage thumb) {
    }
}
