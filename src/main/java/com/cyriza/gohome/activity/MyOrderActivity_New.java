/*
 * Holds two order pages in a ViewPager with one tab label for each. Tapping a label switches the
 * page, and each page change recolours the labels. The pages are a fixed pair of fragment
 * instances made with the activity, and the activity registers itself on the shared activity
 * stack.
 */
package com.cyriza.gohome.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyriza.gohome.ActivityManager;
import com.cyriza.gohome.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的订单：待付款(WaitPayFragment)与已完成(AlreadyDoneFragment)两页
 */
public class MyOrderActivity_New extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private TextView[] tabs;
	/**
	 * The index order matches the tabs: 0 is waiting for payment, 1 is completed. The adapter
	 * hands out these same instances.
	 */
	private Fragment[] fragments = { new WaitPayFragment(),
			new AlreadyDoneFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myorder_new);
		// Registered here so that stack operations such as finishAllActivity include this page.
		ActivityManager.getAppManager().addActivity(this);

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("我的订单");
		// The order must match fragments, because onPageSelected colours tabs by index.
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_wait_pay),
				(TextView) findViewById(R.id.tv_already_done) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}

		viewPager = (ViewPager) findViewById(R.id.order_viewPager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.length;
			}

			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}
		});
		// The labels keep their layout colours until the first page change, since nothing colours
		// them here.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyOrderActivity_New");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyOrderActivity_New");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// A plain finish(); the stack drops this entry the next time it prunes finishing
			// activities.
			finish();
			break;
		case R.id.tv_wait_pay:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_already_done:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// The selected tab takes the theme text colour and the others turn grey.
			tabs[i].setTextColor(i == position ? getResources().getColor(
					R.color.textView_text_color) : Color.parseColor("#999999"));
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
