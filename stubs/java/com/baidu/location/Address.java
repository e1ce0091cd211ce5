// Stand-in for the Baidu location SDK (com.baidu.location, com.baidu.lbsyun:BaiduMapSDK_Location, not
// served by any registry; the real one is native code with a key and network). Plain stand-in written
// from the app's callers: a location source that reports what Android's LocationManager knows.
package com.baidu.location;

/**
 * Postal address of a location fix. Parts that are not known are null.
 */
public class Address {

    public final String city;
    public final String district;

    Address(Builder builder) {
        this.city = builder.city;
        this.district = builder.district;
    }

    /** Builds an Address. */
    public static class Builder {
        private String city;
        private String district;

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
