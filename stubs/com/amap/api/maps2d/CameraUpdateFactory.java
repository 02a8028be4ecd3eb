package com.amap.api.maps2d;

/** Stand-in for AMap's 2D camera-update factory: the 3D stand-in's. */
public class CameraUpdateFactory extends com.amap.api.maps.CameraUpdateFactory {
}
