/*
 * Shows the signed-in user's unpaid orders. Once the host activity is created, it reads the user
 * ID from the application and puts up a loading dialog. It then posts the ID to the server. The
 * reply comes back through this fragment's own handler to handleMessage, which fills the list or
 * shows a toast. The same handler is also passed to each WaitPayAdapter it builds.
 */
package com.cyriza.gohome.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.cyriza.gohome.R;
import com.cyriza.gohome.adapter.WaitPayAdapter;
import com.cyriza.gohome.application.InitMapSDKApplication;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.cyriza.gohome.result.OrderData;
import com.cyriza.gohome.util.RequestHttp;
import com.cyriza.gohome.vo.BUserInfor;
import com.cyriza.gohome.vo.OrderInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 待付款订单
 * 
 */
public class WaitPayFragment extends Fragment implements Handler.Callback {

	private ListView listView;
	private List<OrderInfo> waitPayOrderList;
	/**
	 * Stays 0 when the application holds no user or no user ID, and that 0 is then sent in the
	 * request.
	 */
	private int userId;
	private Dialog proDialog;
	/**
	 * Created at field initialization with this fragment as the callback, before any view exists.
	 */
	private Handler handler = new Handler(this);

	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.waitpay, null);
		listView = (ListView) view.findViewById(R.id.order_listView);
		return view;
	}

	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		BUserInfor binfo = ((InitMapSDKApplication) getActivity()
				.getApplication()).getBinfo();
		// Both checks are needed: getUserId returns a nullable Integer, and unboxing a null would
		// throw.
		if (binfo != null && binfo.getUserId() != null) {
			userId = binfo.getUserId();
		}
		AjaxParams params = new AjaxParams();
		params.put("json", OrderData.orderStatus(getActivity(), userId));
		// The dialog is only created here, so no reply may reach handleMessage before
		// onActivityCreated has run.
		proDialog = LoadingDialog.createLoadingDialog(getActivity(), "加载中...");
		proDialog.show();
		new RequestHttp(getActivity(), handler)
				.postHttp(
						"http://www.server.example/NJLDQProject2/userPersonalCenter-lookAllWaitPay.action",
						params);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WaitPayFragment");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WaitPayFragment");
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (proDialog.isShowing()) {
			proDialog.dismiss();
		}
		switch (msg.what) {
		case 200:
			waitPayOrderList = OrderData.parseMsg(msg.getData().getString(
					"result_http"));
			listView.setAdapter(new WaitPayAdapter(getActivity(),
					waitPayOrderList, userId, handler));
			// A 200 reply with an empty list still sets an empty adapter, then shows the same
			// toast as code 100.
			if (waitPayOrderList.size() == 0) {
				Toast.makeText(getActivity(), "您没有待付款订单!", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Code 100 means no unpaid orders; the list keeps whatever it showed before.
		case 100:
			Toast.makeText(getActivity(), "您没有待付款订单!", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			// Any other code is reported as a server failure.
			Toast.makeText(getActivity(), "服务器故障!", Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}
}
