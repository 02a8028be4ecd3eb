package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** Stand-in for AMap's camera-update factory. */
public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }

    /** AMap takes zoom 0 of a new position as "keep the zoom". */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        // The position's tilt and bearing are dropped, whereas AMap applies them too.
        return new CameraUpdate(position.target, position.zoom > 0 ? position.zoom : null);
    }
}
