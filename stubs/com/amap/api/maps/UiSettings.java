package com.amap.api.maps;

/** Stand-in for AMap's UI settings: the controls shown over the map. */
public class UiSettings {
    /**
     * These are only stored, since nothing draws the controls that AMap shows.
     */
    boolean zoomControlsEnabled = true;
    boolean myLocationButtonEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
