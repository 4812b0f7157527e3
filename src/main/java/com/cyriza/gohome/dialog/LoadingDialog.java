/*
 * Builds, in code, a small dialog with no title and a spinner above a message line; callers show
 * and dismiss it themselves.
 */
package com.cyriza.gohome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和提示文字
 */
public class LoadingDialog {

	public static Dialog createLoadingDialog(Context context, String message) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 20 dp of padding in pixels, for example 40 px at density 2.0; the message gets half of
		// that, 20 px, above it.
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView tipText = new TextView(context);
		tipText.setText(message);
		tipText.setPadding(0, padding / 2, 0, 0);
		layout.addView(tipText);

		Dialog dialog = new Dialog(context);
		// The no-title feature must be requested before setContentView, or the call throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		return dialog;
	}
}
