/*
 * Shows a driving route on a map from the device's last known position, held by the application,
 * to a destination passed in the intent, and can hand the same two points to turn-by-turn
 * navigation. onCreate reads both points and starts a driving search. The result comes back
 * asynchronously in onGetDrivingRouteResult, which stores the first route line, draws it and shows
 * the previous/next buttons. nodeClick then steps through that stored route with nodeIndex,
 * centering the map on each step and showing its instruction in an info window. The map view's
 * lifecycle follows the activity's callbacks, and the search object is released in onDestroy.
 */
package com.cyriza.gohome.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cyriza.gohome.R;
import com.cyriza.gohome.application.InitMapSDKApplication;
import com.umeng.analytics.MobclickAgent;

public class MerchantAct_Map extends Activity implements
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener,View.OnClickListener{
	private InitMapSDKApplication application;
	/**
	 * Destination coordinates from the intent extras; each falls back to 0 when its extra is
	 * missing.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * Start coordinates, read from the application's stored current location; onCreate treats a
	 * 0.0/0.0 pair as a failed location fix.
	 */
	private Double llati;
	private Double llongi;
	private View refresh;
	
	Button mBtnPre = null;// 上一个节点
	Button mBtnNext = null;// 下一个节点
	/**
	 * -1 means no step is shown yet; it is reset to -1 for each new route, so the first press of
	 * next shows step 0.
	 */
	int nodeIndex = -1;// 节点索引,供浏览节点时使用
	/**
	 * The first driving route of the latest successful search; null until then, and nodeClick does
	 * nothing while it is null.
	 */
	RouteLine route = null;
	OverlayManager routeOverlay = null;
	/**
	 * Read only by MyDrivingRouteOverlay to decide whether to supply the start and end icons.
	 */
	boolean useDefaultIcon = false;
	private TextView popupText = null;// 泡泡view

	// 地图相关
	MapView mMapView = null;
	BaiduMap mBaidumap = null;
 
	// 搜索相关
	RoutePlanSearch mSearch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchantact_map);
		
		application = (InitMapSDKApplication) getApplication();
		Intent intent = this.getIntent();
		latitude = intent.getDoubleExtra("latitude", 0);
		longitude = intent.getDoubleExtra("longitude", 0);
		llati = application.getLatitude_C();
		llongi = application.getLongitude_C();
		mMapView = (MapView) findViewById(R.id.map);
		refresh = this.findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		
		
		mBaidumap = mMapView.getMap();
		mBaidumap.setMyLocationEnabled(true);
		
		
		mBtnPre = (Button) findViewById(R.id.pre);
		mBtnNext = (Button) findViewById(R.id.next);
		mBtnPre.setVisibility(View.INVISIBLE);
		mBtnNext.setVisibility(View.INVISIBLE);
		// 地图点击事件处理
		mBaidumap.setOnMapClickListener(this);
		
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		// With no location fix the activity closes instead of searching from 0,0.
		if(llati==0.0&&llongi==0.0){
			Toast.makeText(getApplicationContext(), "定位失败,请重新启动程序", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			findroute();
		}
		
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	/**
	 * Clears the previous route, hides the step buttons and starts an asynchronous driving search;
	 * the result arrives in onGetDrivingRouteResult, not here.
	 */
	public void findroute(){
		route = null;
		mBtnPre.setVisibility(View.INVISIBLE);
		mBtnNext.setVisibility(View.INVISIBLE);
		mBaidumap.clear();
		// 设置起终点信息
		LatLng startCode=new LatLng(llati,llongi);
		LatLng endCode = new LatLng(latitude,longitude);
		PlanNode start = PlanNode.withLocation(startCode);
		PlanNode end = PlanNode.withLocation(endCode);

			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(start)
					.to(end));
	}
	
	// 开始导航
		public void Btn_click_navigation(View v) {
			LatLng pt1_start = new LatLng(llati, llongi);
			LatLng pt2_end = new LatLng(latitude, longitude);
			NaviParaOption para = new NaviParaOption();
			para.startPoint(pt1_start);
			para.endPoint(pt2_end);
			para.startName("从这里开始");
			para.endName("到这里结束");

			// Tries the installed map app's navigation first; if it throws because the app can't
			// navigate, the same start and end are opened in web navigation.
			try {
				BaiduMapNavigation.openBaiduMapNavi(para, this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
				BaiduMapNavigation.openWebBaiduMapNavi(para, this);
			}
		}
	
	// 发起路线规划搜索
		// 重置浏览节点的路线数据
		public void SearchButtonProcess(View v) {
			route = null;
			mBtnPre.setVisibility(View.INVISIBLE);
			mBtnNext.setVisibility(View.INVISIBLE);
			mBaidumap.clear();
			// 处理搜索按钮响应
			// 设置起终点信息
			LatLng startCode=new LatLng(llati,llongi);
			LatLng endCode = new LatLng(latitude,longitude);
			PlanNode start = PlanNode.withLocation(startCode);
			PlanNode end = PlanNode.withLocation(endCode);

			// The search starts only when the clicked view is the refresh view; any other view
			// still clears the map and the current route.
			if (v.getId() == R.id.refresh) {
				mSearch.drivingSearch((new DrivingRoutePlanOption()).from(start)
						.to(end));
			} 
		}
		
		// 节点浏览示例
		public void nodeClick(View v) {
			if (route == null || route.getAllStep() == null) {
				return;
			}
			// Pressing previous before any step is shown has nothing to go back to.
			if (nodeIndex == -1 && v.getId() == R.id.pre) {
				return;
			}
			// 设置节点索引
			if (v.getId() == R.id.next) {
				// The index stays inside the step list: with 3 steps, next moves -1 to 0, 1, 2 and
				// then stops at 2, and previous stops at 0.
				if (nodeIndex < route.getAllStep().size() - 1) {
					nodeIndex++;
				} else {
					return;
				}
			} else if (v.getId() == R.id.pre) {
				if (nodeIndex > 0) {
					nodeIndex--;
				} else {
					return;
				}
			}
			LatLng nodeLocation = null;
			String nodeTitle = null;
			// The cast to a driving step holds because route is only assigned from a driving
			// search result.
			DrivingRouteLine.DrivingStep step = (DrivingRouteLine.DrivingStep) route.getAllStep().get(nodeIndex);
			nodeLocation = step.getEntrance().getLocation();
			nodeTitle = step.getInstructions();
			if (nodeLocation == null || nodeTitle == null) {
				return;
			}

			// 移动节点至中心
			mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
			// show popup
			popupText = new TextView(MerchantAct_Map.this);
			popupText.setBackgroundResource(R.drawable.popup);
			popupText.setTextColor(Color.BLACK);
			popupText.setText(nodeTitle);
			mBaidumap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));

		}
	 

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	

	// 定制RouteOverly
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// Supplies the start icon only when useDefaultIcon is set; otherwise returns null, as
			// getTerminalMarker does for the end icon.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code shows a toast and leaves the map cleared by the earlier
		// search call.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MerchantAct_Map.this, "抱歉，未找到结果.刷新一下", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			mBtnPre.setVisibility(View.VISIBLE);
			mBtnNext.setVisibility(View.VISIBLE);
			// Only the first of the returned route lines is kept for step browsing and drawn.
			route = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			routeOverlay = overlay;
			// The overlay also receives marker taps on the map.
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	@Override
	public void onMapClick(LatLng point) {
		mBaidumap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	

	@Override
	protected void onPause() {
		// Pauses the map view before the activity itself, and ends the analytics page timing that
		// onResume started.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd("MerchantAct_Map");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart("MerchantAct_Map");
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "DetailActivityToMerchantAct_Map");
	}

	

	@Override
	protected void onDestroy() {
		// The route search object is released before the map view is destroyed.
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
		
	}

	@Override
	public void onClick(View v) {
		// A click on the refresh view opens navigation rather than repeating the search;
		// Btn_click_navigation does not read its view argument, so null is passed.
		Btn_click_navigation(null);
	}

}
