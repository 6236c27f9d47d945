/*
 * Reduces a notice list to the order ids not seen before and, if any remain, opens
 * UIAppGongGaoMessageShow with them. An id counts as seen when the "app-param" preferences hold
 * that id string under the id itself as key. Exceptions are swallowed, so a bad element leaves the
 * screen unopened.
 */
package com.dornenex.pai.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dornenex.pai.result.NoticeVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class NoticeCheckThread extends Thread {
	/**
	 * Raw list whose elements are cast to NoticeVo; a null list does nothing.
	 */
	private final List list;
	final UISubMain activity;
	
	NoticeCheckThread(UISubMain activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void run() {
		try {
			ArrayList<String> arrayList = new ArrayList();
			// 获取本地缓存的id
			SharedPreferences prefer = activity.getSharedPreferences("app-param", Context.MODE_PRIVATE);
			if (list != null) {
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					Object o = iter.next();
					NoticeVo nv = (NoticeVo) o;
					// The id is turned into a string key. For example, id 42 is unseen unless the
					// preference "42" holds "42".
					String key = nv.orderId + "";
					// 比对是否以前已经接收过相同的信息
					if (!key.equals(prefer.getString(key, ""))) {
						// 只保留未接收过的信息
						arrayList.add(key);
					}
				}
				if (arrayList.size() > 0) {
					// 如果比对没有重复值

					Intent intent = new Intent(activity, UIAppGongGaoMessageShow.class);
					intent.putStringArrayListExtra("huancun", arrayList);
					// activity.messages is cleared only when there are unseen ids and the screen
					// is opened.
					activity.messages = null;
					activity.startActivity(intent);
				}
			}
		} catch (Exception e) {
		}
	}
}
