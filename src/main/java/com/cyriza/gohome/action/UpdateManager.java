/*
 * Asks the user whether to update, downloads the package on a background thread while a progress
 * dialog tracks it, then hands the file to the system installer. UI work is posted to the main
 * looper. The caller's Handler gets the end message once per run, whichever way the flow ends:
 * declined, installed or failed.
 */
package com.cyriza.gohome.action;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新：询问后下载安装包并交给系统安装。
 * 流程结束（取消、已交给安装程序或下载失败）时向调用方的 Handler 发送 what = 7。
 */
public class UpdateManager {
	private static final int UPDATE_END = 7;

	private Context mContext;
	/**
	 * Bound to the main looper so the download thread can update the dialog and show toasts.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private ProgressDialog progressDialog;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdateInfo(final String url, final Handler handler) {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新")
				.setMessage("有最新的软件包哦，下载完毕后请点击安装！")
				.setCancelable(false)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApk(url, handler);
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(UPDATE_END);
					}
				}).show();
	}

	private void downloadApk(final String url, final Handler handler) {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
		File dir = mContext.getExternalFilesDir(null);
		// Falls back to the internal cache directory when getExternalFilesDir returns null; the
		// fixed name means each download overwrites the last one.
		final File apkFile = new File(dir != null ? dir : mContext.getCacheDir(), "gohome_update.apk");
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apkFile);
					byte[] buf = new byte[8192];
					int count = 0, n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						count += n;
						if (length > 0) {
							// Multiplies as a long so large files don't overflow an int: 4,096,000
							// of 8,192,000 bytes gives 50. The step is skipped when the length is
							// unknown (-1), so the bar stays at 0.
							final int progress = (int) (count * 100L / length);
							mainHandler.post(new Runnable() {
								public void run() {
									progressDialog.setProgress(progress);
								}
							});
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					// Set only after every byte is written and the streams are closed; any
					// exception leaves it false.
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean done = ok;
				mainHandler.post(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						if (done) {
							installApk(apkFile);
						} else {
							Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
						}
						// Sent after the install attempt or the failure toast, so it goes out in
						// both outcomes.
						handler.sendEmptyMessage(UPDATE_END);
					}
				});
			}
		}.start();
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		// Starting an activity from a non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (RuntimeException e) {
			Toast.makeText(mContext, "无法打开安装程序", Toast.LENGTH_SHORT).show();
		}
	}
}
