/*
 * Shows a remote page in a WebView, with the login key sent as a cookie for one endpoint and as a
 * request header. The title and relative path come from the "title" and "url" intent extras, and
 * the path is appended to a fixed base address. The back key closes the screen and the volume keys
 * are swallowed.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dornenex.pai.AP;
import com.dornenex.pai.R;

import java.util.HashMap;
import java.util.Map;

public class UIWebviewShow extends Activity implements View.OnClickListener{


    private WebView webView;

    /**
     * Overwritten in onCreate by the intent extras, which are null when the extras are missing.
     */
    private String title = "";
    private String url = "";



    @Override
    public void onClick(View v) {
	   	 switch (v.getId()) {
	     	case R.id.btn_left:
	     		finish();
				break;
			default:
				break;
			}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_webview);


	// The cookie is set with the Secure flag for a single endpoint, and the sync pushes it to the
	// WebView cookie store before the page loads.
	CookieSyncManager.createInstance(UIWebviewShow.this);
	 CookieManager cookieManager = CookieManager.getInstance();
	 cookieManager.setAcceptCookie(true);
	 cookieManager.setCookie("https://v.agentpay.example/agentmobile/notice/getbulletininfo","LOGINKEY="+AP.getLoginKey()+"; Secure");
	 CookieSyncManager.getInstance().sync();
	 webView = (WebView) findViewById(R.id.webView);
		findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
	    findViewById(R.id.btn_left).setOnClickListener(this);
	 webView.getSettings().setDefaultTextEncodingName("UTF-8");
	 Intent intent = getIntent();
	 intent.getStringExtra("type");
	 title = intent.getStringExtra("title");
	 url = intent.getStringExtra("url");

	 webView.getSettings().setJavaScriptEnabled(true);
	 // Two separate WebShowClient instances serve as the download listener and the WebViewClient.
	 webView.setDownloadListener(new WebShowClient(this));
	 webView.setWebViewClient(new WebShowClient(this));

	 // The same login key is also sent as a header on the first request.
	 Map<String,String> extraHeaders = new HashMap<String,String>();
	 extraHeaders.put("LOGINKEY",AP.getLoginKey());
	 ((TextView)findViewById(R.id.tv_title)).setText(title);
	 // The url extra is appended to the base, so "notice/list" gives base + "notice/list", and a
	 // missing extra appends the text "null".
	 webView.loadUrl("https://v.agentpay.example/agentmobile/" + url,extraHeaders);
    }





    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean handled;
 //判断是不是back键确定是否要关闭Activity
	    switch (keyCode) {      
	     case KeyEvent.KEYCODE_VOLUME_UP:      
	     case KeyEvent.KEYCODE_VOLUME_DOWN:      
	      handled = true;  
	      break;   
	     case KeyEvent.KEYCODE_BACK:
	      finish();  
	      handled = true;       
	      break;
	     default:    
	      handled = super.onKeyDown(keyCode, event);
	      break;
	     }	
	     return handled;	
    }

}
