package com.amap.api.maps2d.model;

/** Stand-in for AMap's 2D camera. */
public class CameraPosition extends com.amap.api.maps.model.CameraPosition {
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        super(target, zoom, tilt, bearing);
    }
}
