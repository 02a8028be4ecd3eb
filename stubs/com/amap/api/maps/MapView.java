package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Stand-in for AMap's map view (a renderer here): a plain surface that draws each visible
 * marker's icon at its projected point and the user's location as a dot; a tap clicks a marker.
 */
public class MapView extends View {

    private AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = createMap();
        }
        return map;
    }

    protected AMap createMap() {
        return new AMap(this);
    }

    /**
     * These lifecycle calls do nothing here, while AMap's view needs them to create, pause and
     * release its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flat colour stands in for the map tiles that AMap draws.
        canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
        AMap amap = getMap();
        for (Marker marker : amap.getMarkers()) {
            if (!marker.isVisible() || marker.getIcon() == null) {
                continue;
            }
            Bitmap icon = marker.getIcon().getBitmap(getContext());
            Point point = amap.getProjection().toScreenLocation(marker.getPosition());
            if (icon != null) {
                canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight(), null);
            }
        }
        if (amap.getMyLocation() != null) {
            Point me = amap.getProjection().toScreenLocation(
                    new LatLng(amap.getMyLocation().getLatitude(), amap.getMyLocation().getLongitude()));
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(me.x, me.y, 10, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap is handled, with none of the panning or pinch zoom that AMap's view offers.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return getMap().click(event.getX(), event.getY());
        }
        return true;
    }
}
