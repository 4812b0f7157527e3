/*
 * Shows a list of recommendations for a chosen city and lets the user open one or change city.
 * onCreate binds the views, reads the city and screen width, and posts the first request if a city
 * is known. handleMessage routes a 200 reply to jsonDate, which maps the JSON array into
 * recommends and binds ThemeAdapter. A 505 reply swaps the list for a failure layout whose refresh
 * button retries. A city picker started for GET_LOCATION returns a new address, which triggers a
 * fresh request. The shared address and recommends fields tie these steps together.
 */
package com.cyriza.gohome.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyriza.gohome.R;
import com.cyriza.gohome.adapter.ThemeAdapter;
import com.cyriza.gohome.application.InitMapSDKApplication;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.cyriza.gohome.util.RequestHttp;
import com.cyriza.gohome.vo.RecommendBean;
import com.cyriza.gohome.vo.ResponseModel;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeFragment_New extends Activity_Act implements Handler.Callback,View.OnClickListener {
	/**
	 * Filled by jsonDate and read by the item click listener, so a list position indexes this same
	 * array.
	 */
	private RecommendBean recommends[];
	private Button btn_back,btn_right;
	private TextView tv_title;
	private static final int SUCCESS = 0;
	private static final int GET_LOCATION = 0x0;
	private FinalHttp mHttp = new FinalHttp();
	private ListView mListView;
	private ThemeAdapter adapter;
	/**
	 * City name shown on btn_right and sent to the server; while it is empty, goHttp sends
	 * nothing.
	 */
	private String address;
	private RequestHttp requestHttp;
	private Handler handler;
	private AjaxParams params;
	private Dialog dialog;
	private AlertDialog alertDialog;
	private Button btnSure,btnCanel;
	private RelativeLayout rl_fail;
	private Button themefragment_refresh_data;
	private Drawable drawable;
	private ResponseModel rm;
	private InitMapSDKApplication iapplication;
	private int width;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_fragment);
		initConfig();
		if (dialog==null) {
			dialog = LoadingDialog.createLoadingDialog(ThemeFragment_New.this, "请稍候……");
		}
		rl_fail = (RelativeLayout) findViewById(R.id.rl_fail);
		mListView=(ListView) findViewById(R.id.themefragment_listview);
		themefragment_refresh_data = (Button) findViewById(R.id.themefragment_refresh_data);
		themefragment_refresh_data.setOnClickListener(ThemeFragment_New.this);
		goHttp();
	}
	private void initConfig(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(ThemeFragment_New.this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("篝火推荐");
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(ThemeFragment_New.this);
		btn_right.setVisibility(View.VISIBLE);
		drawable = getResources().getDrawable(R.drawable.ic_recom_location_city);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btn_right.setCompoundDrawables(drawable, null, null, null);
		
		// Screen width comes from the application's shared object when present, otherwise from the
		// Screen preferences, and is 0 if never stored; ThemeAdapter receives it.
		iapplication = (InitMapSDKApplication) getApplication();
		if (iapplication.getCommon()!=null) {
			width = iapplication.getCommon().getWidth();
		}else{
			width = getSharedPreferences("Screen", MODE_PRIVATE).getInt("width", 0);
		}
		if (!TextUtils.isEmpty(iapplication.getAddress_city())) {
			address = iapplication.getAddress_city();
			btn_right.setText(address);
		}
		handler = new Handler(this);
		requestHttp = new RequestHttp(this, handler);
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("ThemeFragment_New");
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "IndexToThemeFragment_New");
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("ThemeFragment_New");
		MobclickAgent.onPause(this);
	}

	private void ToAdapter(){
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// A non-null empty array means the city has no recommendations, so the dialog offering
		// another city is shown. The adapter is still set with the empty array.
		if (null != recommends && recommends.length == 0) {
			showDialog();
		}
		adapter = new ThemeAdapter(recommends, ThemeFragment_New.this,width);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new MyOnItemclick());
	}

	public class MyOnItemclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ThemeFragment_New.this,RecomDetailActivity.class);
			intent.putExtra("agritainmentId", recommends[position].agritainmentId);
			intent.putExtra("title", recommends[position].title);
			intent.putExtra("address", recommends[position].address);
			intent.putExtra("desc", recommends[position].desc);
			intent.putExtra("picture", recommends[position].picture);
			startActivity(intent);
		}
	}

	private void showDialog() {
		alertDialog = new AlertDialog.Builder(ThemeFragment_New.this).create();
		View v = LayoutInflater.from(ThemeFragment_New.this).inflate(R.layout.dialog_other, null);
		if (null != v) {
			btnSure = (Button) v.findViewById(R.id.btn_sure);
			btnCanel = (Button) v.findViewById(R.id.btn_cancel);
			btnSure.setOnClickListener(ThemeFragment_New.this);
			btnCanel.setOnClickListener(ThemeFragment_New.this);
			alertDialog.setView(v, 0, 0, 0, 0);
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// Only 200 and 505 are handled, and other codes change nothing. 505 hides the list and
		// shows the failure layout, whose refresh button calls goHttp again.
		switch (msg.what) {
		case 200:
			jsonDate(bundle.getString("result_http"));
			break;
		case 505:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			rl_fail.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			break;
		}
		return false;
	}
	/**
	 * json解析
	 * @param str
	 */
	private void jsonDate(String str){
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// Views are reset to the list before parsing, so a successful retry after a failure shows
		// the list again. On a parse exception the stack trace is only logged.
		rl_fail.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		ObjectMapper OM = new ObjectMapper();
        try
        {
        	// Jackson maps a JSON array of recommendation objects onto RecommendBean fields.
        	recommends = OM.readValue(str,RecommendBean[].class);
        	ToAdapter();
        }
        catch (JsonParseException e) {
            e.printStackTrace();
        }
        catch (JsonMappingException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activityManager.finishActivity();
			break;
		// btn_sure and btn_cancel belong to the empty-result dialog built in showDialog.
		// Confirming closes it and opens the city picker.
		case R.id.btn_sure:
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			selectCity();
			break;
		case R.id.btn_cancel:
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			break;
		case R.id.btn_right:
			selectCity();
			break;
		case R.id.themefragment_refresh_data:
			goHttp();
			break;
		}
	}
	private void selectCity(){
		Intent intent = new Intent(ThemeFragment_New.this,GoHomeRecommend.class);
		intent.putExtra("current_Address", address);
		// GET_LOCATION (0) is the request code that onActivityResult checks for.
		startActivityForResult(intent, GET_LOCATION);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the picker replaces the address, updates the button and reloads.
		// Cancelling keeps the previous city and list.
		if (requestCode==GET_LOCATION&&resultCode==RESULT_OK) {
			address=data.getStringExtra("address");
			btn_right.setText(address);
			goHttp();
		}
	}
	
	private void goHttp(){
		if (!TextUtils.isEmpty(address)) {
			JSONObject json = new JSONObject();
			JSONObject jsonAddress = new JSONObject();
			try {
				// Only the first two characters of the city go to the server: for "南京市" the body
				// becomes {"parameters":{"address":"南京"}}.
				jsonAddress.put("address", address.substring(0, 2));
				json.put("parameters", jsonAddress);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params = new AjaxParams();
			params.put("json", json.toString());
			// The loading dialog appears only when a request is actually sent, and handleMessage
			// or jsonDate dismisses it.
			if (!dialog.isShowing()) {
				dialog.show();
			}
			requestHttp.postHttp("http://www.app-server.example/NJLDQProject2/goHomeRecommend-retrievalRecommend.action",params);
		}
	}
}
