/*
 * Opens the tapped to-do entry's backlogUrl in WVA under the to-do title, after
 * CommonUtils.checkAuthStatus passes with the activity's handler. activity.items is read at click
 * time. A null or empty list does nothing, and the position must index into it.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dornenex.pai.AppUtils;
import com.dornenex.pai.util.CommonUtils;

class TodoItemClickListener implements AdapterView.OnItemClickListener {
	final UISubMain activity;
	
	TodoItemClickListener(UISubMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if(CommonUtils.checkAuthStatus(activity, activity.handler)) {
			if (activity.items != null && activity.items.size() > 0) {
				Intent intent = new Intent(activity, WVA.class);
				intent.putExtra("url", activity.items.get(position).backlogUrl);
				AppUtils.logInfo("onItemClick-----" + activity.items.get(position).backlogUrl);
				intent.putExtra("title", "待办事项");
				activity.startActivity(intent);
			}
		}
	}
}
