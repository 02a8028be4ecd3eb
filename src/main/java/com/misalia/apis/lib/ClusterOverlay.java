/*
 * Groups map points into on-screen clusters and draws one marker per cluster on an AMap.
 * Clustering runs on a two-thread pool. Each pass projects a snapshot of the points to screen
 * pixels and adds each point to the first cluster whose centre lies within mClusterSize pixels, or
 * else starts a new cluster. When a pass ends, a Handler redraws every cluster marker plus a
 * location marker and then re-checks the zoom. Code that changes or walks mPoints or mClusters
 * first locks on that list.
 */
package com.misalia.apis.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.clustermarkerlibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 海量点的聚合处理类
 * 
 * 
 */
public class ClusterOverlay implements AMap.OnCameraChangeListener,
		AMap.OnMarkerClickListener {
	private Context mContext;
	private AMap mAMap;
	private List<ClusterItem> mPoints;
	private int mClusterSize;
	private List<Cluster> mClusters = new ArrayList<Cluster>();
	private ClusterClickListener mClusterClickListener;
	private Projection mProjection;
	private ClusterRender mClusterRender;
	private ExecutorService executor;
	private float level = 0; // 记录当前地图缩放级别
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the overlay, so
	 * drawing after a pass runs there rather than on a pool thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			addClusterToMap();
			
			// addClusterToMap calls mAMap.clear(), which removes every marker, so the location
			// marker at latLng has to be added again after each redraw.
			Marker marker = mAMap.addMarker(new MarkerOptions().visible(true)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.location)));
			// Because level starts at 0, the first pass usually ends with refresh finding a new
			// zoom and queuing a second pass. refresh then records that zoom, so the second pass's
			// refresh stops the cycle.
			marker.setPosition(latLng);
			// 缩放级别变化时重新聚合
			refresh();
		};
	};
	private int centerX, centerY;
	private LatLng latLng;
	private boolean type;
	private TextView tv_km;
	private TextView tv_courseNum;
	/**
	 * 构造函数
	 * 
	 * @param amap
	 * @param clusterSize
	 *            聚合范围的大小（指点像素单位距离内点合并）
	 * @param context
	 */
	public ClusterOverlay(AMap amap, int clusterSize, Context context,int centerX,int centerY,LatLng latlong,boolean type,TextView km,TextView CourseNum) {
		this(amap, null, clusterSize, context,centerX,centerY,latlong,type,km,CourseNum);
	}

	/**
	 * 构造函数
	 * 
	 * @param amap
	 * @param clusterItems
	 *            带聚合的点的集合
	 * @param clusterSize
	 *            聚合范围的大小（指点像素单位距离内点合并）
	 * @param context
	 */
	public ClusterOverlay(AMap amap, List<ClusterItem> clusterItems,
			int clusterSize, Context context,int centerX,int centerY,LatLng latlong,boolean type,TextView km,TextView CourseNum) {
		// A null item list becomes an empty one, so later adds and passes always have a list to
		// lock on.
		if (clusterItems != null) {
			mPoints = clusterItems;
		} else {
			mPoints = new ArrayList<ClusterItem>();
		}
		mContext = context;
		mAMap = amap;
		this.centerX=centerX;
		this.centerY=centerY;
		this.latLng=latlong;
		this.type=type;
		this.tv_km=km;
		this.tv_courseNum=CourseNum;
		// 地图加载的监听
		amap.setOnCameraChangeListener(this);
		// 地图Marker的监听
		amap.setOnMarkerClickListener(this);
		// The projection is read once here and reused to turn every point into screen pixels.
		mProjection = amap.getProjection();
		mClusterSize = clusterSize;

		executor = Executors.newFixedThreadPool(2);

		assignClusters();
	}

	/**
	 * 设置聚合点的点击事件
	 */
	public void setOnClusterClickListener(ClusterClickListener clusterClickListener) {
		mClusterClickListener = clusterClickListener;
	}

	public void addClusterItem(ClusterItem clusterItem) {
		// The point is stored and then placed at once, without a full pass: it either joins a
		// nearby cluster, whose icon count is redrawn, or gets its own new marker.
		synchronized (mPoints) {
			mPoints.add(clusterItem);
		}
		synchronized (mClusters) {
			assignSingleCluster(clusterItem);
		}
	}

	/**
	 * 设置自定义个聚合点的背景
	 * 
	 * @param render
	 */
	public void setClusterRenderer(ClusterRender render) {
		mClusterRender = render;
	}

	private void addClusterToMap() {
		mAMap.clear();
		synchronized (mClusters) {
			for (Cluster cluster : mClusters) {
				addSingleClusterToMap(cluster);
			}
		}
	}

	private void addSingleClusterToMap(Cluster cluster) {
		LatLng latlng = cluster.getCenterLatLng();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.icon(getBitmapDes(cluster.getClusterCount())).position(
				latlng);
		Marker marker = mAMap.addMarker(markerOptions);
		cluster.setMarker(marker);
	}

	/**
	 * 获取每个聚合点的绘制样式
	 */
	private BitmapDescriptor getBitmapDes(int num) {
		TextView textView = new TextView(mContext);
		// A single point gets no text, only the background. With 3 points, type true reads "3个老师"
		// (3 teachers) and false reads "3个课程" (3 courses).
		if (num > 1) {
			String tile = String.valueOf(num);
			if (type) {
				textView.setText(tile+"个老师");
			}else {
				textView.setText(tile+"个课程");
			}
		}
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setPadding(0, 10, 0, 0);
		textView.setTextColor(Color.parseColor("#ff7800"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// The renderer's drawable is used when it returns one for this count; otherwise the
		// map_marker drawable is used.
		if (mClusterRender != null && mClusterRender.getDrawAble(num) != null) {
			textView.setBackgroundDrawable(mClusterRender.getDrawAble(num));
		} else {
			textView.setBackgroundResource(R.drawable.map_marker);
		}
		return BitmapDescriptorFactory.fromView(textView);
	}

	private void updateCluster(Cluster cluster) {
		if (cluster.getMarker() != null) {
			Marker marker = cluster.getMarker();
			marker.setIcon(getBitmapDes(cluster.getClusterCount()));
		}
	}

	/**
	 * 对marker进行点聚合
	 */
	private void assignClusters() {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				// One task at a time holds the cluster list: it clears it, then clusters a
				// snapshot of the points, so a point added meanwhile does not break the pass.
				synchronized (mClusters) {
				mClusters.clear();
				List<ClusterItem> items;
				synchronized (mPoints) {
					items = new ArrayList<ClusterItem>(mPoints);
				}
				for (ClusterItem clusterItem : items) {
					LatLng latlng = clusterItem.getPosition();
					Point point = mProjection.toScreenLocation(latlng);
					Cluster cluster = getCluster(point);
					if (cluster != null) {
						cluster.addClusterItem(clusterItem);
						continue;
					}
					Cluster addCluster = new Cluster(point, latlng);
					mClusters.add(addCluster);
					addCluster.addClusterItem(clusterItem);
				}
				}
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * 将单个item加入到聚合中
	 */
	private void assignSingleCluster(ClusterItem clusterItem) {
		LatLng latlng = clusterItem.getPosition();
		Point point = mProjection.toScreenLocation(latlng);
		Cluster cluster = getCluster(point);
		if (cluster != null) {
			cluster.addClusterItem(clusterItem);
			updateCluster(cluster);
		} else {
			cluster = new Cluster(point, latlng);
			mClusters.add(cluster);
			cluster.addClusterItem(clusterItem);
			addSingleClusterToMap(cluster);
		}

	}

	/**
	 * 判断聚合中是否存在点
	 */
	private Cluster getCluster(Point point) {
		// In list order, the first cluster whose centre is strictly closer than mClusterSize
		// pixels wins, not the nearest one. With a size of 60, a point 50 px away joins and a
		// point 60 px away does not.
		for (Cluster cluster : mClusters) {
			Point center = cluster.getCenterPoint();
			double distance = getDistanceBetweenTwoPoints(point.x, point.y,
					center.x, center.y);
			if (distance < mClusterSize) {
				return cluster;
			}
		}
		return null;
	}

	/**
	 * 计算两个点之间的距离
	 */
	private double getDistanceBetweenTwoPoints(double x1, double y1,
			double x2, double y2) {
		// Plain Euclidean distance in pixels: offsets of 30 and 40 give 50.
		double distance = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
				* (y1 - y2));
		return distance;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// Any camera movement blanks the course count and shows the tap prompt for teachers or
		// courses, depending on type.
		tv_courseNum.setText("");
		if (type) {
			tv_km.setText("点击查看屏幕中的老师");
		} else {
			tv_km.setText("点击查看屏幕中的课程");
		}
		
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		// 获取当前级别与记录进行比较，如果发生变化则重新聚合; 没有发生变化，只是拖动地图则不重新聚合.提高效率
		float leveltemp = mAMap.getCameraPosition().zoom;

		// Panning keeps the zoom, so no pass runs. level is updated right after queuing, so later
		// events at the same zoom do not queue another pass.
		if (leveltemp != level) {
			assignClusters();
			level = leveltemp;
		}

	}
	public void refresh() {
		// 获取当前级别与记录进行比较，如果发生变化则重新聚合; 没有发生变化，只是拖动地图则不重新聚合.提高效率
		float leveltemp = mAMap.getCameraPosition().zoom;

		if (leveltemp != level) {
			assignClusters();
			level = leveltemp;
		}

	}
	@Override
	public boolean onMarkerClick(Marker marker) {

		if (mClusterClickListener != null) {
			synchronized (mClusters) {
			for (Cluster cluster : mClusters) {
				if (marker.equals(cluster.getMarker())) {
					mClusterClickListener.onClick(marker,
							cluster.getClusterItems());
					// false is returned whether or not a cluster matched, so the click is never
					// reported as consumed.
					return false;
				}
			}
			}
		}
		return false;
	}
	

}
