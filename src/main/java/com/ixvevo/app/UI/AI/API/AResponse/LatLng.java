package com.ixvevo.app.UI.AI.API.AResponse;

/**
 * Position of the nail machine returned by loadMachineGps: {"lat","lng"} in degrees.
 */
public class LatLng {
    /**
     * The field names match the JSON keys "lat" and "lng".
     */
    public double lat;
    public double lng;
}
