package com.dornenex.pai.activity;

import android.view.View;

class PageClickListener implements View.OnClickListener {
	final CA pageView;

	PageClickListener(CA pageView) {
		this.pageView = pageView;
	}

	@Override
	public void onClick(View v) {
		if (!pageView.saving) {
			pageView.saving = true;
			pageView.drawView.save();
		}
	}
}
