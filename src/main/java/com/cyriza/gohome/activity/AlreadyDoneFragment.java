/*
 * Shows the user's finished orders in a list and lets a long press delete one. Each time the
 * fragment becomes visible, initData builds a RequestHttp bound to mHandler, and
 * requestAlreadyData fetches the list with FinalHttp, but only while alreadyGoOrderList is still
 * null. The reply is parsed with Jackson and OrderData into alreadyGoOrderList and an
 * AlreadyDoneAdapter. A confirmed deletion posts the order number through requestHttp, and
 * mHandler receives the reply as a DELETE_USER_CONSUM message and removes the row at the stored
 * location. Both paths share the loading dialog proDialog and dismiss it in their callbacks.
 */
package com.cyriza.gohome.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cyriza.gohome.R;
import com.cyriza.gohome.adapter.AlreadyDoneAdapter;
import com.cyriza.gohome.application.InitMapSDKApplication;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.cyriza.gohome.result.OrderData;
import com.cyriza.gohome.util.RequestHttp;
import com.cyriza.gohome.vo.BUserInfor;
import com.cyriza.gohome.vo.OrderInfo;
import com.cyriza.gohome.vo.ResponseModel;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成订单
 * 
 */
public class AlreadyDoneFragment extends Fragment {

	private View view;
	private ListView listView;
	private BUserInfor binfo;

	private InitMapSDKApplication application;

	private MyOrderActivity_New activity;

	/**
	 * Stays null until a reply parses; requestAlreadyData fetches only while it is null, so later
	 * visibility changes do not reload.
	 */
	private List<OrderInfo> alreadyGoOrderList;
	private AlreadyDoneAdapter alreadyGoAdapter;
	private RequestHttp requestHttp;
	/**
	 * Index of the row whose deletion was confirmed, kept until the reply reaches mHandler; a
	 * second confirmation before that reply overwrites it.
	 */
	private int location;

	/**
	 * The what code given to requestHttp for deletion replies and matched in mHandler.
	 */
	protected static final int DELETE_USER_CONSUM = 0;

	/**
	 * Stays 0 when the application has no user info or the user id is null, and 0 is then sent in
	 * the list request.
	 */
	private int userId;
	private FinalHttp http = new FinalHttp();
	private Dialog proDialog;
	private static final int ALREADY_GO_ORDER = 53;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a MyOrderActivity_New, or this cast throws ClassCastException.
		this.activity = (MyOrderActivity_New) getActivity();
	}

	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.waitpay, null);
		listView = (ListView) view.findViewById(R.id.order_listView);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs on each switch to visible, for example each time this page is selected; the
		// null-list check in requestAlreadyData decides whether a request is actually sent.
		if (isVisibleToUser) {

			initData();
		}
	}

	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.application = (InitMapSDKApplication) activity.getApplication();
		if (application.getBinfo() != null) {
			binfo = application.getBinfo();
			if (binfo.getUserId() != null) {
				userId = binfo.getUserId();
			}
		}

		/**
		 * 长按
		 */
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long press unconsumed.
				dialog(position);
				return false;
			}
		});

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AlreadyDoneFragment");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AlreadyDoneFragment");
		MobclickAgent.onEvent(getActivity(),
				"WaitPayFragmentToAlreadyDoneFragment");
	}

	protected void dialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确认删除？");
		builder.setTitle("警告");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Stored before the request so the handler knows which row to drop once
						// the server confirms.
						location = position;
						dialog.dismiss();
						JSONObject jsonOrderNo = new JSONObject();
						try {
							jsonOrderNo.put("orderNo",
									alreadyGoOrderList.get(position).orderNo
											.toString());
							// Body sent as form field "json" with the shape
							// {"parameters":{"orderNo":...}}.
							JSONObject json = new JSONObject();
							json.put("parameters", jsonOrderNo);
							AjaxParams params = new AjaxParams();
							params.put("json", json.toString());
							requestHttp
									.postHttp(
											"http://www.server.example/NJLDQProject2/userPersonalCenter-deleteUserConsumInfor.action",
											params, DELETE_USER_CONSUM);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void initData() {
		requestHttp = new RequestHttp(getActivity(), mHandler);
		requestAlreadyData();
	}

	private void requestAlreadyData() {

		if (alreadyGoOrderList == null) {
			AjaxParams params = new AjaxParams();
			params.put("json", OrderData.orderStatus(getActivity(), userId));
			// Created once and reused by later requests.
			if (proDialog == null) {// 加载窗口
				proDialog = LoadingDialog.createLoadingDialog(
						getActivity(), "加载中...");
			}
			if (!proDialog.isShowing()) {
				proDialog.show();
			}
			http.post(
					"http://www.server.example/NJLDQProject2/userPersonalCenter-lookAllFinishConsumfor.action",
					params, new AjaxCallBack<Object>() {
						private ResponseModel rm;
						private String result;

						public void onSuccess(Object t) {
							super.onSuccess(t);
							if (proDialog != null && proDialog.isShowing()) {
								proDialog.dismiss();
							}
							ObjectMapper OM = new ObjectMapper();
							try {
								rm = OM.readValue(t.toString(),
										ResponseModel.class);
								// Three outcomes: success false shows a server error, a null
								// result shows "no orders", and anything else is parsed as a list.
								if (rm.getSuccess() == true) {
									if (rm.getResult() == null) {
										Toast.makeText(getActivity(), "您没有已完成订单!",
												Toast.LENGTH_SHORT).show();
									} else {
										// The result object is written back to a JSON string
										// because OrderData.parseMsg takes a string.
										result = OM.writeValueAsString(rm.getResult());
										if (OrderData.parseMsg(result) != null) {
											alreadyGoOrderList = OrderData
													.parseMsg(result);
											// An empty list still gets an adapter, so the list is
											// not null and is not requested again.
											if (alreadyGoOrderList.size() == 0) {
												Toast.makeText(getActivity(),
														"您没有已完成订单!",
														Toast.LENGTH_SHORT)
														.show();
											}
											alreadyGoAdapter = new AlreadyDoneAdapter(
													getActivity(),
													alreadyGoOrderList, userId);
											listView.setAdapter(alreadyGoAdapter);
										} else {
											Toast.makeText(getActivity(),
													"您没有已完成订单!",
													Toast.LENGTH_SHORT).show();
										}

									}
								} else {
									Toast.makeText(getActivity(), "服务器故障!",
											Toast.LENGTH_SHORT).show();
								}

							} catch (JsonParseException e) {
								e.printStackTrace();
							} catch (JsonMappingException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// On a network failure nothing is stored, so the next visibility
							// retries.
							if (proDialog != null && proDialog.isShowing()) {
								proDialog.dismiss();
							}
							Toast.makeText(getActivity(), "网络连接错误",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; it receives the deletion
	 * replies from requestHttp.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Hides the loading dialog for any message, not only deletion replies.
			if (proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
			}
			switch (msg.what) {// 返回码
			case DELETE_USER_CONSUM:
				// A reply bundle without "result" reads as false and counts as a failed delete.
				boolean result = data.getBoolean("result");
				if (result) {
					Toast.makeText(getActivity(), "删除成功!", Toast.LENGTH_SHORT)
							.show();
					// Removes by the index saved in location from the list passed to the adapter,
					// then redraws.
					alreadyGoOrderList.remove(location);
					alreadyGoAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "删除失败!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}

		}

	};
}
