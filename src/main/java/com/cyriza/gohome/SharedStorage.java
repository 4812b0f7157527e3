/*
 * Returns the app's private cache preferences file by a fixed name, so every caller shares the
 * same store.
 */
package com.cyriza.gohome;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存用的 SharedPreferences 文件
 */
public class SharedStorage {
	private static final String CACHE_NAME = "gohome_cache";

	public static SharedPreferences getCacheSharedPreferences(Context context) {
		return context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
	}
}
