package com.amap.api.maps2d.model;

import com.amap.api.maps.Projection;

/** Stand-in for an AMap 2D marker. */
public class Marker extends com.amap.api.maps.model.Marker {
    public Marker(com.amap.api.maps.model.MarkerOptions options, Projection projection) {
        super(options, projection);
    }
}
