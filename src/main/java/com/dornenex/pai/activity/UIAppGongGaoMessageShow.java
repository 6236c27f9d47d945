/*
 * Walks the user through the notice message IDs passed in the huancun extra, showing each
 * message's detail page in a WebView one at a time. Each shown ID is marked read in NoticeDao and
 * added once to readIds, and it lowers AP's unread count by one without going below zero. The
 * confirm button moves to the next ID; after the last one it is relabelled, and a further press
 * writes every read ID to the app-param preferences and closes. Back is swallowed and outside
 * touches do not dismiss, so confirm is the only way out.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.dornenex.pai.AP;
import com.dornenex.pai.R;
import com.dornenex.pai.database.NoticeDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UIAppGongGaoMessageShow extends Activity implements View.OnClickListener {
	private WebView webView;
	private Button confirmButton;
	
	/**
	 * Message ID strings from the intent; null when the extra is absent, in which case nothing is
	 * loaded.
	 */
	private List messageIds;
	private NoticeDao noticeDao;
	private List readIds = new ArrayList();
	
	/**
	 * index points at the ID currently shown; finished turns true once the last ID has been
	 * passed, so the next press saves and closes.
	 */
	private int index = 0;
	private boolean finished = false;
	
	// the back key is swallowed so every message has to be confirmed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.message_web);
		confirmButton = (Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
	}

	private void loadDetail(String messageId) {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie("https://v.agent-portal.example/agentmobile/notice/getbulletininfo", "LOGINKEY=" + AP.getLoginKey() + "; Secure");
		CookieSyncManager.getInstance().sync();
		Map headers = new HashMap();
		headers.put("LOGINKEY", AP.getLoginKey());
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		String urlString = "https://v.agent-portal.example/agentmobile/message/toDetail?messageId=" + messageId;
		webView.loadUrl(urlString);
		webView.setWebViewClient(new GongGaoWebViewClient(this));
	}
	
	private void saveReadIds() {
		SharedPreferences preferences = getSharedPreferences("app-param", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		String key;
		// Each read ID is stored as both key and value, so the preferences end up with one entry
		// per ID, e.g. "A7" becomes "A7" -> "A7".
		for (Iterator iterator = readIds.iterator(); iterator.hasNext(); editor.putString(key, key)) {
			key = (String) iterator.next();
		}
		editor.commit();
	}

	private void addReadId(String messageId) {
		if (!readIds.contains(messageId)) {
			readIds.add(messageId);
		}
	}
	
	/**
	 * Worked example with three IDs: onCreate shows index 0 and the first two presses show 1 and
	 * 2. The third press only relabels the button and sets finished, and the fourth saves and
	 * finishes.
	 */
	private void advance() {
		if (finished) {
			saveReadIds();
			finish();
			return;
		}
		if (index < messageIds.size() - 1) {
			index = 1 + index;
			String messageId = (String) messageIds.get(index);
			noticeDao.updateReadState(messageId, "1");
			addReadId(messageId);
			loadDetail(messageId);
			int unreadCount = AP.getUnreadCount();
			if (unreadCount > 0) {
				unreadCount--;
				AP.setUnreadCount(this, unreadCount);
			} else {
				AP.setUnreadCount(this, 0);
			}
		} else {
			confirmButton.setText(R.string.i_got_it);
			finished = true;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm:
			advance();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_page);
		noticeDao = new NoticeDao(this);
		messageIds = getIntent().getStringArrayListExtra("huancun");
		initViews();

		if (null != messageIds) {
			String messageId = (String) messageIds.get(index);
			noticeDao.updateReadState(messageId, "1");
			int unreadCount = AP.getUnreadCount();
			if (unreadCount > 0) {
				unreadCount--;
				AP.setUnreadCount(this, unreadCount);
			} else {
				AP.setUnreadCount(this, 0);
			}
			loadDetail(messageId);
			addReadId(messageId);
		}
	}
	
}
