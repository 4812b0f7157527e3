/*
 * Shows the signed-in user's profile (avatar, nickname, ID and phone number) from the user info
 * held by the application, or from the cache when the application holds none. onCreate runs
 * initConfig, which fills bUserInfor, before initViews binds the views and calls showDate.
 * onResume re-reads the info and redraws on every resume after the first. Taps on the avatar or
 * the phone row open the edit screen, and logout opens the login screen and clears the cached user
 * info.
 */
package com.cyriza.gohome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyriza.gohome.R;
import com.cyriza.gohome.application.InitMapSDKApplication;
import com.cyriza.gohome.cache.MerchantCache;
import com.cyriza.gohome.view.CircularImage;
import com.cyriza.gohome.vo.BUserInfor;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;

/**
 * 个人资料
 * 
 */
public class PersonInfoActivity_New extends Activity_Act implements
		View.OnClickListener {

	private static final String TAG = "PersonInfoActivity_New";
	private InitMapSDKApplication application;
	private ImageButton btn_back;
	private TextView title;
	private Button btn_right;
	// 用户头像
	private CircularImage iv_head_portrait;
	private FinalBitmap finalBitmap;
	private String headPortrait;
	// Id号
	private TextView userinfo_data_name;
	private TextView tv_userinfo_Id;
	private String nickName;
	private TextView tv_userinfo_nickName;
	private BUserInfor bUserInfor;
	private TextView tv_userinfo_tel;
	// 可以编辑
	private TextView tv_Can_Edit;
	// 注销登录
	private Button btn_userinfo_login;
	/**
	 * False until the first onResume, then true for good. The first resume comes straight after
	 * onCreate, which has already drawn the data, so that resume skips the redraw.
	 */
	private boolean isif = false;
	private MerchantCache merchantCache;
	private RelativeLayout rl_modify_by_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_data_new);
		initConfig();
		initViews();
	}

	@Override
	protected void onResume() {
		if (isif) {
			// Later resumes, such as coming back from ModifyPersonInfoActivity, take the
			// application's current info, so changes stored there show up here.
			bUserInfor = application.getBinfo();
			showDate();
		} else {
			isif = true;
		}
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this);
	}

	private void initConfig() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_right = (Button) findViewById(R.id.btn_right);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("个人资料");
		btn_right.setBackgroundDrawable(null);
		btn_back.setVisibility(View.VISIBLE);
		application = (InitMapSDKApplication) getApplication();

		// Loads the avatar with at most 3 loader threads and shows the same drawable while loading
		// and when loading fails.
		finalBitmap = FinalBitmap.create(getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configLoadingImage(R.drawable.image_failure_h);
		finalBitmap.configLoadfailImage(R.drawable.image_failure_h);

		merchantCache = new MerchantCache(this);
		// The user info held by the application is the source that showDate reads from. When the
		// application holds none (it was restarted on this screen), the cached one is put there, as
		// Index_New does.
		if (application.getBinfo() == null) {
			application.setBinfo(merchantCache.getBUserInfoVo_New());
		}
		// If the cache also has nothing, bUserInfor keeps its previous value.
		if (application.getBinfo() != null) {
			bUserInfor = application.getBinfo();
		}
	}

	private void initViews() {
		iv_head_portrait = (CircularImage) findViewById(R.id.userinfo_data_user_face);

		userinfo_data_name = (TextView) findViewById(R.id.userinfo_data_name);
		tv_userinfo_Id = (TextView) findViewById(R.id.userinfo_data_name);

		tv_userinfo_nickName = (TextView) findViewById(R.id.userinfo_data_ifedit);
		tv_userinfo_tel = (TextView) findViewById(R.id.userinfo_data_account);
		btn_userinfo_login = (Button) findViewById(R.id.userinfo_data_out_login);
		tv_Can_Edit = (TextView) findViewById(R.id.userinfo_data_ifedit);

		rl_modify_by_tel = (RelativeLayout) findViewById(R.id.rl_modify_by_tel);

		btn_userinfo_login.setOnClickListener(this);
		rl_modify_by_tel.setOnClickListener(this);
		iv_head_portrait.setOnClickListener(this);
		// showDate reads bUserInfor and finalBitmap, which is why onCreate calls initConfig before
		// initViews.
		showDate();
	}

	/**
	 * Each field is written only when its value is present, so an empty or null value leaves the
	 * view's current text as it is. For example, a user ID of 123 is shown as "ID:123".
	 */
	private void showDate() {
		if (!TextUtils.isEmpty(bUserInfor.getHeadPortrait())) {
			headPortrait = bUserInfor.getHeadPortrait();
			finalBitmap.display(iv_head_portrait, headPortrait);
		}
		if (!TextUtils.isEmpty(bUserInfor.getNickName())) {
			nickName = bUserInfor.getNickName();
			tv_userinfo_nickName.setText(nickName);
		}
		if (bUserInfor.getUserId() != null) {
			userinfo_data_name.setText("ID:" + bUserInfor.getUserId().toString());
		}
		if (bUserInfor.getPhoneNo() != null) {
			// Appending "" turns the phone value into a String for setText.
			tv_userinfo_tel.setText(bUserInfor.getPhoneNo() + "");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);// 友盟统计
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// 编辑个人信息
		case R.id.userinfo_data_user_face:
		case R.id.rl_modify_by_tel:
			pageChange(ModifyPersonInfoActivity.class);
			break;
		// 注销
		case R.id.userinfo_data_out_login:
			// The login screen is started first, then the managed activities are finished, and the
			// cached user info is cleared last.
			Intent intent = new Intent(PersonInfoActivity_New.this,
					UserLogin_New.class);
			startActivity(intent);

			activityManager.finishAllActivity();

			merchantCache.cleanUserInfoVo_New();
			break;
		}
	}

	/**
	 * Opens the given activity with no extras. This screen stays underneath it, so onResume
	 * redraws the data on return.
	 */
	private void pageChange(Class clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);

	}
}
