/*
 * Shows one class location on an AMap MapView. It reads the lat and lng extras, zooms to level 15,
 * centers the map there and drops a selected-style marker. The MapView needs the activity's
 * lifecycle calls forwarded to it, which the onResume, onPause and onDestroy overrides do.
 */
package com.bc.ggj.parent.ui.personal;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.ui.BaseActivity;

/**
 * 上课地点：在地图上标出 extra lat、lng
 */
public class AgencyPlaceActivity extends BaseActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agency_place_activity);
		setCustomActionBar(BaseApplication.getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		centerTV.setText("上课地点");
		rightTV.setVisibility(View.GONE);
		mapView = (MapView) findViewById(R.id.place_map);
		// The MapView must get onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);
		AMap aMap = mapView.getMap();
		// A missing extra defaults to 0, which puts the marker at latitude 0, longitude 0.
		LatLng place = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		aMap.moveCamera(CameraUpdateFactory.newLatLng(place));
		aMap.addMarker(new MarkerOptions().position(place).icon(BitmapDescriptorFactory.fromResource(R.drawable.xy_map_icon_selected)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map is torn down before the activity's own destroy runs.
		mapView.onDestroy();
		super.onDestroy();
	}
}
