/*
 * Drives the banner carousel on the main sub-page. A click opens the clicked banner's stored link
 * with a view intent. Banner images are shown through the shared image loader instance.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dornenex.pai.widget.ADInfo;
import com.dornenex.pai.widget.AdClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

class AdClickAdapter implements AdClickListener {
	final UISubMain subMainPage;
	
	AdClickAdapter(UISubMain subMainPage){
		this.subMainPage=subMainPage;
	}

	@Override
	public void onAdClick(ADInfo info, int pos, View v) {
		try {
			// The position is checked against the current banner list before it is used. Any
			// exception is swallowed, such as an unparsable link or no app to open it.
			if(subMainPage.banners!=null&&subMainPage.banners.size()>pos){
			Intent it = new Intent();
			it.setAction(Intent.ACTION_VIEW);
			// The link type field holds the target address, which MainHandler fills from each
			// banner's picUrl.
			Uri uri = Uri.parse(subMainPage.banners.get(pos).getLinkType());
			it.setData(uri);
			subMainPage.startActivity(it);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance()
				.displayImage(url, imageView);
	}

}
