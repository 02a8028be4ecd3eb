package com.amap.api.maps.model;

/** Stand-in for AMap's marker options. */
public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    boolean visible = true;
    /**
     * Stored but never read, so markers can't be dragged as AMap allows.
     */
    boolean draggable;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MarkerOptions visible(boolean isVisible) {
        visible = isVisible;
        return this;
    }

    public MarkerOptions draggable(boolean isDraggable) {
        draggable = isDraggable;
        return this;
    }
}
