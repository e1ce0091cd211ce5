/*
 * Shop record with name, address, phone, distance and coordinates stored as strings, plus an int
 * type. Getters parse those strings into numbers and a formatted distance, and build makes an
 * instance that carries only a type.
 */
package com.ixvevo.app.Api.AResponse.model;

import com.android.commonbase.Utils.Utils.NumberUtils;

import java.io.Serializable;

public class ShopInfo implements Serializable {

    /**
     * Values for the type field; build accepts any int, not only these.
     */
    public static final int Type_1 = 1;

    public static final int Type_2 = 2;

    public static final int Type_3 = 3;

    public static final int Type_4 = 4;

    public static final int Type_5 = 5;

    public String id;

    public String shopName;

    public String x;

    public String y;

    public String address;

    public String province;

    public String city;

    public String area;

    /**
     * 店铺类型
     */
    public int type;

    public String tel;

    public String distance;

    public String userId;

    /**
     * Creates a shop with only type set, so every other field is null.
     */
    public static ShopInfo build(int type) {

        ShopInfo shopInfo = new ShopInfo();
        shopInfo.type = type;
        return shopInfo;

    }

    /**
     * Parses distance, formats it to two decimals and appends "km".
     */
    public String getDistance() {

        return NumberUtils.formatTwoDecimals(NumberUtils.parseDoubleSafe(distance)) + "km";

    }

    /**
     * Latitude is read from y, and getLongitude reads longitude from x.
     */
    public double getLatitude() {
        return NumberUtils.parseDoubleSafe(y);
    }

    public double getLongitude() {
        return NumberUtils.parseDoubleSafe(x);
    }


}
