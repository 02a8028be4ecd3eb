package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.Projection;

/**
 * Stand-in for an AMap marker. A marker placed by pixels stays at that screen point, and its
 * position is the point of the map under it.
 */
public class Marker {
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean visible;
    private Point pixels;
    private final Projection projection;

    protected Marker(MarkerOptions options, Projection projection) {
        this.position = options.position;
        this.icon = options.icon;
        this.visible = options.visible;
        this.projection = projection;
    }

    public LatLng getPosition() {
        return pixels != null ? projection.fromScreenLocation(pixels) : position;
    }

    public void setPosition(LatLng latLng) {
        pixels = null;
        position = latLng;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor descriptor) {
        icon = descriptor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }
}
