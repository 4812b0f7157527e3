/* Stand-in for the Baidu navigation SDK's BaiduMapNavigation: there is no Baidu Map app here, so
 * openBaiduMapNavi always throws; openWebBaiduMapNavi opens the driving directions in a browser. */
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviParaOption para, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu Map app not installed");
	}

	public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
		Uri uri = Uri.parse("http://api.map.baidu.com/direction").buildUpon()
				.appendQueryParameter("origin", place(para.startPoint, para.startName))
				.appendQueryParameter("destination", place(para.endPoint, para.endName))
				.appendQueryParameter("mode", "driving")
				.appendQueryParameter("output", "html")
				.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static String place(LatLng point, String name) {
		return "latlng:" + point.latitude + "," + point.longitude + (name == null ? "" : "|name:" + name);
	}
}
