/*
 * Builds a full-size ImageView for each ADInfo position and leaves loading its image to the
 * AdClickListener. A tap on a page is reported back to that same listener with the item, its index
 * and the view.
 */
package com.dornenex.pai.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One ImageView page per ADInfo; a click reports the item and its position.
 */
class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

	final ImageCycleView cycleView;
	private Context context;
	private ArrayList<ADInfo> infos;
	private AdClickListener listener;

	ImagePagerAdapter(ImageCycleView cycleView, Context context, ArrayList<ADInfo> infos, AdClickListener listener) {
		this.cycleView = cycleView;
		this.context = context;
		this.infos = infos;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the ImageView itself as the page key.
		return view == object;
	}

	// 每次新建ImageView：循环时同一项可能同时出现在两页
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The index rides on the view, so the one shared click handler can find its item.
		imageView.setTag(position);
		imageView.setOnClickListener(this);
		listener.loadImage(infos.get(position).getUrl(), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onClick(View v) {
		// Reads back the index set in instantiateItem.
		int pos = (Integer) v.getTag();
		listener.onAdClick(infos.get(pos), pos, v);
	}
}
