package com.amap.api.maps2d.model;

/** Stand-in for AMap's 2D icon factory: the 3D stand-in's. */
public class BitmapDescriptorFactory extends com.amap.api.maps.model.BitmapDescriptorFactory {
}
