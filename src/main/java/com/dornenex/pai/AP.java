/*
 * Keeps the app's process-wide session, device and location state in static fields, each mirrored
 * to the private SharedPreferences file "app-param" under a short key. Each set method writes the
 * static field and then commits its key synchronously, while getters only read the in-memory copy,
 * so other code can read state without a Context. onCreate restores the fields from that file,
 * sets up the universal image loader, and then configures and starts the Baidu location client.
 * Its listener, LocationReceiver, calls back into the setters here to record coordinates, province
 * and fix time.
 */
package com.dornenex.pai;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornenex.pai.util.CommonUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 应用全局数据
 */
public class AP extends Application {
	/**
	 * Persisted under "dui" and returned by getDevUniqueID.
	 */
	private static String deviceId;
	private static String loginKey;
	/**
	 * 屏幕宽度
	 */
	private static int displayWidth;
	/**
	 * 屏幕高度
	 */
	private static int displayHeight;
	private static String versionName;
	private static String lastLocationTime;

	public static Context appContext;// APP的全局上下文
	public static String homePageUrl;
	public static String accountAmount;
	private static String userType;
	public static String realNameStatus;
	private static String lastCoordinates;// 上次获取到的坐标
	private static String userName;
	public static String subCount;
	private static Long updateTime;
	private static boolean inXr;
	private static String bannerUpdateTime;
	private static String imageList;
	public static String auditRejectReason;
	/**
	 * Set by LocationReceiver on every callback, error results included, and no method here
	 * persists it; lastCoordinates holds only fixes and is saved to preferences.
	 */
	public static String coordinates;
	private static int unreadCount;
	private static String locationProvince;
	public static LocationClient locationClient;
	private static LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;//设置定位模式
	private static String coordType = "gcj02";//设置坐标类型
	/**
	 * Cleared by ActivityStack.exit before the process ends.
	 */
	public static boolean running = false;// 软件是否在运行
	public static byte[] imageBytes = null;
	private static String homePagePath;
	private static String pushRegistId="";
	private static boolean loginStatus=false;
	public static boolean optimized = false;
	/**
	 * Set true by LocationReceiver for a GPS, network or offline fix and false for its error
	 * results.
	 */
	public static boolean locationReady = false;
	public static boolean refreshMain = false;
	/**
	 * Starts at "0", the same default onCreate uses when "ltodd" is missing.
	 */
	private static String lastTodo = "0";
	public LocationReceiver locationListener;
	public Vibrator vibrator = null;
	public static String homeUpdateTime;

	/**
	 * Loaded from the "jpushRegistId" key in onCreate; it is the empty string before that or when
	 * the key is absent.
	 */
	public static String getPushRegistId() {
		return pushRegistId;
	}

	/**
	 * Resets the login key, login status, user type and last coordinates, both in memory and on disk.
	 * User name, home page path, province and other fields are kept.
	 */
	public static void clearUserData(Context ctx) {
		// Each setter commits on its own, so this makes four separate synchronous writes to the
		// preferences file.
		setLoginKey(ctx, "");
		setLoginStatus(ctx, false);
		setUserType(ctx, "");
		setLastCoordinates(ctx, "");
	}

	/**
	 * As in every set method here, the static field changes first and commit() then writes
	 * synchronously on the calling thread, so other threads can already read the new value while
	 * the write is in progress.
	 */
	public static void setDisplayWidth(Context ctx, int displayWidth) {
		AP.displayWidth = displayWidth;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putInt("displayWidth", displayWidth);
		editor.commit();
	}

	/**
	 * The Boolean is unboxed on assignment, so passing null throws NullPointerException before
	 * anything is stored.
	 */
	public static void setInXr(Context ctx, Boolean inXr) {
		AP.inXr = inXr;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putBoolean("inxr", inXr);
		editor.commit();
	}

	/**
	 * A null updateTime is stored in the Long field but then throws NullPointerException when
	 * unboxed for putLong, so the file keeps its old value.
	 */
	public static void setUpdateTime(Context ctx, Long updateTime) {
		AP.updateTime = updateTime;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putLong("upd", updateTime);
		editor.commit();
	}
	
