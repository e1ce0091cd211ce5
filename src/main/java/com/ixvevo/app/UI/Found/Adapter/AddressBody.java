/*
 * Holds one address choice: a title, detail text, and longitude and latitude kept as strings.
 */
package com.ixvevo.app.UI.Found.Adapter;

public class AddressBody {
    //地址标题
    public String address;
    //地址详情
    public String addressDetails;
    //经度
    public String longitude;
    //纬度
    public String latitude;
}
