package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's projection: a flat projection around the camera's centre, in the metres
 * per pixel that {@link AMap#getScalePerPixel()} gives.
 */
public class Projection {

    private static final double METRES_PER_DEGREE = 111320;

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /**
     * Tilt and bearing are ignored, so a rotated camera projects as if it faced north.
     */
    public Point toScreenLocation(LatLng latLng) {
        LatLng centre = map.getCameraPosition().target;
        double scale = map.getScalePerPixel();
        double x = map.width() / 2.0 + (latLng.longitude - centre.longitude) * metresPerLongitude(centre) / scale;
        double y = map.height() / 2.0 - (latLng.latitude - centre.latitude) * METRES_PER_DEGREE / scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng centre = map.getCameraPosition().target;
        double scale = map.getScalePerPixel();
        double longitude = centre.longitude + (point.x - map.width() / 2.0) * scale / metresPerLongitude(centre);
        double latitude = centre.latitude - (point.y - map.height() / 2.0) * scale / METRES_PER_DEGREE;
        return new LatLng(latitude, longitude);
    }

    private static double metresPerLongitude(LatLng centre) {
        return METRES_PER_DEGREE * Math.cos(Math.toRadians(centre.latitude));
    }
}
