/*
 * Feeds a list of strings to a wheel picker, one row per index. It also keeps every distinct row
 * view the wheel asks for, so callers can reach those views through getTestViews.
 */
package com.cyriza.gohome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ywl5320.pickaddress.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的文字列表；记下建出的每一行，供调用方调整选中行的字号
 */
public class MyWheelAdpater extends AbstractWheelTextAdapter {
	private List<String> list;
	private ArrayList<View> testViews = new ArrayList<View>();

	public MyWheelAdpater(Context context, List<String> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.get(index);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = super.getItem(index, convertView, parent);
		// Views use identity for equals, so a recycled view that is handed back is not added a
		// second time; the list grows only with new view objects.
		if (!testViews.contains(view)) {
			testViews.add(view);
		}
		return view;
	}

	/**
	 * Returns the live list, not a copy, so callers also see views added later.
	 */
	public ArrayList<View> getTestViews() {
		return testViews;
	}
}
