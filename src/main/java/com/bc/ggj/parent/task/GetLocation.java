/*
 * Starts location updates on construction and, on the first AMap fix, stops them and posts the
 * latitude and longitude to the caller's Handler.Callback. Building an instance is the whole
 * request; there is no separate start call.
 */
package com.bc.ggj.parent.task;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * 定位一次：拿到位置后发一条 what 为 id 的消息，obj 是含 Lat、Long 的 Bundle
 */
public class GetLocation implements AMapLocationListener {

	private final Handler handler;
	private final int id;
	private final LocationManagerProxy manager;

	public GetLocation(Context context, Handler.Callback callback, int id) {
		this.handler = new Handler(callback);
		this.id = id;
		manager = LocationManagerProxy.getInstance(context);
		// Asks the lbs provider for updates at most every 2000 ms or every 10 m; the listener
		// removes itself after the first result.
		manager.requestLocationUpdates("lbs", 2000, 10, this);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Unregistering first means each instance posts only one message.
		manager.removeUpdates(this);
		Bundle bundle = new Bundle();
		bundle.putDouble("Lat", location.getLatitude());
		bundle.putDouble("Long", location.getLongitude());
		// what is the caller-chosen id, so one callback can tell several requests apart.
		handler.obtainMessage(id, bundle).sendToTarget();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
