/*
 * Hosts the agent site's pages in a WebView, sending the stored login key as a cookie and query
 * parameter, and lets pages reach the device through the LocalDevice bridge. Picked or captured
 * images come back through onActivityResult and go either to Tesseract recognition or to an upload
 * thread, while form posts go through postAndLoad. Background threads report through the handler,
 * and handleResponse turns a server reply into the next page. showLoading and hideLoading keep the
 * static loading flag in step with the mask view.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.dornenex.pai.AP;
import com.dornenex.pai.ActivityStack;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.util.IdCardValidator;
import com.dornenex.pai.webUtils.MyWebChromeClient;
import com.dornenex.pai.webUtils.RecognizeThread;
import com.dornenex.pai.webUtils.UploadThread;
import com.dornenex.pai.webUtils.WvaWebViewClient;
import com.dornenex.pai.zoom.PhotoSaver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WVA extends Activity implements View.OnClickListener {
	/**
	 * Tesseract language name; it matches card.traineddata, which UIappstart places under tessdata
	 * on the storage root that getSdcardPath returns.
	 */
	static String ocrLanguage = "card";
	private MessageReceiver messageReceiver;
	
	/**
	 * Shared across instances: "0" accepts a 6 to 20 digit number and direct upload, "1" an ID
	 * card number and OCR; it also offsets the 0x10000 request code.
	 */
	public static String mode;
	private ProgressBar progressBar;
	RelativeLayout loadingLayout;
	WebView webView;
	Dialog dialog;
	private String url;
	private String title;
	private String messageId;
	private TextView titleView;
	public static boolean logoutConfirmed = false;
	public volatile static int activeCount = 0;
	private String pageNo;
	String uploadUrl;
	String fieldName;
	String currentPath;
	/**
	 * Static, so an upload started in any WVA blocks uploadImage in all of them until hideLoading
	 * runs.
	 */
	public static boolean loading = false;
	/**
	 * Cleared on every activity result; onClick starts no album or camera thread while it is set.
	 */
	public static boolean cameraBusy = false;

	/**
	 * Created on the main thread, so messages 785 and 786 sent from background threads are handled
	 * there.
	 */
	Handler handler = new WVAHandler(this);
	
	/**
	 * Returns null when the content stream cannot be opened.
	 */
	private Bitmap decodeBitmap(Uri uri) {
		Bitmap result = null;
		try {
			result = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 201481 opens pendingUrl in an external viewer and exits the activity stack; 201482 exits
	 * only for a forced update (updateMode 2); other codes change nothing.
	 */
	private void handleResultCode(final int resultCode) {
		if (resultCode == 201481) {
    		Intent intent = new Intent();
    		intent.setAction(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse(pendingUrl));
    		startActivity(intent);
    		ActivityStack.getInstance().exit(this);
    	} 
    	else if (resultCode == 201482) {
    		if (updateMode == 2) ActivityStack.getInstance().exit(this);
    	}
	}
	
	private void handleIntent(Intent intent) {
		// incoming messages need no handling here
	}
	
	/**
	 * 
	 * @param updateStr 是否更新 0:不需要更新  1:可选更新 2:必须更新 
	 */
	void checkUpdate(String updateStr) {
		// updateStr is "flag|url": "0" or empty does nothing, "1|u" starts an optional and "2|u" a
		// forced update with u kept in pendingUrl; the 0x303 result comes back to
		// handleResultCode.
		Intent intent = new Intent(this, AU.class);
		
		if (!TextUtils.isEmpty(updateStr)) {
			String[] array = updateStr.split("\\|");
			
			if ("0".equals(array[0])) {
				return;
			}
			
			if ("1".equals(array[0])) {
				intent.putExtra("isForce", false);
				updateMode = 1;
				pendingUrl = array[1];
				startActivityForResult(intent, 0x303);
			}
			else if ("2".equals(array[0])) {
				intent.putExtra("isForce", true);
				updateMode = 2;
				pendingUrl = array[1];
				startActivityForResult(intent, 0x303);
			}
		}
	}
	
	/**
	 * Written by checkUpdate and read when the update screen returns with 0x303.
	 */
	private int updateMode = 0;
	private String pendingUrl = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared before the null check so a cancelled pick also unblocks the next launch.
		cameraBusy = false;
		
		if (data != null) {
			// Any exception while handling the returned image is dropped; the 0x303 check below
			// still runs.
			try {
				if (requestCode == 0x301 || requestCode == 0x302) {
					Uri uri = data.getData();
					if (uri != null) {
						String path = uri.toString();
						if (path.startsWith("file")) {
							path = path.substring(7, path.length());
							
							currentPath = Uri.parse(path).getPath();
						} else {
							// Content URIs are resolved to a file path through the MediaStore DATA
							// column.
							currentPath = getPathFromUri(uri);
						}
						processImage(currentPath);
					}
				}else if(requestCode == (0x10000+Integer.valueOf(mode))){
					Uri uri = data.getData();
					if (uri != null) {
						if(1==Integer.valueOf(mode)){
							//图片识别
							Bitmap bitmap = decodeBitmap(uri);
							Thread thread = new BitmapRecognizeThread(this, bitmap);
							thread.start();
						}else if(Integer.valueOf(mode)==0){
							//直接上传图片
							currentPath=getPathFromUri(uri);
							uploadImage(currentPath);
						}
					}
				}else {
					// Other request codes that bring data tell the page to ask for a photo.
					webView.loadUrl("javascript:picCallBack('please take your photo','')");
				}
			} catch (Exception ex) {
				
			}
		}
		
		// Checked outside the data test because the update screen may return no intent.
		if (requestCode == 0x303) {
			handleResultCode(resultCode);
		}
	}
	
	/**
	 * Mode "0" takes 6 to 20 digits, so "12345" fails; mode "1" takes 15 or 18 digits or 17 digits
	 * plus x or X, and the value must then pass IdCardValidator; any other mode gives false.
	 */
	final boolean isValidId(String value) {
		boolean result = false;
		
		if ("0".equals(mode)) {	
			Pattern pattern = Pattern.compile("^(\\d{6,20})$");
			Matcher matcher = pattern.matcher(value);
			result = matcher.find();
		} else if ("1".equals(mode)) {
			Pattern pattern = Pattern.compile("^(\\d{18,18}|\\d{15,15}|\\d{17,17}x|\\d{17,17}X)$");
			Matcher matcher = pattern.matcher(value);
			if (matcher.find() && IdCardValidator.isValidIdCard(value)) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Maps each fixed tag to 1 through 6; an empty or unknown tag gives 0.
	 */
	final int cameraSourceCode(final String cameraSource) {
		int result = 0x00;
		
		if (!TextUtils.isEmpty(cameraSource)) {
			if ("open_camera@file29".equals(cameraSource)) {
				result = 0x01;
			}
			else if ("open_camera@file34".equals(cameraSource)) {
				result = 0x02;
			}
			else if ("open_camera@file1".equals(cameraSource)) {
				result = 0x03;
			}
			else if ("open_camera@file40".equals(cameraSource)) {
				result = 0x04;
			}
			else if ("open_camera@file5".equals(cameraSource)) {
				result = 0x05;
			}
			else if ("open_camera@file4".equals(cameraSource)) {
				result = 0x06;
			}
		}
		
		return result;
	}
	
	/**
	 * Splits the decoded params on & and =: for "a=1&b=/sdcard/x.jpg" b goes to attachments
	 * because its value holds a slash, and a goes to keyValues; pairs without exactly one = are
	 * dropped and values equal to the fixed placeholder text are skipped.
	 */
	final void postAndLoad(final String url, final String orderNo, final String params) {
		if (url != null) {
			String destUrl = null;
			
			pageNo = orderNo;
			String decodedParams = params;
			
			try {
				// If the url cannot be decoded, the raw url and raw params are used; if only
				// params fail, the raw params are used.
				destUrl = java.net.URLDecoder.decode(url, "UTF-8");
				try {
					decodedParams = java.net.URLDecoder.decode(params, "UTF-8");
				} catch (UnsupportedEncodingException ex) {
					// keep the raw parameters
				}
			} catch (UnsupportedEncodingException ex) {
				destUrl = url;
			}
			
			destUrl += "?loginKey=" + AP.getLoginKey(); 

			Map<String, String> attachments = new HashMap<String, String>();
			Map<String, String> keyValues = new HashMap<String, String>();
			
			String[] arr = decodedParams.split("&");
			for (int i=0; i<arr.length; i++) {
				String[] pair = arr[i].split("=");
				if (pair.length == 2) {
					if (pair[1].contains("/")) {
						attachments.put(pair[0], pair[1]);
					}
					else {
						if ("点击预览".equals(pair[1])) continue;
						keyValues.put(pair[0], pair[1]);
					}
				}
			}
						
			keyValues.put("jpushRegistId", AP.getPushRegistId());

			// Offline, the post stops before showLoading, so the loading flag and mask stay
			// unchanged.
			if (!CommonUtils.isNetworkAvailable(this)) {
				String errorNetwork = getResources().getString(R.string.error_netWork);
				String text = getResources().getString(R.string.error_service, errorNetwork);
				
				CommonUtils.showToastText(this, text, 1000);
				return;
			}
			
			showLoading();
			
			// Coordinates and device id are added only after the network check passes.
			keyValues.put("coordinate", AP.getLastCoordinates());
			keyValues.put("mobileId", AP.getDevUniqueID());
			
			UploadThread task = new UploadThread(handler, this, destUrl, webView.getSettings().getUserAgentString(), AP.getLoginKey(), attachments, keyValues);
			task.start();
		}
		else {
			// A null url only hides the mask.
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns an empty string when the query finds no row; the cursor is managed by the activity.
	 */
	private String getPathFromUri(Uri mUri) {
		String path = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(mUri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		if (actualimagecursor.getCount() > 0 && actualimagecursor.moveToFirst())
			path = actualimagecursor.getString(actual_image_column_index);
		return path;
	}
	
	/**
	 * "SUCCESS:123" loads the modify page for cid 123 with the pageNo saved by postAndLoad; a bare
	 * "SUCCESS" shows a message and loads the customer list; "ERROR:a,b" shows an alert with a and
	 * b on separate lines, and a third colon segment such as "ERROR:a:b" also reloads the list.
	 */
	void handleResponse(String result) {
		if (!TextUtils.isEmpty(result)) {
			if (result.startsWith("SUCCESS")) {
				AppUtils.logInfo("resData+"+result);
				if (result.length() > "SUCCESS".length()) {
					StringBuilder sb = new StringBuilder();
					String[] arr = result.split(":");
					
					if (arr != null && arr.length > 1) {
						sb.append("https://v.payagent.example/agentmobile/customer/");
						sb.append("tomodify?");
						sb.append("cid=").append(arr[1]).append("&").append("pageNo=").append(pageNo);
						AppUtils.logInfo("loadUrl==" + sb.toString());
						webView.loadUrl(sb.toString());
					}
				}
				else {
					CommonUtils.showMessage(this, R.string.success_operation);
					webView.loadUrl("https://v.payagent.example/agentmobile/customer/customerList?" + AP.getLoginKey());
				}
			}
			else if (result.startsWith("ERROR")) {
				String[] arr = result.split(":");
				if (arr != null && arr.length > 1) {
					String errorMessage = arr[1].replaceAll(",", "\n");
					CommonUtils.showAlert(this, getResources().getString(R.string.failed_operation, errorMessage));
					if (arr.length > 2) {
						webView.loadUrl("https://v.payagent.example/agentmobile/customer/customerList?" + AP.getLoginKey());
					}
				}
			}
		}
	}
	
	private void processImage(String path) {
		Thread thread = new ResolvePathThread(this, path);
		thread.start();
	}
	
	/**
	 * Returns the external storage root, which TessBaseAPI uses as the parent of its tessdata
	 * folder.
	 */
	private String getSdcardPath() {
		File result = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			result = Environment.getExternalStorageDirectory();
		}
		return result.toString();
	}
	
	/**
	 * A missing file gives ""; a path containing SpecialCameraData is used as is; any other file
	 * is copied through PhotoSaver, with "" when that copy fails.
	 */
	final String resolveFilePath(String srcFile) {
		File file = new File(srcFile);
		if (file.exists()) {
			if (!srcFile.contains("SpecialCameraData")) {
				File saved = PhotoSaver.saveChosenPhoto(this, srcFile);
				return saved == null ? "" : saved.getAbsolutePath();
			}
			else { // 来自自定义相机的图片直接使用
				return file.getAbsolutePath();
			}
		}
		
		return "";
	}
	
	/**
	 * The dialog is dismissed even when cameraBusy stops a new thread from starting.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_backm: {
				finish();
				break;
			}
			case R.id.idcard_recapture_Btn: {
				AppUtils.logInfo("// 启动相册线程" + "// 启动相册线程");
				if (!cameraBusy) {
					AlbumThread task = new AlbumThread(WVA.this);
					task.start();
				}
				dialog.dismiss();
				break;
			}
			case R.id.used_camera_Btn: {
				AppUtils.logInfo("// 启动相机线程" + "// 启动相机线程");
				if (!cameraBusy) {
					MaskLaunchThread task = new MaskLaunchThread(WVA.this, Color.RED);
					task.start();
				}
				dialog.dismiss();
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, Menu.FIRST, Menu.NONE, R.string.menu_exit);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_view);
		registerMessageReceiver();
		// The LOGINKEY cookie is set and synced before any page loads, so the first request
		// already carries it.
		CookieSyncManager.createInstance(this);
	     CookieManager cookieManager = CookieManager.getInstance();  
	     cookieManager.setAcceptCookie(true); 
	     String cookie = "LOGINKEY="+AP.getLoginKey()+"; Secure";
	     cookieManager.setCookie("https://v.payagent.example/agentmobile/",cookie);
	     CookieSyncManager.getInstance().sync();
		progressBar = (ProgressBar) findViewById(R.id.main_upload_progress);
		webView = (WebView) findViewById(R.id.wv_webView);
		loadingLayout = (RelativeLayout) findViewById(R.id.main_upload_mask);
		// Setting even a null listener makes the mask clickable, so it swallows touches meant for
		// the page underneath.
		loadingLayout.setOnClickListener(null);

		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(true);
		settings.setAppCacheMaxSize(1024 * 1024);
		// The same user agent string is passed to the upload threads, so their requests match the
		// WebView's.
		settings.setUserAgentString(settings.getUserAgentString() + "PAYAPP/"
				+ CommonUtils.getAppVersion(this));
		settings.setSavePassword(false);

		webView.setWebViewClient(new WvaWebViewClient(this, this));
		webView.setWebChromeClient(new MyWebChromeClient(this, handler,	progressBar));
		webView.addJavascriptInterface(new UploadBridge(this), "LocalDevice");

		Intent intent = getIntent();
		this.url = intent.getStringExtra("url");
		this.title = intent.getStringExtra("title");
		messageId = intent.getStringExtra("messageId");
		titleView = (TextView) findViewById(R.id.title_bar);
		findViewById(R.id.btn_backm).setOnClickListener(this);
		// Without messageId, an absolute url is loaded with http upgraded to https and a relative
		// one under the site base; with messageId "42" and url "message/toDetail" the page is the
		// site base plus message/toDetail?messageId=42 under a fixed title.
		if(TextUtils.isEmpty(messageId)){
			if(this.url.contains("http")){
				titleView.setText(title);
				webView.loadUrl(url.replaceFirst("^http://", "https://"));
			}else{
			titleView.setText(title);
			String loadUrl = "https://v.payagent.example/agentmobile/" + url;
			webView.loadUrl(loadUrl);}
		}else{
			titleView.setText("消息详情");
			webView.loadUrl("https://v.payagent.example/agentmobile/"+url+"?messageId="+messageId);
		}
	}
	
	/**
	 * Blocks until recognition ends; the bitmap is copied to a mutable ARGB_8888 image, and the
	 * copy and the native engine are released before returning.
	 */
	protected String recognizeText(Bitmap bitmap, String language) {
		TessBaseAPI baseApi = new TessBaseAPI();
		baseApi.init(getSdcardPath(), language);
		Bitmap finalImg = bitmap.copy( Bitmap.Config.ARGB_8888 ,true);
		baseApi.setImage(finalImg);
		String ocrResult=  baseApi.getUTF8Text();
		finalImg.recycle();
		baseApi.clear();
		baseApi.end();
		return ocrResult;
	}
	
    /**
     * 上传图片
     */
    private void uploadImage(String imagePath) {
    	// Does nothing while another upload holds the loading flag; uses fieldName and uploadUrl
    	// as they are set on this instance.
    	if (!loading) {
	    	
	    	Map<String, String> attachment = new HashMap<String, String>();
			attachment.put(fieldName, imagePath);
	    	
			if (!CommonUtils.isNetworkAvailable(this)) {
				String errorNetwork = getResources().getString(R.string.error_netWork);
				String text = getResources().getString(R.string.error_service, errorNetwork);
				
				CommonUtils.showToastText(this, text, 1000);
				return;
			}
			
			showLoading();
			Thread thread = new RecognizeThread(handler, this, uploadUrl, webView.getSettings().getUserAgentString(), AP.getLoginKey(), attachment);
			thread.start();
    	}
    }
	
	/**
	 * The flag changes at once and the mask only when the handler processes 785 or 786, so both
	 * methods may be called from background threads.
	 */
	public void showLoading() {
		loading = true;
		handler.sendEmptyMessage(785);
	}
	
	public void hideLoading() {
		loading = false;
		handler.sendEmptyMessage(786);
	}
	
	final void notifyIdentifyResult(final String result) {
		// Both values are escaped so quotes or backslashes cannot end the JavaScript string
		// literal.
		webView.loadUrl("javascript:identifyImgCallBack('"+escapeJsString(result)+"','"+escapeJsString(mode)+"');");
	}
	
	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	@Override
	protected void onDestroy() {
		webView.clearCache(false);
		webView.clearHistory(); 
		CookieSyncManager.getInstance().sync();
		
        handler = null;
        new UploadBridge(this).upload(null, null, null);
        // Pairs with the registerReceiver call made in onCreate.
        unregisterReceiver(messageReceiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first and finishes only at its start.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			break;
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(getIntent());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// AP.refreshMain is consumed once, so only the first resumed WVA reloads.
		if (AP.refreshMain) {
			AP.refreshMain = false;
			webView.reload();
		}
		super.onResume();
	}
	
	/** 
	 * 消息推送 - 增加获取广播
	 */
	public void registerMessageReceiver() {
	    // High-priority filter for the message action; onDestroy unregisters it.
	    messageReceiver = new MessageReceiver();
	    IntentFilter filter = new IntentFilter();
	    filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
	    filter.addAction("com.dornenex.pai.main.message");
	    registerReceiver(messageReceiver, filter);
	}
	
	/**
	 * 消息推送 - 广播接收者
	 */
	public class MessageReceiver extends BroadcastReceiver {
		/**
		 * Forwards to handleIntent, which ignores the intent.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}
	}
}
