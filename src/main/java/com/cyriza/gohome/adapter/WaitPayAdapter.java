/*
 * Binds a list of unpaid orders to rows that show order details, a nested list of booked services,
 * and buttons to pay, open the merchant page or cancel. Tapping a row expands or collapses its
 * detail sections. Cancelling shows a loading dialog, posts a JSON request through RequestHttp and
 * remembers the row position in location. The reply comes back to mHandler, which dismisses the
 * dialog, removes that order from the shared list on success and refreshes the list.
 */
package com.cyriza.gohome.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyriza.gohome.R;
import com.cyriza.gohome.activity.DetailActivity;
import com.cyriza.gohome.activity.PayActivity;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.cyriza.gohome.util.RequestHttp;
import com.cyriza.gohome.utils.DateUtilsGhome;
import com.cyriza.gohome.view.MyListView;
import com.cyriza.gohome.vo.OrderInfo;
import com.cyriza.gohome.vo.OrderInfo.Service;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/* 待付款订单列表的BaseAdapter */
public class WaitPayAdapter extends BaseAdapter {

	private List<OrderInfo> waitPayOrderList;
	private Context context;
	private RequestHttp requestHttp;
	private Dialog dialog;
	private int userId;
	/**
	 * Holds the position of the latest cancel click until mHandler gets the reply; -1 means no
	 * cancel is pending.
	 */
	private int location = -1;// 点击取消订单时表示订单位置
	private Handler handler;
	/**
	 * Shared by every row, but each click recomputes it from that row's own visibility, so its
	 * value between clicks does not matter.
	 */
	private boolean isVisible = true;// 用来控制界面的展开与收缩

	/**
	 * Request code passed to postHttp and matched again as msg.what in mHandler.
	 */
	protected static final int CANCEL_ORDER = 0;// 取消预订

	public WaitPayAdapter(Context context, List<OrderInfo> waitPayOrderList,
			int userId, Handler handler) {
		this.waitPayOrderList = waitPayOrderList;
		// Field initializers run before the constructor body, so mHandler is already built when it
		// is handed to RequestHttp here.
		this.requestHttp = new RequestHttp(context, mHandler);
		this.handler = handler;
		this.context = context;
		this.userId = userId;
		// One loading dialog per adapter, shared by the cancel buttons of all rows.
		if (dialog == null)
			dialog = LoadingDialog.createLoadingDialog(context, "正在取消预约...请稍等");
	}

