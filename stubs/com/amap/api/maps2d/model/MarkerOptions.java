package com.amap.api.maps2d.model;

/** Stand-in for AMap's 2D marker options. */
public class MarkerOptions extends com.amap.api.maps.model.MarkerOptions {
}
