/*
 * Reads this app's own version code and version name from the package manager, returning -1 or an
 * empty string when the lookup fails.
 */
package com.cyriza.gohome.action;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 读取本应用的版本号和版本名
 */
public class Detection_Version {

	public static int getVerCode(Context context) {
		try {
			// Flags 0 asks for no extra package details; only the version fields are read.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
