/* Stand-in for the ywl5320 wheel's WheelView: a vertical list that shows the adapter's items around
 * the current one (the current row marked); a tap on a row makes it current and tells the listeners. */
package com.ywl5320.pickaddress.wheel.widget.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ywl5320.pickaddress.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
	/** 同时显示的行数 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int CURRENT_ROW_COLOR = 0x22000000;

	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getItemsCount();
		for (int i = 0; i < count; i++) {
			final int index = i;
			View row = adapter.getItem(i, null, this);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			addView(row);
		}
		currentItem = Math.max(0, Math.min(currentItem, count - 1));
		showRows();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 超出范围的值取最近的一项；当前项改变时通知监听者 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			currentItem = Math.max(0, index);
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showRows();
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** 只显示当前项附近的行，当前行加底色 */
	private void showRows() {
		int count = getChildCount();
		int first = Math.max(0, Math.min(currentItem - VISIBLE_ITEMS / 2, count - VISIBLE_ITEMS));
		for (int i = 0; i < count; i++) {
			View row = getChildAt(i);
			row.setVisibility(i >= first && i < first + VISIBLE_ITEMS ? VISIBLE : GONE);
			row.setSelected(i == currentItem);
			row.setBackgroundColor(i == currentItem ? CURRENT_ROW_COLOR : Color.TRANSPARENT);
		}
	}
}
