/*
 * Closes the owning SIA activity whenever the attached view is clicked.
 */
package com.dornenex.pai.activity;

import android.view.View;

//点击关闭页面
	class FinishClickListener implements View.OnClickListener {

		final SIA owner;

		FinishClickListener(SIA owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View view) {
			owner.finish();
		}

	}
