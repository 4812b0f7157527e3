/*
 * Shows the order's subject, description, amount and number passed in the intent. On tap it hands
 * them to the payment service and sets the status label from what pay returns.
 */
package com.cyriza.gohome.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.cyriza.gohome.R;
import com.umeng.analytics.MobclickAgent;

import pay.PayService;

/**
 * 支付订单：显示订单，交给支付服务
 */
public class PayActivity extends Activity_Act implements View.OnClickListener {

	private String subject;
	private String body;
	private String price;
	private String orderId;
	private TextView pay_text_state;
	/**
	 * Created once per activity and reused on each tap.
	 */
	private PayService payService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay);
		subject = getIntent().getStringExtra("subject");
		body = getIntent().getStringExtra("body");
		// Kept as the given string; the same text is shown and passed to pay.
		price = getIntent().getStringExtra("price");
		orderId = getIntent().getStringExtra("orderId");
		((TextView) findViewById(R.id.tv_title)).setText("支付订单");
		((TextView) findViewById(R.id.pay_text_subject)).setText(subject);
		((TextView) findViewById(R.id.pay_text_body)).setText(body);
		((TextView) findViewById(R.id.pay_text_price)).setText("金额：" + price + "元");
		((TextView) findViewById(R.id.pay_text_orderId)).setText("订单号：" + orderId);
		pay_text_state = (TextView) findViewById(R.id.pay_text_state);
		findViewById(R.id.pay_btn_pay).setOnClickListener(this);
		payService = new PayService(this);
	}

	@Override
	public void onClick(View v) {
		// Only a result equal to PayService.PAID counts as paid; anything else, null included,
		// leaves the order waiting and shows a toast. Each tap repeats the payment call.
		if (PayService.PAID.equals(payService.pay(subject, body, price, orderId))) {
			pay_text_state.setText("已付款");
		} else {
			pay_text_state.setText("待付款");
			Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PayActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayActivity");
		MobclickAgent.onPause(this);
	}
}
