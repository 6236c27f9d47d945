/*
 * Callbacks supplied by the carousel's user, which receive the clicked item's ADInfo, position and
 * view, and load each image URL into an ImageView.
 */
package com.dornenex.pai.widget;

import android.view.View;
import android.widget.ImageView;

/**
 * 轮播图的点击与加载图片回调
 */
public interface AdClickListener {

	void onAdClick(ADInfo info, int pos, View v);

	void loadImage(String url, ImageView imageView);
}
