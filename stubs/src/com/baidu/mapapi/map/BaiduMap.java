/* Stand-in for the Baidu map SDK's BaiduMap: no renderer; the map keeps what the code gives it
 * (status, markers, info window, my-location data, listeners) and, like the real map, reports a
 * status change to its OnMapStatusChangeListener on the main looper. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the state the app sets and turns MapView touches into map clicks or pans; markers are
 * kept but not drawn, and the marker click listener is never called, unlike the real map.
 */
public class BaiduMap {
	/** 点击与拖动的分界（像素） */
	private static final float TAP_SLOP = 10;

	private final MapView mapView;
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private float minZoom = 3;
	private float maxZoom = 21;
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private MyLocationData myLocationData;
	private boolean myLocationEnabled;
	private boolean trafficEnabled;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMapTouchListener touchListener;
	private float downX;
	private float downY;
	boolean destroyed;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	/** 级别范围；两个值按大小取用 */
	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = Math.max(max, min);
		minZoom = Math.min(max, min);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.newMarker();
		markers.add(marker);
		return marker;
	}

	/** 清除全部覆盖物与信息窗 */
	public void clear() {
		markers.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		lp.bottomMargin = window.yOffset;
		mapView.addView(window.view, lp);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Same as setMapStatus: the new status applies at once and the listener gets start, change
		// and finish in one posted call, with no animation.
		changeStatus(update);
	}

	private void changeStatus(MapStatusUpdate update) {
		final MapStatus before = status;
		final MapStatus after = update.applyTo(before, minZoom, maxZoom);
		status = after;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = statusChangeListener;
				if (destroyed || l == null) {
					return;
				}
				l.onMapStatusChangeStart(before);
				l.onMapStatusChange(after);
				l.onMapStatusChangeFinish(after);
			}
		});
	}

	/** MapView 的触摸：交给 OnMapTouchListener；轻点为地图点击，拖动则移动地图中心 */
	void touch(MotionEvent event, int width, int height) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			// A move under 10 px on both axes counts as a tap; a drag shifts the centre opposite
			// the finger, so dragging right moves the view west.
			if (Math.abs(dx) < TAP_SLOP && Math.abs(dy) < TAP_SLOP) {
				if (mapClickListener != null) {
					mapClickListener.onMapClick(toLatLng(event.getX() - width / 2f, event.getY() - height / 2f));
				}
			} else {
				changeStatus(MapStatusUpdateFactory.newLatLng(toLatLng(-dx, -dy)));
			}
			break;
		}
	}

	/** 相对地图中心的像素偏移换算为经纬度（每级 256 像素一周） */
	private LatLng toLatLng(float dx, float dy) {
		double degPerPx = 360.0 / (256 * Math.pow(2, status.zoom));
		double lat = status.target.latitude - dy * degPerPx * Math.cos(Math.toRadians(status.target.latitude));
		return new LatLng(lat, status.target.longitude + dx * degPerPx);
	}
}
