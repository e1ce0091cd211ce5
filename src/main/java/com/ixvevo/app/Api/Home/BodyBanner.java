/*
 * Banner request body; its only constructor stores bannerModel and sets appType to 1.
 */
package com.ixvevo.app.Api.Home;

public class BodyBanner {
    public String bannerModel;
    public int appType;

    public BodyBanner(String bannerModel) {
        this.bannerModel = bannerModel;
        appType = 1;
    }
}
