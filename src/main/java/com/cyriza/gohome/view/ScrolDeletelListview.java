/*
 * Behaves exactly as a ListView; both constructors only forward their arguments to the parent.
 */
package com.cyriza.gohome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 收藏列表
 */
public class ScrolDeletelListview extends ListView {

	public ScrolDeletelListview(Context context) {
		super(context);
	}

	public ScrolDeletelListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
