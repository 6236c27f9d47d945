/*
 * Opens a tapped notice in WVA, first marking it read when needed so the unread count, the notice
 * store and the list stay in step.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dornenex.pai.AP;
import com.dornenex.pai.result.NoticeVo;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
	final UINotificationList activity;
	
	NotificationItemClickListener(final UINotificationList activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		NoticeVo vo = (NoticeVo) activity.orderList.get(position);
		int unreadCount = AP.getUnreadCount();
		// Only a notice not yet marked "1" lowers the count, so tapping the same notice twice
		// decrements once.
		if (!"1".equals(vo.isRead)) {
			AP.setUnreadCount(activity, --unreadCount);
			vo.isRead = "1";
			activity.orderStore.updateNotice(vo);
			activity.listAdapter.notifyDataSetChanged();
		}
		Intent intent = new Intent(activity, WVA.class);
		intent.putExtra("title", vo.title);
		// A non-empty messageId makes WVA load the detail page with a messageId query.
		intent.putExtra("messageId", vo.orderId + "");
		intent.putExtra("url", "message/toDetail");
		activity.startActivity(intent);
	}
}
