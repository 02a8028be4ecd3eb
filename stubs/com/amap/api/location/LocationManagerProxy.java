package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's location service (a device here). A request delivers one fix on the main
 * thread, taken from the setting {@code amap.location} ("latitude,longitude", a system property;
 * default: the app's own default coordinates) with the address from {@code amap.address}.
 */
public class LocationManagerProxy {

    public static final double DEFAULT_LATITUDE = 34.547588;
    public static final double DEFAULT_LONGITUDE = 120.280787;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * Provider, minTime and minDistance are ignored, whereas AMap keeps sending fixes at that
     * interval and distance.
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(currentFix());
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destory() {
        listeners.clear();
    }

    static AMapLocation currentFix() {
        double latitude = DEFAULT_LATITUDE;
        double longitude = DEFAULT_LONGITUDE;
        String setting = System.getProperty("amap.location");
        if (setting != null && setting.contains(",")) {
            latitude = Double.parseDouble(setting.split(",")[0].trim());
            longitude = Double.parseDouble(setting.split(",")[1].trim());
        }
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        Bundle extras = new Bundle();
        extras.putString("desc", System.getProperty("amap.address", "当前位置"));
        location.setExtras(extras);
        return location;
    }
}
