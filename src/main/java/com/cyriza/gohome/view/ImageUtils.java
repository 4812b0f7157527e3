/*
 * Starts the system camera or the image picker for a result; the calling activity gets the answer
 * in onActivityResult under the matching request code.
 */
package com.cyriza.gohome.view;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 取头像图片：拍照或从相册选择
 */
public class ImageUtils {
	/**
	 * Request codes given to startActivityForResult; onActivityResult receives the same value back
	 * and can tell the two sources apart.
	 */
	private static final int GET_IMAGE_BY_CAMERA = 5001;
	private static final int GET_IMAGE_FROM_PHONE = 5002;

	public static void openCameraImage(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
	}

	public static void openLocalImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, GET_IMAGE_FROM_PHONE);
	}
}
