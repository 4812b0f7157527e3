/* Stand-in for the Baidu location SDK's LocationClient: no device here. Once started (and on each
 * requestLocation) it reports one fix to its listeners on the main looper, read from the System
 * properties gohome.location.lat / .lng / .province / .city / .district (defaults: Nanjing). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	/** 定位精度半径（米） */
	private static final float RADIUS = 40;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			report();
		}
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (started) {
			report();
		}
	}

	private void report() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation();
				location.latitude = Double.parseDouble(System.getProperty("gohome.location.lat", "32.0603"));
				location.longitude = Double.parseDouble(System.getProperty("gohome.location.lng", "118.7969"));
				location.radius = RADIUS;
				if (option.isNeedAddress) {
					location.province = System.getProperty("gohome.location.province", "江苏省");
					location.city = System.getProperty("gohome.location.city", "南京市");
					location.district = System.getProperty("gohome.location.district", "玄武区");
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}
}
