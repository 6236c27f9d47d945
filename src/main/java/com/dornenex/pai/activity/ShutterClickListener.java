/*
 * Shutter tap handler: the saving flag lets only the first tap start drawView.save(). Later taps
 * do nothing until something clears the flag.
 */
package com.dornenex.pai.activity;

import android.view.View;

class ShutterClickListener implements View.OnClickListener {
	final CA activity;

	ShutterClickListener(CA activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.saving) {
			activity.saving = true;
			activity.drawView.save();
		}
	}
}
