/*
 * A mutable pair of int dimensions, both 0 until set.
 */
package com.cyriza.gohome.vo;

/**
 * 屏幕尺寸
 */
public class Common {
	private int width;
	private int height;

	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
}
