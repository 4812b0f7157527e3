/*
 * Shows a web page whose address comes in the "url" intent extra, with a loading dialog and a
 * progress bar. The dialog is shown in onCreate and dismissed when the first page finishes. After
 * that, isFirst, which both WebViewClient callbacks share, hands dismissal over to later page
 * starts. The progress bar follows the load progress reported by WebChromeClient. The back key
 * walks the web history first. Both back paths end in isHasActivity, which opens Index_New when
 * the manager's stack size is 1.
 */
package com.cyriza.gohome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.cyriza.gohome.R;
import com.cyriza.gohome.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 通知消息web页面展示
 */
public class PushWebView extends Activity_Act implements View.OnClickListener {
	private Button btn_back_web;
	private ProgressBar progressBar;
	// 显示加载动画
	private Dialog dialog;
	private WebView webView;
	private WebSettings settings;
	private String url;
	/**
	 * True until the first page finishes loading, then false for the rest of the activity's life.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_webview);
		initConfig();
		initView();
		// The dialog is created in initConfig, so initConfig must run before this check.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		url = getIntent().getStringExtra("url");
		settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSaveFormData(true);
		settings.supportMultipleWindows();
		settings.setDefaultFontSize(15);
		// This later call decides the setting, so the wide viewport ends up off.
		settings.setUseWideViewPort(false);
		webView.requestFocusFromTouch();
		// A null or empty url loads nothing, so the dialog is dismissed.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			dialog.dismiss();
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Below 100 it is shown again if it was hidden and its
				// progress is updated.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (View.VISIBLE != progressBar
							.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 加载完所有的html时调用
				super.onPageFinished(view, url);
				// Only the first finished page dismisses the dialog and clears isFirst. Pages
				// after that rely on onPageStarted.
				if (isFirst) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					isFirst = false;
				}

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 加载html时调用
				super.onPageStarted(view, url, favicon);
				// While isFirst is true, the dialog stays up through every page start, including
				// redirects. After that, any new navigation dismisses a dialog that is still
				// showing.
				if (!isFirst) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PushWebView"); // 统计页面
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "NotificationToPushWebView");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PushWebView");
		MobclickAgent.onPause(this);// 友盟统计
	}

	@Override
	protected void onDestroy() {
		// left before the first page finished: the dialog goes with the page
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		webView = (WebView) findViewById(R.id.webView);
	}

	private void initConfig() {
		btn_back_web = (Button) findViewById(R.id.btn_back_web);
		btn_back_web.setVisibility(View.VISIBLE);
		btn_back_web.setOnClickListener(this);
		dialog = LoadingDialog.createLoadingDialog(this, "正在加载中...");
	}

	/**
	 * 返回键：网页可后退时后退，否则关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				isHasActivity();

			}
			// The back key is always consumed here, so the default handling never runs for it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void isHasActivity() {
		// A stack size of 1 means finishing would leave no screen of the app, so Index_New is
		// started before this activity is finished.
		if (activityManager.getStackSize() == 1) {
			Intent intent = new Intent(PushWebView.this, Index_New.class);
			startActivity(intent);
			activityManager.finishActivity();
		} else {
			activityManager.finishActivity();
		}
	}

	@Override
	public void onClick(View v) {
		// The title-bar button goes straight to isHasActivity and skips the web history, unlike
		// the back key.
		switch (v.getId()) {
		case R.id.btn_back_web:
			isHasActivity();
			break;
		}
	}
}
