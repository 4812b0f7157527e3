/*
 * Pages through album images exactly as GuidanceAdapter does, adding nothing.
 */
package com.cyriza.gohome.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * 相册的图片翻页，与引导页的一样
 */
public class AlbumAdapter extends GuidanceAdapter {

	public AlbumAdapter(List<ImageView> imageViews) {
		super(imageViews);
	}
}
