package com.amap.api.location;

import android.location.Location;

/** Stand-in for AMap's location fix: a Location whose extras carry the address as "desc". */
public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }
}
