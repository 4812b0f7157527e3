/*
 * Lets a signed-in user view their profile and change its phone number, and also offers log out.
 * onCreate runs initConfig before initViews, because initViews needs the application, cache and
 * image loader created there. initViews then fills the screen from the application's user info,
 * falling back to the cached copy. Saving validates the typed number and posts it as JSON through
 * RequestHttp, whose reply is handled in handleMessage, which updates the cache and the
 * application and closes the screen. The text watcher caps input at 11 characters and hides the
 * save button when the number matches the stored one.
 */
package com.cyriza.gohome.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyriza.gohome.R;
import com.cyriza.gohome.application.InitMapSDKApplication;
import com.cyriza.gohome.cache.MerchantCache;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.cyriza.gohome.util.CommonUtil;
import com.cyriza.gohome.util.RequestHttp;
import com.cyriza.gohome.view.CircularImage;
import com.cyriza.gohome.view.ImageUtils;
import com.cyriza.gohome.vo.BUserInfor;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPersonInfoActivity extends Activity_Act implements
		View.OnClickListener, Handler.Callback, TextWatcher {
	private static final String TAG = "ModifyPersonInfoActivity";
	private ImageButton btn_back;
	private TextView title;
	private Button btn_right;
	private EditText et_userinfo_data_account;
	private EditText et_userinfo_tel;
	private FinalBitmap finalBitmap;
	private CircularImage civ_user_face;
	private TextView userinfo_data_name;
	private TextView userinfo_data_ifedit;

	private MerchantCache merchantCache;
	private RequestHttp requestHttp;
	private Handler handler;
	private AjaxParams params;

	/**
	 * Copied from the stored user info in initViews; phoneNo is the number each edit is compared
	 * against.
	 */
	private String nickName;
	private String phoneNo;
	private String headPortrait;
	/**
	 * The number as typed when save was pressed; goJson sends this value.
	 */
	private String tel_number;

	/**
	 * The user info loaded at startup; handleMessage copies its fields into binfo.
	 */
	private BUserInfor bUserInfor;
	private InitMapSDKApplication application;
	/**
	 * A fresh object that receives the updated profile after a successful save.
	 */
	private BUserInfor binfo;

	private int userId;
	private InputMethodManager imm;
	private Dialog dialog;
	/**
	 * The last text seen by onTextChanged; afterTextChanged reads it to enforce the length cap.
	 */
	private CharSequence text;
	private CharSequence charSequence;
	private Button btn_saveSetting;
	private int editEnd;
	private int editStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.userinfo_data_new);
		binfo = new BUserInfor();

		initConfig();

		initViews();
		initEvent();

		initData();
	}

	private void initData() {
	}

	private void initEvent() {

		civ_user_face.setOnClickListener(this);
		btn_saveSetting.setOnClickListener(this);
	}

	private void initViews() {
		civ_user_face = (CircularImage) findViewById(R.id.userinfo_data_user_face);
		userinfo_data_name = (TextView) findViewById(R.id.userinfo_data_name);

		findViewById(R.id.iv_test_enter_arrow).setVisibility(View.GONE);
		findViewById(R.id.iv_test_enter_arrow2).setVisibility(View.GONE);
		
		btn_saveSetting=(Button)findViewById(R.id.userinfo_data_out_login);
		// This button is relabelled as log out, and its id is handled by the log-out case in
		// onClick.
		btn_saveSetting.setText("退出登录");

		userinfo_data_ifedit = (TextView) findViewById(R.id.userinfo_data_ifedit);
		et_userinfo_data_account = (EditText) findViewById(R.id.et_userinfo_data_account);
		et_userinfo_data_account.addTextChangedListener(this);

		findViewById(R.id.userinfo_data_account).setVisibility(View.GONE);

		// Looked up with the same id as et_userinfo_data_account, so both fields refer to one
		// EditText.
		et_userinfo_tel = (EditText) findViewById(R.id.et_userinfo_data_account);
		et_userinfo_tel.addTextChangedListener(this);
		et_userinfo_tel.setVisibility(View.VISIBLE);

		// 应用重启后 application 里没有用户信息：同 Index_New 取缓存的
		if (application.getBinfo() == null) {
			application.setBinfo(merchantCache.getBUserInfoVo_New());
		}
		// Still null when neither the application nor the cache holds a user, which leaves the
		// fields empty.
		if (application.getBinfo() != null) {
			
			bUserInfor = application.getBinfo();
			userId = bUserInfor.getUserId();
			nickName = bUserInfor.getNickName();
			headPortrait = bUserInfor.getHeadPortrait();
			phoneNo = bUserInfor.getPhoneNo();
			

			// Loads the avatar from its stored address through the image loader configured in
			// initConfig.
			finalBitmap.display(civ_user_face, headPortrait);
			userinfo_data_ifedit.setText(nickName);
			et_userinfo_data_account.setText(phoneNo);
			userinfo_data_name.setText("ID:" + bUserInfor.getUserId());

		}
	}

	private void initConfig() {

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		btn_right = (Button) findViewById(R.id.btn_right);

		title = (TextView) findViewById(R.id.tv_title);
		title.setText("修改资料");

		btn_right.setBackgroundDrawable(null);
		btn_right.setText("保存");
		btn_right.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		// One loading dialog is reused for every request: updateUserPhone shows it and
		// handleMessage dismisses it.
		dialog = LoadingDialog.createLoadingDialog(this, "请稍后...");

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		application = (InitMapSDKApplication) getApplication();
		finalBitmap = FinalBitmap.create(getApplicationContext());
		// The image loader uses three load threads and the same placeholder image while loading
		// and on failure.
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configLoadingImage(R.drawable.image_failure_h);
		finalBitmap.configLoadfailImage(R.drawable.image_failure_h);

		merchantCache = new MerchantCache(this);

		handler = new Handler(this);
		// RequestHttp is given this handler, whose callback is handleMessage.
		requestHttp = new RequestHttp(this, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ModifyPersonInfoActivity");
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "IndexToModifyPersonInfoActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("ModifyPersonInfoActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Signs the user out of the social login service, then deletes the stored authorization for
	 * the given platform; only the deletion reports back, showing success on status 200 and
	 * failure otherwise.
	 */
	public void cleanData(SHARE_MEDIA plant) {
		UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.login");
		mController.loginout(this, new SocializeListeners.SocializeClientListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int arg0, SocializeEntity arg1) {

			}
		});

		mController.deleteOauth(this, plant, new SocializeListeners.SocializeClientListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, SocializeEntity entity) {
				if (status == 200) {
					Toast.makeText(ModifyPersonInfoActivity.this, "退出登录成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(ModifyPersonInfoActivity.this, "退出登录失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			if (!TextUtils.isEmpty(et_userinfo_tel.getText())) {
				tel_number = et_userinfo_tel.getText().toString();
				if (CommonUtil.isTel(tel_number)) {

					// With no stored number, any valid entry is sent; otherwise the trimmed entry
					// must differ from the stored one.
					if (phoneNo != null) {
						if (!phoneNo.equals(et_userinfo_tel.getText()
								.toString().trim())) {
							updateUserPhone();
						} else {
							Toast.makeText(this, "您没有作任何更改!", Toast.LENGTH_SHORT).show();
						}

					} else {
						updateUserPhone();
					}

				} else {
					Toast.makeText(this, "请输入正确的中国大陆手机号码!", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.userinfo_data_out_login:
			Intent intent = new Intent(this, UserLogin_New.class);

			// The stored companion type picks the social platform to sign out of, wx or qq; any
			// other value skips that step but still clears local data.
			if (merchantCache.getCompanionType().equals("wx")) {
				cleanData(SHARE_MEDIA.WEIXIN);
			} else if (merchantCache.getCompanionType().equals("qq")) {
				cleanData(SHARE_MEDIA.QQ);
			}

			// Local user data is cleared before the login screen starts and every open activity is
			// finished.
			merchantCache.cleanUserInfoVo_New();
			merchantCache.cleanCompanionType();
			startActivity(intent);
			activityManager.finishAllActivity();
			break;

		default:
			break;
		}
	}

	private void updateUserPhone() {

		// The request body is a single form field named json.
		params = new AjaxParams();
		params.put("json", goJson());
		if (!dialog.isShowing()) {
			dialog.show();
		}
		requestHttp.postHttp(
				"http://www.server.example/NJLDQProject2/user-updatePhone.action", params);

	}

	/**
	 * Nests the phone under parameters, e.g. userId 7 and number 13900001111 give
	 * {"userId":7,"parameters":{"phoneNo":"13900001111"}}; a JSON error is only printed, leaving
	 * whatever fields were added before it.
	 */
	private String goJson() {
		JSONObject json = new JSONObject();
		JSONObject jsonTel = new JSONObject();

		try {
			jsonTel.put("phoneNo", tel_number);
			json.put("userId", userId);
			json.put("parameters", jsonTel);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	public void showImagePickDialog() {
		final String title = "获取图片方式";
		// 创建常规选项列表
		final String[] choices = { "拍照", "从手机中选择" };

		new AlertDialog.Builder(this).setTitle(title)
				// 设置标题
				.setItems(choices, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Index 0 opens the camera and index 1 the image picker, so this switch
						// must match the order in choices.
						switch (which) {
						case 0:// 拍照
							ImageUtils.openCameraImage(ModifyPersonInfoActivity.this);
							break;
						case 1:
							ImageUtils.openLocalImage(ModifyPersonInfoActivity.this);// 从手机中选择
							break;
						default:
							break;
						}
					}

				}).setNegativeButton("返回", null).show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();

		switch (msg.what) {
		// The reply carries a boolean named result in its data bundle.
		case 200:// 修改账号
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			boolean result = data.getBoolean("result");
			if (result) {
				// The new profile keeps every field from bUserInfor except the phone, which is
				// taken from the edit box, and it is stored in both the cache and the application
				// so later reads see the change.
				binfo.setCompanionType(bUserInfor.getCompanionType());
				binfo.setCompanionUid(bUserInfor.getCompanionUid());
				binfo.setDeviceToken(bUserInfor.getDeviceToken());
				binfo.setHeadPortrait(bUserInfor.getHeadPortrait());
				binfo.setNickName(bUserInfor.getNickName());
				binfo.setPhoneNo(et_userinfo_tel.getText().toString());
				binfo.setRegisterTime(bUserInfor.getRegisterTime());
				binfo.setUserId(bUserInfor.getUserId());

				merchantCache.setBuserInfoVo_Cache(binfo);
				application.setBinfo(binfo);
				Toast.makeText(this, "资料修改成功!", Toast.LENGTH_SHORT).show();
				activityManager.finishActivity();
			} else {
				Toast.makeText(this, "资料修改失败!", Toast.LENGTH_SHORT).show();
			}
			break;

		// Every other code just closes the dialog; only 505 also reports a network error.
		default:// 请求失败
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (msg.what == 505) {
				Toast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Returning false lets the handler's own handleMessage run as well.
		return false;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Trims input longer than 11 characters: typing a 12th digit after 13900001111 keeps the
		// first 11 and moves the cursor to the end; setText fires the watcher again, but at 11
		// characters this branch is skipped.
		if (text.length() > 11) {
			Toast.makeText(this, "正确的中国大陆手机号码长度为11位！",
					Toast.LENGTH_LONG).show();
			imm.hideSoftInputFromWindow(et_userinfo_tel.getWindowToken(), 0);
			et_userinfo_tel.setText(text.subSequence(0, 11));
			btn_right.setVisibility(View.VISIBLE);
			et_userinfo_data_account
					.setSelection(et_userinfo_tel.getText().length());
		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Acts only at exactly 11 characters: an unchanged number hides save, and a different one
		// shows save and closes the keyboard.
		if (arg0.length() == 11) {
			if (phoneNo != null
					&& et_userinfo_tel.getText() != null
					&& phoneNo.equals(et_userinfo_tel.getText().toString())) {
				btn_right.setVisibility(View.GONE);
			} else {
				btn_right.setVisibility(View.VISIBLE);
				imm.hideSoftInputFromWindow(et_userinfo_tel.getWindowToken(), 0);
			}

		}
		// Stored for afterTextChanged, which reads this field rather than its own Editable
		// argument.
		this.text = arg0;

	}
}
