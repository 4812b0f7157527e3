/*
 * Draws a two-state switch from two bitmaps. The background sets the view's size, and the slider
 * is drawn at the right edge when on and at the left edge when off. Lifting a finger anywhere on
 * the view calls performClick, which flips the state, redraws and tells the listener. Until
 * setImagesResID has been called, the view measures like a plain View and draws nothing.
 */
package com.cyriza.gohome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关：背景图上的滑块在右为开、在左为关，点击切换并通知监听器。初始为开。
 */
public class ToggleView extends View {
	private Bitmap backgroundBitmap;
	private Bitmap slideBitmap;
	/**
	 * Starts as true, so the slider first appears at the right.
	 */
	private boolean currentToggleState = true;
	private OnToggleStateChangeListener listener;

	public ToggleView(Context context) {
		super(context);
	}

	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置背景图和滑块图
	 */
	public void setImagesResID(int backgroundResID, int slideResID) {
		backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundResID);
		slideBitmap = BitmapFactory.decodeResource(getResources(), slideResID);
		// requestLayout is needed because a new background changes the measured size; invalidate
		// redraws with the new images.
		requestLayout();
		invalidate();
	}

	public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
		this.listener = listener;
	}

	public boolean getCurrentToggleState() {
		return currentToggleState;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (backgroundBitmap == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// The size is the bitmap's pixel size, and the parent's constraints in the specs are
			// ignored.
			setMeasuredDimension(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (backgroundBitmap != null) {
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		}
		if (slideBitmap != null) {
			// With a 100 px background and a 40 px slider, on draws the slider at x = 60 and off
			// draws it at x = 0.
			int left = currentToggleState ? getWidth() - slideBitmap.getWidth() : 0;
			canvas.drawBitmap(slideBitmap, left, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the up event toggles, so one press and release counts once.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Returning true claims the whole gesture, which is what lets the later up event reach
		// this view.
		return true;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener is called, so the listener receives the new value.
		currentToggleState = !currentToggleState;
		invalidate();
		if (listener != null) {
			listener.onToggleState(currentToggleState);
		}
		// The parent call then fires any OnClickListener and sends the accessibility click event.
		return super.performClick();
	}
}
