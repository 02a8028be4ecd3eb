package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map (a renderer here): it holds the markers and the camera, projects
 * points through {@link Projection}, and calls the camera, marker and location listeners as the
 * map would.
 */
public class AMap {

    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private Location myLocation;

    protected AMap(MapView view) {
        this.view = view;
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return projection;
    }

    /** Metres per screen pixel at the camera's zoom and latitude. */
    public float getScalePerPixel() {
        return (float) (156543.03392 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom));
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        if (cameraChangeListener != null) {
            // Both callbacks fire once and synchronously, whereas AMap reports onCameraChange
            // repeatedly during a move before the finish call.
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, unlike AMap, which animates the move over time.
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = newMarker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    protected Marker newMarker(MarkerOptions options) {
        return new Marker(options, projection) {
        };
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** The visible markers that lie on the screen. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<Marker>();
        for (Marker marker : markers) {
            android.graphics.Point point = projection.toScreenLocation(marker.getPosition());
            if (marker.isVisible() && point.x >= 0 && point.y >= 0 && point.x <= width() && point.y <= height()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Starts the location source; each fix it reports becomes the map's location and centre. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (!enabled) {
            locationSource.deactivate();
            return;
        }
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                myLocation = location;
                moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        });
    }

    public Location getMyLocation() {
        return myLocation;
    }

    /** A tap at a screen point: the top-most visible marker within its icon's reach is clicked. */
    boolean click(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            android.graphics.Point point = projection.toScreenLocation(marker.getPosition());
            // A tap within 40 pixels of the marker's point on each axis counts, whatever the
            // icon's size, while AMap hit-tests the icon itself.
            if (marker.isVisible() && Math.abs(point.x - x) <= 40 && Math.abs(point.y - y) <= 40) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return true;
            }
        }
        return false;
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }
}
