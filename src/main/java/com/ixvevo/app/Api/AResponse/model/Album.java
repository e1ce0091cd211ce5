/*
 * Album entry as received from the API. Helpers turn its string fields into an aspect ratio, a
 * praise flag and a sold-out flag. A local selection flag sits beside the payload fields.
 */
package com.ixvevo.app.Api.AResponse.model;

import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.NumberUtils;

import java.io.Serializable;

public class Album implements Serializable {

    public String albumsId;
    public String albumsTitle;
    public String galleryStandard;
    public String authorHeadPortrait;
    public String authorHeadPortraitThumbnail;
    public String authorNickname;
    public String galleryUrl;
    public String galleryThumbnailUrl;
    public String booleanPraise;
    public String praiseNum;
    public String status;//专辑状态
    public int nailSuitStatus;
    public String waterfallFlowUrl;
    public String waterfallFlowThumbnailUrl;
    public boolean allConnection;

    /**
     * Width over height from galleryStandard, written as width, the letter x, then height; with
     * parts parsing as 750 and 1000 the result is 0.75. Empty input returns 1, and a string
     * without x fails on wh[1], is caught, and also returns 1.
     */
    public float getRate() {

        float value = 1;
        try {

            if (TextUtils.isEmpty(galleryStandard)) {
                return value;
            }

            String[] wh = galleryStandard.split("x");

            float w = NumberUtils.parseFloatSafe(wh[0]);
            float h = NumberUtils.parseFloatSafe(wh[1]);

            value = w / h;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return value;

    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, and false for null or
     * any other text.
     */
    public boolean isPraise() {

        try {

            return Boolean.parseBoolean(booleanPraise);

        } catch (Exception e) {

            return false;

        }

    }

    /**
     * Selection state held only on this object, set and read through setChoose and isChoose.
     */
    private boolean choose;

    public void setChoose(boolean choose) {
        this.choose = choose;

    }

    public boolean isChoose() {

        return choose;

    }


    /**
     * Sold out only when status is exactly "4"; null or empty counts as not sold out.
     */
    public boolean isSoldOut() {

        if (TextUtils.isEmpty(status)) {
            return false;
        }
        return status.equals("4");

    }


}
