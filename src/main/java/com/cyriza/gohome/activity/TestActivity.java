/*
 * Opens the screen reached from a push notification, asks the server where the push leads, and
 * forwards the user there. getPushData reads the alert text from the launching intent. If a user
 * is cached, it posts that text with the user id; if not, it opens the login screen. The reply
 * comes back through handleMessage. parseJson then starts either a recommendation detail screen or
 * a web view and finishes this activity.
 */
package com.cyriza.gohome.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.cyriza.gohome.cache.MerchantCache;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.cyriza.gohome.util.RequestHttp;
import com.cyriza.gohome.vo.BUserInfor;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity_Act implements Handler.Callback{
	
	private Handler handler;
	private RequestHttp requestHttp;
	private AjaxParams params;
	private Context context;
	private Intent intent;
	private String title;
	private Dialog dialog;
	private int userId;
	private boolean gohomeRecommend;
	private Button	testact_button;
	private MerchantCache mc;
	private BUserInfor userinfo;
	private TextView testact_text;
	private MerchantCache cache;
	
	//onResume时交替判断是否重新获取推送数据，首次不获取
	private boolean isFirst=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		requestHttp = new RequestHttp(this, handler);
		if (dialog==null) {
			 dialog = LoadingDialog.createLoadingDialog(this, "正在加载...");
		}
		intent = getIntent();
		getPushData();
		
	}
	/**
	 * 获取推送过来的数据
	 */
	private void getPushData() {
		// The cached user decides the branch below: with no user, no request is sent and the login
		// screen opens instead.
		mc=new MerchantCache(this.getApplicationContext());
		userinfo = mc.getBUserInfoVo_New();
		
		if (intent!=null) {
			Bundle bundle = getIntent().getExtras();
			title = bundle.getString(JPushInterface.EXTRA_ALERT);
			if (userinfo!=null) {
				userId = userinfo.getUserId();
				params = new AjaxParams();
				params.put("json", goJson());
				if (!dialog.isShowing()) {
					dialog.show();
				}
				requestHttp.postHttp("http://www.app-server.example/NJLDQProject2/appPush.action",params);
			}else{			
				Intent intent = new Intent();
				intent.setClass(TestActivity.this, UserLogin_New.class);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Builds the request body from userId and title: with userId 7 and title "Sale" it returns
	 * {"userId":7,"parameters":{"title":"Sale"}}, and with an empty title just {"userId":7}. A
	 * JSONException is only logged, so whatever was put so far is still returned.
	 */
	private String goJson(){
		JSONObject json = new JSONObject();
		JSONObject jsonObj = new JSONObject();
		try {
			json.put("userId", userId);
			if (!TextUtils.isEmpty(title)) {
				jsonObj.put("title", title);
				json.put("parameters", jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TestActivity");
		MobclickAgent.onResume(this);
		// onCreate has already fetched once, so the first onResume only clears the flag. The
		// second fetches again and sets the flag back, and the third skips, so a refetch happens
		// on every other resume.
		if (isFirst) {
			isFirst=false;
		}else{
			isFirst = true;			
			getPushData();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TestActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch(msg.what){
		// Code 200 carries the response text under result_http, and parseJson closes the dialog on
		// that path. Any other code closes it here, and only 505 also shows a network-error toast.
		case 200:
			parseJson(data.getString("result_http"));
			break;
		default:// 请求失败
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (msg.what == 505) {
				Toast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return false;
	}
	private void parseJson(String str){
		try {
			JSONObject json = new JSONObject(str);
			gohomeRecommend = json.getBoolean("gohomeRecommend");
			// Posted to the handler, so the dialog closes on a later turn of the message loop,
			// after the next screen has been started.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			Intent intent = new Intent();
			// When true, content is an object whose fields fill the detail screen; when false,
			// content is a URL string for PushWebView. Both start with FLAG_ACTIVITY_NEW_TASK and
			// then finish this screen.
			if (gohomeRecommend==true) {
				JSONObject jsonObj = json.getJSONObject("content");
				if (jsonObj!=null) {
					intent.setClass(TestActivity.this, RecomDetailActivity.class);
					intent.putExtra("agritainmentId", jsonObj.getInt("agritainmentId"));
					intent.putExtra("title", jsonObj.getString("title"));
					intent.putExtra("address", jsonObj.getString("address"));
					intent.putExtra("desc", jsonObj.getString("desc"));
					intent.putExtra("picture", jsonObj.getString("picture"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				}
			}else if(gohomeRecommend==false){
				intent.setClass(TestActivity.this, PushWebView.class);
				intent.putExtra("url", json.getString("content"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			} 
			startActivity(intent);
			activityManager.finishActivity();
		} catch (JSONException e) {
			e.printStackTrace();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		
		
		
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// When this is the only activity in the managed stack, isExit is set before finishing
			// it.
			if (1 == activityManager.getStackSize()) {
				isExit = true;

			}
			activityManager.finishActivity();
		}

		return super.onKeyDown(keyCode, event);
	}
}
