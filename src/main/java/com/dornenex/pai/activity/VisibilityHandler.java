/*
 * Shows HA's loading layout on message 785 and removes it from the layout with GONE on 786, so
 * worker threads can toggle it through this handler.
 */
package com.dornenex.pai.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

//内容区域显示隐藏处理
class VisibilityHandler extends Handler {

	final HA owner;

	VisibilityHandler(HA owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 785:
			owner.loadingLayout.setVisibility(View.VISIBLE);
			break;
		case 786:
			owner.loadingLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
