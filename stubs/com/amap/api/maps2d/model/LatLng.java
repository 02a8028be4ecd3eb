package com.amap.api.maps2d.model;

/** Stand-in for AMap's 2D geographic point. */
public class LatLng extends com.amap.api.maps.model.LatLng {
    public LatLng(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
