// Stand-in for Umeng share and third-party sign-in (com.umeng.socialize, com.umeng.umsdk:share-*,
// not served by any registry). A sign-in and share service cannot run here, so this plain stand-in
// answers every request as a device without the platform apps would: not installed, or cancelled.
// Written for the app's share helper: a web page link to share.
package com.umeng.socialize.media;

/**
 * Web page content of a share: link, title, description and thumbnail; nothing is shared here, so
 * they are not kept.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
