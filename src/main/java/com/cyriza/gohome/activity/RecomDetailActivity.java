/*
 * Shows one recommendation. The title, address, description and picture come from the intent, and
 * the detail list comes from a server request keyed by agritainmentId. The button opens
 * DetailActivity with the id plus the farm data from the reply. Both the back key and the back
 * button go through isHasActivity, so a page open alone returns to the home page instead of
 * leaving the app.
 */
package com.cyriza.gohome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyriza.gohome.R;
import com.cyriza.gohome.adapter.RecomDetailAdapter;
import com.cyriza.gohome.application.InitMapSDKApplication;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.cyriza.gohome.util.RequestHttp;
import com.cyriza.gohome.vo.GoHomeRecommendDetails;
import com.cyriza.gohome.vo.RecommendDetailBean;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 篝火推荐详情：推荐的图文，及去往商家详情
 */
public class RecomDetailActivity extends Activity_Act implements Handler.Callback, View.OnClickListener {
	private int agritainmentId;
	private TextView tv_title, recom_detail_address, recom_detail_desc;
	private ImageView recom_detail_picture;
	private ListView mListView;
	private Button recom_detail_to_merchant;
	/**
	 * Null until a successful reply; onClick checks it before reading agri.
	 */
	private RecommendDetailBean detailBean;
	private RequestHttp requestHttp;
	private Dialog dialog;
	/**
	 * Passed to the list adapter; it is 0 when neither source has a width.
	 */
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recom_detail);
		Intent intent = getIntent();
		agritainmentId = intent.getIntExtra("agritainmentId", 0);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(intent.getStringExtra("title"));
		recom_detail_address = (TextView) findViewById(R.id.recom_detail_address);
		recom_detail_address.setText(intent.getStringExtra("address"));
		recom_detail_desc = (TextView) findViewById(R.id.recom_detail_desc);
		recom_detail_desc.setText(intent.getStringExtra("desc"));
		recom_detail_picture = (ImageView) findViewById(R.id.recom_detail_picture);
		// Skipped when there is no picture name, so the view keeps its layout image.
		if (!TextUtils.isEmpty(intent.getStringExtra("picture"))) {
			FinalBitmap.create(getApplicationContext()).display(recom_detail_picture,
					"http://203.0.113.10/files/" + intent.getStringExtra("picture"));
		}
		mListView = (ListView) findViewById(R.id.recom_detail_listview);
		recom_detail_to_merchant = (Button) findViewById(R.id.recom_detail_to_merchant);
		recom_detail_to_merchant.setOnClickListener(this);

		// Prefers the width held by the application and falls back to the saved "Screen"
		// preference.
		InitMapSDKApplication iapplication = (InitMapSDKApplication) getApplication();
		if (iapplication.getCommon() != null) {
			width = iapplication.getCommon().getWidth();
		} else {
			width = getSharedPreferences("Screen", MODE_PRIVATE).getInt("width", 0);
		}
		dialog = LoadingDialog.createLoadingDialog(this, "请稍候……");
		requestHttp = new RequestHttp(this, new Handler(this));
		goHttp();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 返回同 PushWebView：取代 Activity_Act 给 btn_back 的监听
		findViewById(R.id.btn_back).setOnClickListener(this);
		MobclickAgent.onPageStart("RecomDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecomDetailActivity");
		MobclickAgent.onPause(this);
	}

	private void goHttp() {
		JSONObject json = new JSONObject();
		JSONObject jsonId = new JSONObject();
		try {
			jsonId.put("agritainmentId", agritainmentId);
			json.put("parameters", jsonId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams params = new AjaxParams();
		params.put("json", json.toString());
		// Shown before the request; handleMessage closes it on any reply.
		dialog.show();
		// No message code is passed here, so replies are told apart by msg.what 200 or 505.
		requestHttp.postHttp("http://www.app-server.example/NJLDQProject2/goHomeRecommend-getRecommendDetailByAgriId.action", params);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (msg.what == 200) {
			ObjectMapper OM = new ObjectMapper();
			try {
				detailBean = OM.readValue(msg.getData().getString("result_http"), RecommendDetailBean.class);
				// Converts the untyped details into the array type the adapter takes.
				GoHomeRecommendDetails[] ghd = OM.convertValue(detailBean.details, GoHomeRecommendDetails[].class);
				mListView.setAdapter(new RecomDetailAdapter(ghd, this, width));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (msg.what == 505) {
			Toast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the default finish does not run; isHasActivity closes the page
		// through the stack instead.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			isHasActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 推送打开的唯一页面：返回首页而不退出
	private void isHasActivity() {
		// Counts only live activities, so pages that finished on their own don't block the home
		// page. Example: opened from a notification with nothing beneath it, the size is 1, so
		// Index_New starts before this page closes.
		if (activityManager.getStackSize() == 1) {
			startActivity(new Intent(this, Index_New.class));
		}
		// Pops and finishes the top entry of the shared stack.
		activityManager.finishActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			isHasActivity();
			break;
		case R.id.recom_detail_to_merchant:
			Intent intent = new Intent(this, DetailActivity.class);
			intent.putExtra("AgritainmentId", agritainmentId);
			// Without reply data, DetailActivity gets only the id and fetches the name and address
			// itself.
			if (detailBean != null && detailBean.agri != null) {
				intent.putExtra("Name", detailBean.agri.name);
				intent.putExtra("Address", detailBean.agri.address);
				intent.putExtra("longitude", String.valueOf(detailBean.agri.longitude));
				intent.putExtra("latitude", String.valueOf(detailBean.agri.latitude));
			}
			startActivity(intent);
			break;
		}
	}
}
