/* Stand-in for Baidu's overlayutil DrivingRouteOverlay: the markers of a driving route (start,
 * each step's entrance, terminal); subclasses choose the start and terminal icons. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine route;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine route) {
		this.route = route;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (route == null) {
			return options;
		}
		options.add(new MarkerOptions().position(route.getStarting().getLocation()).icon(getStartMarker()));
		List<DrivingRouteLine.DrivingStep> steps = route.getAllStep();
		// 第一步的入口即起点
		for (int i = 1; i < steps.size(); i++) {
			options.add(new MarkerOptions().position(steps.get(i).getEntrance().getLocation()));
		}
		options.add(new MarkerOptions().position(route.getTerminal().getLocation()).icon(getTerminalMarker()));
		return options;
	}

	/** 起点图标，null 为默认 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** 终点图标，null 为默认 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
