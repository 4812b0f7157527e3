/*
 * Lets the user pick a city from the list the server returns and ticks the city that the current
 * address starts with. The chosen name goes back to the caller as the "address" result, and then
 * the page closes. The first reply of any kind closes the loading dialog opened in onCreate.
 */
package com.cyriza.gohome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyriza.gohome.R;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.cyriza.gohome.util.RequestHttp;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 篝火推荐：选择城市。服务器的城市列表，当前城市打勾，选中后以 address 返回
 */
public class GoHomeRecommend extends Activity_Act implements Handler.Callback {
	private ListView mListView;
	private TextView tv_title;
	/**
	 * Starts empty, so the adapter and clicks still work if the reply fails to parse.
	 */
	private List<String> citys = new ArrayList<String>();
	private String current_Address;
	private RequestHttp requestHttp;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_home_recommend);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择城市");
		mListView = (ListView) findViewById(R.id.gohome_recommend_listview);
		mListView.setOnItemClickListener(new MyOnItemclick());
		current_Address = getIntent().getStringExtra("current_Address");
		dialog = LoadingDialog.createLoadingDialog(this, "请稍候……");
		requestHttp = new RequestHttp(this, new Handler(this));
		dialog.show();
		requestHttp.getHttp("http://www.app-server.example/NJLDQProject2/address-getCitys.action");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GoHomeRecommend");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GoHomeRecommend");
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// Dismissed for every reply code, errors included.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (msg.what == 200) {
			try {
				Map<String, Object> result = new ObjectMapper().readValue(msg.getData().getString("result_http"), Map.class);
				// Only the keys of the "citys" object are used as city names; its values are
				// ignored.
				citys = new ArrayList<String>(((Map<String, Object>) result.get("citys")).keySet());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Set even after a parse error, which then shows the earlier list, empty at first.
			mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, citys));
			// 当前城市打勾
			for (int i = 0; i < citys.size(); i++) {
				// Prefix match: a current address "杭州市西湖区" ticks "杭州市". When several entries
				// match, each is checked in turn.
				if (!TextUtils.isEmpty(current_Address) && current_Address.startsWith(citys.get(i))) {
					mListView.setItemChecked(i, true);
				}
			}
		} else if (msg.what == 505) {
			Toast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	private class MyOnItemclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.putExtra("address", citys.get(position));
			setResult(RESULT_OK, intent);
			// Closes the page through the shared stack manager, which pops and finishes its top
			// entry.
			activityManager.finishActivity();
		}
	}
}
