/*
 * Lists the places the user has saved and opens DetailActivity for the one tapped. onCreate runs
 * initConfig, then initView, then initData; initData depends on the dialog and requestHttp created
 * in initConfig. initData posts the user id, and replies arrive in handleMessage by what code.
 * Code 200 carries JSON that is parsed into agritainment and shown through a CollectAdapter_New
 * that receives the same handler. Codes 100 and 9999 switch to the empty-state layout, and other
 * codes hide the dialog, with 505 shown as a network error.
 */
package com.cyriza.gohome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyriza.gohome.R;
import com.cyriza.gohome.adapter.CollectAdapter_New;
import com.cyriza.gohome.application.InitMapSDKApplication;
import com.cyriza.gohome.cache.MerchantCache;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.cyriza.gohome.util.RequestHttp;
import com.cyriza.gohome.view.ScrolDeletelListview;
import com.cyriza.gohome.vo.BAgritainmentInfor;
import com.cyriza.gohome.vo.BUserInfor;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import net.tsz.afinal.http.AjaxParams;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectAct_New extends Activity_Act implements View.OnClickListener,
		AdapterView.OnItemClickListener, Handler.Callback {

	private ScrolDeletelListview listView;
	private BAgritainmentInfor cv;
	private BAgritainmentInfor[] agritainment;
	private RequestHttp requestHttp;
	private Handler handler;
	private ObjectMapper om;
	private Button btn_back;
	private TextView tv_title;
	private InitMapSDKApplication application;
	private BUserInfor bUserInfor;
	/**
	 * Null when the application has no user info; org.json drops a null value, so goJson then
	 * sends {}.
	 */
	private Integer userId;
	private CollectAdapter_New adapter = null;
	private MerchantCache merchantCache;
	private RelativeLayout rl_no_collect;
	private Dialog dialog;
	private static final String TAG = "CollectAct_New";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collect_new);

		initConfig();
		initView();
		initData();
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {

		// Shows the empty layout only when no adapter exists or it has no rows.
		case 100:
			if (dialog.isShowing())
				dialog.dismiss();
			if (adapter == null || adapter.getCount() <= 0) {
				rl_no_collect.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			break;

		case 200:
			if (dialog.isShowing())
				dialog.dismiss();
			String str = data.getString("result_http");
			try {
				// On a parse error agritainment keeps its earlier value, which is null on the
				// first reply.
				agritainment = om.readValue(str, BAgritainmentInfor[].class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (agritainment == null)// 答复读不出
				break;
			if (agritainment.length > 0) {
				rl_no_collect.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				rl_no_collect.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			toAdapter();
			break;

		// Switches to the empty layout without touching the loading dialog.
		case 9999:
			rl_no_collect.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;

		default:// 请求失败
			if (dialog.isShowing())
				dialog.dismiss();
			// Only 505 shows a message; other failure codes just close the dialog.
			if (msg.what == 505)
				Toast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false lets Handler.handleMessage run as well after this callback.
		return false;

	}

	private void initData() {
		AjaxParams params = new AjaxParams();
		params.put("json", goJson());
		if (!dialog.isShowing())
			dialog.show();
		// The reply returns to handleMessage through the handler given to requestHttp in
		// initConfig.
		requestHttp
				.postHttp(
						"http://www.server.example/NJLDQProject2/userPersonalCenter-lookAllCollections.action",
						params);

	}

	private String goJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private void initView() {
		rl_no_collect = (RelativeLayout) findViewById(R.id.ll_no_collect);
		listView = (ScrolDeletelListview) findViewById(R.id.collect_list);
		listView.setOnItemClickListener(this);
	}

	private void initConfig() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的收藏");
		// This activity is the handler's callback; the handler also goes to the adapter, so any
		// message the adapter sends lands in handleMessage.
		handler = new Handler(this);
		requestHttp = new RequestHttp(this, handler);
		om = new ObjectMapper();

		application = (InitMapSDKApplication) getApplication();
		bUserInfor = application.getBinfo();
		if (bUserInfor != null) {
			userId = bUserInfor.getUserId();
		}
		// Created here so that initData can show it.
		dialog = LoadingDialog.createLoadingDialog(this, "正在加载中...");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("CollectAct_New");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CollectAct_New");
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "DetailActivityToCollectAct_New");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter at the tapped position; the extra keys below must match
		// those read by DetailActivity.
		cv = (BAgritainmentInfor) adapter.getItem(position);
		// 页面跳转传递信息
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("AgritainmentId", cv.getAgritainmentId());
		intent.putExtra("Name", cv.getName());
		intent.putExtra("Address", cv.getAddress());
		intent.putExtra("longitude", cv.getLongitude());
		intent.putExtra("latitude", cv.getLatitude());

		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void toAdapter() {
		// A new adapter is built for each successful reply and replaces the previous one.
		adapter = new CollectAdapter_New(this, agritainment, userId,handler);
		listView.setAdapter(adapter);
	}
}
