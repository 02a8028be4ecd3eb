package com.amap.api.maps2d;

import com.amap.api.maps2d.model.Marker;

/** Stand-in for AMap's 2D map: the 3D stand-in, with 2D markers and listener. */
public class AMap extends com.amap.api.maps.AMap {

    AMap(MapView view) {
        super(view);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        super.setOnMarkerClickListener(new com.amap.api.maps.AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
                return listener.onMarkerClick((Marker) marker);
            }
        });
    }

    @Override
    protected Marker newMarker(com.amap.api.maps.model.MarkerOptions options) {
        return new Marker(options, getProjection());
    }
}
