/* Stand-in for Umeng social's UMSocialService: a sign-in service, not rebuilt. It grants every
 * request; the callbacks come on the main looper. The user id is the System property "umeng.uid"
 * (default "wx-test-uid" / "qq-test-uid" by platform). */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private static final int STATUS_OK = 200;
	private final SocializeEntity entity = new SocializeEntity();

	UMSocialService() {
	}

	public void loginout(Context context, SocializeListeners.SocializeClientListener listener) {
		complete(listener);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform,
			SocializeListeners.SocializeClientListener listener) {
		complete(listener);
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				Bundle value = new Bundle();
				value.putString("uid", System.getProperty("umeng.uid", prefix(platform) + "-test-uid"));
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("screen_name", platform == SHARE_MEDIA.WEIXIN ? "微信用户" : "QQ用户");
				info.put("profile_image_url", "http://www.server.example/files/avatar.png");
				listener.onComplete(STATUS_OK, info);
			}
		});
	}

	private void complete(final SocializeListeners.SocializeClientListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(STATUS_OK, entity);
			}
		});
	}

	private static String prefix(SHARE_MEDIA platform) {
		return platform == SHARE_MEDIA.WEIXIN ? "wx" : "qq";
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
