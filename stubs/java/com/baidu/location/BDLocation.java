// Stand-in for the Baidu location SDK (com.baidu.location, com.baidu.lbsyun:BaiduMapSDK_Location, not
// served by any registry; the real one is native code with a key and network). Plain stand-in written
// from the app's callers: a location source that reports what Android's LocationManager knows.
package com.baidu.location;

/**
 * One location fix: position, accuracy, heading, kind of fix and address.
 */
public class BDLocation {

    /** Fix from satellite positioning. */
    public static final int TypeGpsLocation = 61;
    /** No usable location source: no fix. */
    public static final int TypeCriteriaException = 62;
    /** Fix from the network. */
    public static final int TypeNetWorkLocation = 161;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private Address address = new Address.Builder().build();

    public BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** Heading in degrees. */
    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    /** Address of the fix; never null, its parts are null when unknown. */
    public Address getAddress() {
        return address;
    }

    public void setAddr(Address address) {
        this.address = address != null ? address : new Address.Builder().build();
    }

    public String getCity() {
        return address.city;
    }
}
