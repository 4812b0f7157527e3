/* Stand-in for the Baidu map SDK's MapView: a plain FrameLayout (no tiles are drawn) that holds
 * the BaiduMap and passes touches to it. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private boolean zoomControlsShown = true;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** 销毁后地图不再回调 */
	public void onDestroy() {
		map.destroyed = true;
		map.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		map.touch(event, getWidth(), getHeight());
		return true;
	}
}