	@Override
	public int getCount() {
		// A null order list counts as empty, so the ListView shows no rows.
		return waitPayOrderList == null ? 0 : waitPayOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return waitPayOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// New rows are inflated once and their child views cached in a ViewHolder; recycled rows
		// reuse it through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_wait_pay_order, null);

			holder = new ViewHolder();

			holder.tv_orderNo = (TextView) convertView
					.findViewById(R.id.tv_orderNo);
			holder.tv_merchantName = (TextView) convertView
					.findViewById(R.id.tv_merchantName);
			holder.tv_predetermine_Time = (TextView) convertView
					.findViewById(R.id.tv_predetermine_Time);
			holder.tv_consume_Time = (TextView) convertView
					.findViewById(R.id.tv_consume_Time);
			holder.tv_totalPrice = (TextView) convertView
					.findViewById(R.id.tv_totalPrice);
			holder.tv_state_waitPay = (TextView) convertView
					.findViewById(R.id.tv_state_waitPay);
			holder.tv_consume_code = (TextView) convertView
					.findViewById(R.id.tv_consume_code);
			holder.inner_listView = (MyListView) convertView
					.findViewById(R.id.inner_listView);
			holder.btn_payOrder = (Button) convertView
					.findViewById(R.id.btn_payOrder);
			holder.btn_view_merchant = (Button) convertView
					.findViewById(R.id.btn_view_merchant);
			holder.btn_cancelOrder = (Button) convertView
					.findViewById(R.id.btn_cancel_order);
			holder.ll_orderNo = (LinearLayout) convertView
					.findViewById(R.id.ll_orderNo);
			holder.iv_arrow_order = (ImageView) convertView
					.findViewById(R.id.iv_arrow_order);
			holder.ll_predetermine_Time = (LinearLayout) convertView
					.findViewById(R.id.ll_predetermine_Time);
			holder.ll_total_price = (LinearLayout) convertView
					.findViewById(R.id.ll_total_price);
			holder.rl_purchase_service = (LinearLayout) convertView
					.findViewById(R.id.ll_purchase_service);
			holder.ll_consume_code = (LinearLayout) convertView
					.findViewById(R.id.ll_consume_code);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// orderNo and agritainmentName must be non-null, or toString throws while binding.
		holder.tv_orderNo.setText(waitPayOrderList.get(position).orderNo
				.toString());
		holder.tv_merchantName
				.setText(waitPayOrderList.get(position).agritainmentName
						.toString());

		holder.tv_predetermine_Time
				.setText(DateUtilsGhome.Millisecond2DateString(
						waitPayOrderList.get(position).predeterminedTime)
						.toString());

		// Shows the same predeterminedTime as the booking-time field.
		holder.tv_consume_Time.setText(DateUtilsGhome
				.Millisecond2DateString(waitPayOrderList.get(position).predeterminedTime));

		holder.tv_totalPrice.setText(String
				.valueOf(waitPayOrderList.get(position).totalPrice));

		List<Service> services = waitPayOrderList.get(position).userPredetermineServiceInfors;
		// A fresh InnerAdapter is built on every bind, so a recycled row always shows the services
		// of its current order.
		InnerAdapter adapter = new InnerAdapter(services);
		holder.inner_listView.setAdapter(adapter);

		// Final copy so the click listener can reach this row's views.
		final ViewHolder clickHolder = holder;
		/* 处理订单折叠 */
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the order-number section is hidden, this click expands the row, for example
				// GONE gives true and shows the pull-up arrow; otherwise it collapses.
				isVisible = clickHolder.ll_orderNo.getVisibility() != View.VISIBLE;// 按本行的状态
				if (isVisible) {
					clickHolder.iv_arrow_order
							.setImageResource(R.drawable.ic_pull_up);
				} else {
					clickHolder.iv_arrow_order
							.setImageResource(R.drawable.arrow_order);
				}

				showHideMenu(isVisible, clickHolder.ll_orderNo,
						clickHolder.ll_predetermine_Time,
						clickHolder.ll_total_price,
						clickHolder.rl_purchase_service,
						clickHolder.inner_listView, clickHolder.ll_consume_code);
				// Tells the ListView to bind and lay out rows again, since this row's height has
				// changed.
				notifyDataSetChanged();
				// Flipped after use; the next click recomputes it anyway.
				isVisible = !isVisible;
			}
		});

		/* 支付订单 */
		holder.btn_payOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 启动支付界面
				Intent intent = new Intent(context, PayActivity.class);
				// PayActivity receives the merchant name as subject, a fixed body text, totalPrice
				// as a string and the order number as orderId.
				intent.putExtra("subject",
						waitPayOrderList.get(position).agritainmentName
								.toString());
				intent.putExtra("body", "篝火农家乐");
				intent.putExtra("price", String
						.valueOf(waitPayOrderList.get(position).totalPrice));
				intent.putExtra("orderId",
						waitPayOrderList.get(position).orderNo);
				context.startActivity(intent);

			}
		});

		/* 进入商家详情页面 */
		holder.btn_view_merchant.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, DetailActivity.class);
				// DetailActivity reads the merchant id under the key "AgritainmentId".
				intent.putExtra("AgritainmentId",
						waitPayOrderList.get(position).agritainmentId);
				context.startActivity(intent);

			}
		});

		/* 取消订单 */
		holder.btn_cancelOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays open until mHandler handles the CANCEL_ORDER reply.
				if (!dialog.isShowing())
					dialog.show();
				location = position;
				/* 请求网络，取消订单 */
				AjaxParams params = new AjaxParams();
				String jsonData;
				JSONObject jsonStatus = new JSONObject();
				JSONObject json = new JSONObject();

				// If a put throws, the exception is only printed and json keeps what was built so
				// far.
				try {
					jsonStatus.put("orderNo",
							waitPayOrderList.get(position).orderNo);
					json.put("parameters", jsonStatus);
				} catch (JSONException e) {

					e.printStackTrace();
				}

				// Gives a body such as {"parameters":{"orderNo":...}}, sent as the "json" form
				// field.
				jsonData = json.toString();

				if (!TextUtils.isEmpty(jsonData)) {
					params.put("json", jsonData);
					// RequestHttp reports the outcome to mHandler as a message whose what is
					// CANCEL_ORDER.
					requestHttp
							.postHttp(
									"http://www.shop.example/NJLDQProject2/userPersonalCenter-cancelPredetermine.action",
									params, CANCEL_ORDER);
				}
			}
		});

		return convertView;
	}

	/**
	 * Expanding shows the order number, booking time, total price, service header and service
	 * list; the consume-code section is set to GONE in both branches.
	 */
	private void showHideMenu(boolean isVisible, LinearLayout ll_orderNo,
			LinearLayout ll_predetermine_Time, LinearLayout ll_total_price,
			LinearLayout rl_purchase_service, ListView inner_listView,
			LinearLayout ll_consume_code) {
		if (isVisible) {
			ll_orderNo.setVisibility(View.VISIBLE);
			ll_predetermine_Time.setVisibility(View.VISIBLE);
			ll_total_price.setVisibility(View.VISIBLE);
			rl_purchase_service.setVisibility(View.VISIBLE);
			inner_listView.setVisibility(View.VISIBLE);
			ll_consume_code.setVisibility(View.GONE);
		} else {
			ll_orderNo.setVisibility(View.GONE);
			ll_predetermine_Time.setVisibility(View.GONE);
			ll_total_price.setVisibility(View.GONE);
			rl_purchase_service.setVisibility(View.GONE);
			inner_listView.setVisibility(View.GONE);
			ll_consume_code.setVisibility(View.GONE);
		}

	}

	/* InnerlistView Adapter */
	class InnerAdapter extends BaseAdapter {

		/**
		 * May be null; getCount then returns 0.
		 */
		List<Service> services;

		public InnerAdapter(List<Service> services) {
			this.services = services;
		}

		@Override
		public int getCount() {

			return services == null ? 0 : services.size();
		}

		@Override
		public Object getItem(int position) {
			return services.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.inner_listview, null);
				holder = new Holder();
				holder.tv_service_Name = (TextView) convertView
						.findViewById(R.id.tv_service_Name);
				holder.tv_service_count = (TextView) convertView
						.findViewById(R.id.tv_service_count);
				holder.tv_unit_price = (TextView) convertView
						.findViewById(R.id.tv_unit_price);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Builds each line as name, dash, count and unit price; for example,
			// predeterminedNumber 2 gives "  ×  2".
			holder.tv_service_Name.setText(services.get(position).serviceName
					.toString()
					+ "——");
			holder.tv_service_count.setText("  ×  "
					+ String.valueOf(services.get(position).predeterminedNumber));

			holder.tv_unit_price.setText(String
					.valueOf(services.get(position).price));

			return convertView;
		}

		class Holder {
			TextView tv_service_Name;
			TextView tv_service_count;
			TextView tv_unit_price;
		}

	}

	/* 网络请求 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CANCEL_ORDER:
				// Bundle.getBoolean returns false for a missing key, so a reply without "result"
				// counts as a failure.
				boolean result = msg.getData().getBoolean("result");
				if (dialog.isShowing())
					dialog.dismiss();
				if (result) {
					Toast.makeText(context, "取消预约成功", Toast.LENGTH_LONG).show();
					// Removes the order at the stored position from the same list the caller
					// passed in, so the caller's list shrinks too.
					waitPayOrderList.remove(location);
					location = -1;
					notifyDataSetInvalidated();
					break;
				}
				// Reset on failure as well, so a later reply cannot act on a stale position.
				location = -1;
				Toast.makeText(context, "取消预约失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	static class ViewHolder {
		TextView tv_orderNo;// 订单号
		TextView tv_merchantName;// 商家名称
		TextView tv_predetermine_Time;// 预订时间
		TextView tv_consume_Time;// 消费时间
		TextView tv_totalPrice;// 消费金额
		TextView tv_state_waitPay;// 待付款
		TextView tv_consume_code;// 订单消费码
		Button btn_payOrder;// 立即支付按钮
		Button btn_cancelOrder;// 取消订单
		MyListView inner_listView;
		Button btn_view_merchant;
		LinearLayout ll_orderNo;
		ImageView iv_arrow_order;
		LinearLayout ll_predetermine_Time;
		LinearLayout ll_total_price;
		LinearLayout rl_purchase_service;
		LinearLayout ll_consume_code;

	}

}
