/* Stand-in for the Baidu map SDK's SDKInitializer: the map engine is not rebuilt, nothing to start. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
