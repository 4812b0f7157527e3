/*
 * Same as SearchAdapter; it only passes its arguments to the parent constructor.
 */
package com.cyriza.gohome.adapter;

import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * 搜索页区县弹窗的列表，与省份弹窗的一样
 */
public class SearchAdapterMin extends SearchAdapter {

	public SearchAdapterMin(List<String> list, Context context, Handler handler) {
		super(list, context, handler);
	}
}