	public static void setHomeUpdateTime(Context ctx, String time) {
		AP.homeUpdateTime = time;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putString("homeUpdateTime", time);
		editor.commit();
	}

	/**
	 * Writes any string key without touching a static field, so a field that onCreate loaded from
	 * the same key, such as realNameStatus from "reln", keeps its old value until the next start.
	 */
	@SuppressWarnings("unchecked")
	public static void putString(Context ctx, String key, String val) {
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putString(key, val);
		editor.commit();
	}

	/**
	 * The field and the "imals" key hold the string from CommonUtils.serializeToBase64, and
	 * getImageList returns that string rather than the list.
	 */
	@SuppressWarnings("unchecked")
	public static void setImageList(Context ctx, List entities) {
		SharedPreferences.Editor editor = getEditor(ctx);
		AP.imageList = CommonUtils.serializeToBase64(entities);
		editor.putString("imals", imageList);
		editor.commit();
	}

	public static void setLoginStatus(Context ctx, boolean loginStatus) {
		AP.loginStatus = loginStatus;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putBoolean("ls", loginStatus);
		editor.commit();
	}

	/**
	 * One private file, "app-param", backs every key in this class, including those written
	 * through putString and read through getPref.
	 */
	private static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences("app-param", (Context.MODE_PRIVATE));
	}
	
	public static String getHomeUpdateTime(){
		return homeUpdateTime;
	}

	public static void setDisplayHeight(Context ctx, int displayHeight) {
		AP.displayHeight = displayHeight;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putInt("displayHeight", displayHeight);
		editor.commit();
	}

	public static void setDeviceId(Context ctx, String deviceId) {
		AP.deviceId = deviceId;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putString("dui", deviceId);
		editor.commit();
	}

	public static int getDisplayWidth() {
		return displayWidth;
	}

	private static SharedPreferences.Editor getEditor(Context ctx) {
		return getPrefs(ctx).edit();
	}

	public static void setUnreadCount(Context ctx, int unreadCount) {
		AP.unreadCount = unreadCount;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putInt("reac", unreadCount);
		editor.commit();
	}

	public static void setLoginKey(Context ctx, String loginKey) {
		AP.loginKey = loginKey;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putString("lk", loginKey);
		editor.commit();
	}

	public static int getDisplayHeight() {
		return displayHeight;
	}

	public static void setUserType(Context ctx, String userType) {
		AP.userType = userType;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putString("us", userType);
		editor.commit();
	}

	public static String getDevUniqueID() {
		return deviceId;
	}

	public static void setLastCoordinates(Context ctx, String lastCoordinates) {
		AP.lastCoordinates = lastCoordinates;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putString("ld", lastCoordinates);
		editor.commit();
	}

	/**
	 * The stored text comes from new Date() at call time in the pattern yyyy-MM-dd HH:mm:ss with
	 * Locale.US; the passed string does not reach it.
	 */
	public static void setLastLocationTime(Context ctx, String lastLocationTime) {
		SharedPreferences.Editor editor = getEditor(ctx);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US);
		AP.lastLocationTime = format.format(new Date());
		editor.putString("llt",
				AP.lastLocationTime);
		editor.commit();

	}

	public static boolean getLoginStatus() {
		return loginStatus;
	}

	public static String getLoginKey() {
		return loginKey;
	}

	public static void setUserName(Context ctx, String userName) {
		AP.userName = userName;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putString("usn", userName);
		editor.commit();
	}

	/**
	 * Returns "" for a missing key; a key stored here as int, long or boolean (such as "ls") would
	 * make getString throw ClassCastException.
	 */
	public static String getPref(Context ctx, String key) {
		return getPrefs(ctx).getString(key, "");
	}

	public static void setVersionName(Context ctx, String versionName) {
		AP.versionName = versionName;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putString("vsn", versionName);
		editor.commit();
	}

	public static String getUserType() {
		return userType;
	}

	public static String getLastCoordinates() {
		return lastCoordinates;
	}

	public static void setBannerUpdateTime(Context ctx, String bannerUpdateTime) {
		AP.bannerUpdateTime = bannerUpdateTime;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putString("imat", bannerUpdateTime);
		editor.commit();
	}

	public static String getUserName() {
		return userName;
	}

	public static void setLastTodo(Context ctx, String lastTodo) {
		AP.lastTodo = lastTodo;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putString("ltodd", lastTodo);
		editor.commit();
	}

	public static String getVersionName() {
		return versionName;
	}

	public static String getImageList() {
		return imageList;
	}

	public static void setLocationProvince(Context ctx, String locationProvince) {
		AP.locationProvince = locationProvince;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putString("adss", locationProvince);
		editor.commit();
	}

	public static String getBannerUpdateTime() {
		return bannerUpdateTime;
	}

	public static void setHomePagePath(Context ctx, String homePagePath) {
		AP.homePagePath = homePagePath;
		SharedPreferences.Editor editor = getEditor(ctx);
		editor.putString("pi", homePagePath);
		editor.commit();
	}

	public static int getUnreadCount() {
		return unreadCount;
	}

	public static String getLocationProvince() {
		return locationProvince;
	}

	public static String getHomePagePath() {
		return homePagePath;
	}
	
	/**
	 * Null until onCreate has run.
	 */
	public static LocationClient getLocationClient(){
		return locationClient;
	}

	/**
	 * 配置位置设置
	 */
	public static void configureLocation() {
		// Needs locationClient to exist, so it only works after onCreate created it. The scan span
		// of 1800000 ms is 30 minutes between requests, which continue until LocationReceiver
		// stops the client on a fix.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);// 设置定位模式
		option.setCoorType(coordType);// 设置坐标类型
		option.setScanSpan(1800000);// 设置发起定位请求的间隔时间为1800000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);//可选，设置是否需要位置语义化结果，有助于查看位置是在什么地方，如在哪所大学
		option.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果，有助于查看位置附近有什么
		locationClient.setLocOption(option);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// The client is created and its listener registered before start() below, so the first
		// result already reaches LocationReceiver.
		locationClient = new LocationClient(getApplicationContext());
		//设置位置监听接口
		locationListener = new LocationReceiver(AP.this);
		locationClient.registerLocationListener(locationListener);
		
		//设置震动器
		this.vibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		
		// Preferences must load before locationClient.start(). Otherwise the stored values could
		// overwrite the province and last coordinates that the first location callback writes.
		final SharedPreferences prefs = getPrefs(AP.this);
		
		// Missing keys fall back to "", 0 or false, except "ltodd", which falls back to "0" to
		// match the field default.
		pushRegistId = prefs.getString("jpushRegistId", "");
		lastLocationTime = prefs.getString("llt", "");
		lastCoordinates = prefs.getString("ld", "");
		
		displayWidth = prefs.getInt("displayWidth", 0);
		displayHeight = prefs.getInt("displayHeight", 0);
		deviceId = prefs.getString("dui", "");
		loginStatus = prefs.getBoolean("ls", false);
		loginKey = prefs.getString("lk", "");
		userType = prefs.getString("us", "");
		optimized= prefs.getBoolean("optjr", false);
		realNameStatus=prefs.getString("reln", "");
		userName=prefs.getString("usn", "");
		updateTime = prefs.getLong("upd", 0);
		inXr = prefs.getBoolean("inxr", false);
		versionName = prefs.getString("vsn", "");
		bannerUpdateTime = prefs.getString("imat", "");
		imageList = prefs.getString("imals", "");
		lastTodo = prefs.getString("ltodd", "0");
		unreadCount = prefs.getInt("reac", 0);
		locationProvince = prefs.getString("adss", "");
		homePagePath = prefs.getString("pi", "");
		homeUpdateTime = prefs.getString("homeUpdateTime", "");
		
		// Images show placeholder drawables while loading, for an empty URI and on failure, and
		// are cached in memory and on disk. The configuration below names disk files by MD5 hash,
		// keeps one decoded size per image in memory and runs the newest queued task first (LIFO).
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		
		// 创建默认的ImageLoader配置参数
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// 初始化ImageLoader
		ImageLoader.getInstance().init(configuration);
		
		// Options are set before start() so the first request already uses them.
		configureLocation();
		locationClient.start();

	}

}
