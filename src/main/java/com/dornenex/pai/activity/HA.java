/*
 * Hosts a full-screen WebView that loads the URL passed as the url extra, with JavaScript and app
 * cache enabled and a HaWebViewClient attached. The activity pushes itself onto ActivityStack on
 * create and removes itself in finish, so the stack holds it only while it is open. The Exit menu
 * item asks the stack to exit. showLoading and hideLoading post messages to a VisibilityHandler
 * instead of touching the overlay directly.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dornenex.pai.ActivityStack;
import com.dornenex.pai.R;
import com.dornenex.pai.webUtils.HaWebViewClient;

public class HA extends Activity {
	private WebView webView;
	RelativeLayout loadingLayout;

	private Handler handler = new VisibilityHandler(this);
	public void showLoading() {
		handler.sendEmptyMessage(785);
	}
	public void hideLoading() {
		handler.sendEmptyMessage(786);
	}
	
	@Override
	public void finish() {
		ActivityStack.getInstance().remove(this);
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_layout);
		ActivityStack.getInstance().push(this);
		webView = (WebView) findViewById(R.id.MMWeb);
		loadingLayout = (RelativeLayout) findViewById(R.id.loadLayout);
		// Setting even a null click listener makes the overlay clickable, so taps on it are
		// consumed instead of reaching the page underneath.
		loadingLayout.setOnClickListener(null);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		// 设置应用缓存空间的最大值
		settings.setAppCacheMaxSize(1024 * 1024);

		webView.setWebViewClient(new HaWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, 0, R.string.exit);
		return true;
	}

	@Override
	protected void onDestroy() {
		webView.clearCache(false);
		webView.clearHistory();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView's history first and finishes the activity only when no earlier
		// page remains. Returning true keeps the default back handling from also running.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			ActivityStack.getInstance().exit(this);
			break;
		}
		return false;
	}

}
