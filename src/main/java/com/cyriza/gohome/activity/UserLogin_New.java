/*
 * Signs a user in through WeChat or QQ. A button click starts third-party authorization. A
 * successful authorization triggers a profile fetch, and goLogin posts the profile with the push
 * registration ID to the server. Control runs login, then the authorization callback, getInfo,
 * goLogin and RequestHttp, whose reply comes back as a Message to handleMessage on the handler
 * made in onCreate. companionType and companionUid are filled along the way and read later, and a
 * failure at any step ends the chain with a toast.
 */
package com.cyriza.gohome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.cyriza.gohome.R;
import com.cyriza.gohome.application.InitMapSDKApplication;
import com.cyriza.gohome.cache.MerchantCache;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.cyriza.gohome.util.RequestHttp;
import com.cyriza.gohome.vo.BUserInfor;
import com.cyriza.gohome.vo.UserData;
import com.cyriza.gohome.vo.UserInfoVo_New;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.io.IOException;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录：微信或QQ授权后，把第三方身份和推送ID交给服务器
 */
public class UserLogin_New extends Activity_Act implements
		View.OnClickListener, Handler.Callback {

	private Button userlogin_new_btn_weixin;// 微信登录
	private Button userlogin_new_btn_qq;// QQ登录
	/**
	 * Social service object used for both the authorization step and the profile fetch.
	 */
	private UMSocialService mController;
	private MerchantCache mc;// 缓存数据
	private InitMapSDKApplication iapplication;
	private RequestHttp requestHttp;
	/**
	 * Built with this activity as its callback and handed to RequestHttp, so server replies arrive
	 * in handleMessage.
	 */
	private Handler handler;
	/**
	 * Created once and reused for every attempt: shown just before the post in goLogin and
	 * dismissed on any reply in handleMessage.
	 */
	private Dialog dialog;

	/**
	 * Set at the start of login, before authorization, so it is in place when goLogin sends it and
	 * when handleMessage caches it.
	 */
	private String companionType;// 登录类型 wx/qq
	/**
	 * Filled only after authorization returns a non-empty uid; goLogin sends whatever value was
	 * stored last.
	 */
	private String companionUid;// 第三方用户标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userlogin_new);
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		mc = new MerchantCache(getApplicationContext());
		iapplication = (InitMapSDKApplication) getApplication();
		// The handler has to exist before RequestHttp is constructed with it on the next line.
		handler = new Handler(this);
		requestHttp = new RequestHttp(this, handler);
		dialog = LoadingDialog.createLoadingDialog(this, "正在登录...");
		userlogin_new_btn_weixin = (Button) findViewById(R.id.userlogin_new_btn_weixin);
		userlogin_new_btn_qq = (Button) findViewById(R.id.userlogin_new_btn_qq);
		userlogin_new_btn_weixin.setOnClickListener(this);
		userlogin_new_btn_qq.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one passed to onPageEnd in onPause so the two
		// calls pair up.
		MobclickAgent.onPageStart("UserLogin_New");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserLogin_New");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userlogin_new_btn_weixin:
			// The second argument is the type code that is stored in companionType and sent to the
			// server.
			login(SHARE_MEDIA.WEIXIN, "wx");
			break;
		case R.id.userlogin_new_btn_qq:
			login(SHARE_MEDIA.QQ, "qq");
			break;
		}
	}

	/**
	 * 授权，再取第三方的昵称和头像
	 */
	private void login(final SHARE_MEDIA platform, String type) {
		companionType = type;
		// Authorization is asynchronous; exactly one of the callbacks below reports how it ended.
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A missing bundle or an empty uid counts as failure, so the profile fetch is
				// skipped and companionUid keeps its earlier value.
				if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
					Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
					return;
				}
				companionUid = value.getString("uid");
				// The platform from the callback is passed on, so the profile is fetched from the
				// same provider that authorized.
				getInfo(platform);
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(getApplicationContext(), "授权错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Fetches the authorized user's profile; only status 200 with a non-null map goes on to
	 * goLogin.
	 */
	private void getInfo(SHARE_MEDIA platform) {
		mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (status == 200 && info != null) {
					// String.valueOf turns a missing key into the text "null" rather than a null
					// reference, so both arguments are always strings.
					goLogin(String.valueOf(info.get("screen_name")), String.valueOf(info.get("profile_image_url")));
				} else {
					Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Builds the body as {"parameters": {...}} and posts it as one form field named json.
	 */
	private void goLogin(String nickName, String headPortrait) {
		JSONObject json = new JSONObject();
		JSONObject parameters = new JSONObject();
		try {
			parameters.put("companionUid", companionUid);
			parameters.put("companionType", companionType);
			parameters.put("nickName", nickName);
			parameters.put("headPortrait", headPortrait);
			// The push registration ID is read from the push SDK at send time and sent as
			// deviceToken.
			parameters.put("deviceToken", JPushInterface.getRegistrationID(this));
			json.put("parameters", parameters);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams params = new AjaxParams();
		params.put("json", json.toString());
		// Keeps a second tap before the reply from showing the same dialog twice.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		requestHttp.postHttp("http://www.server.example/NJLDQProject2/user-login.action", params);
	}

	/**
	 * Runs for each server reply; the dialog is dismissed first, so every outcome clears the
	 * spinner.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		switch (msg.what) {
		case 200:
			try {
				// Jackson maps the raw response text stored under result_http into UserData; a
				// parse error goes to the catch and this screen stays open.
				UserData userData = new ObjectMapper().readValue(
						msg.getData().getString("result_http"), UserData.class);
				BUserInfor binfo = userData.getUserInfor();
				mc.setBuserInfoVo_Cache(binfo);
				mc.userInfoVo_New_Cache(new UserInfoVo_New());
				mc.setCompanionType(companionType);
				// WaitPayFragment reads the user ID from this application-level copy.
				iapplication.setBinfo(binfo);
				startActivity(new Intent(this, Index_New.class));
				// finish removes this screen, so Back from the index screen does not return to the
				// login page.
				finish();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		default:
			// Any code other than 200 is treated as a failed login.
			Toast.makeText(getApplicationContext(), "登录失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false lets the Handler fall through to its own handleMessage, which does
		// nothing in a plain Handler.
		return false;
	}
}
