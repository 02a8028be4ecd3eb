package com.amap.api.maps2d;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for AMap's 2D map view: the same plain surface as the 3D stand-in. */
public class MapView extends com.amap.api.maps.MapView {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public AMap getMap() {
        return (AMap) super.getMap();
    }

    @Override
    protected AMap createMap() {
        return new AMap(this);
    }
}
