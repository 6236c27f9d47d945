/*
 * Runs the main tab: a pull-to-refresh screen with a banner carousel, a list, a WebView that shows
 * a saved home page, and a message button with an unread badge. Work off the UI thread is done by
 * helper thread classes, each started with this activity as its argument. loadMessages and
 * loadPage report back by posting to the shared handler, which onDestroy clears and sets to null.
 * Commands from the page's JavaScript arrive in onSuccess and are routed by substring to open*
 * methods; most of these check the network and CommonUtils.checkAuthStatus before starting another
 * screen. onResume chooses page1 or page2 from the user type, loads it, refreshes, and recounts
 * unread notices from the NoticeDao.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.dornenex.pai.AP;
import com.dornenex.pai.ActivityRegistry;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.adapter.MainPagerAdapter;
import com.dornenex.pai.database.NoticeDao;
import com.dornenex.pai.result.MainGNInfo;
import com.dornenex.pai.result.MainInfoResult;
import com.dornenex.pai.result.NoticeVo;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.ResultCallback;
import com.dornenex.pai.webUtils.WebJSInterface;
import com.dornenex.pai.widget.ADInfo;
import com.dornenex.pai.widget.AdClickListener;
import com.dornenex.pai.widget.ImageCycleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UISubMain extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, ResultCallback{

	SwipeRefreshLayout swipeRefresh;
	ImageCycleView cycleView;
	TextView messageCount;
	ListView listView;
	ScrollView scrollView;
	MainInfoResult result;
	/**
	 * Created in onCreate, so anything that reads notices, including onResume, depends on onCreate
	 * having run first.
	 */
	private NoticeDao messageStore;
	/**
	 * Set only when the attached fragment is a MainFragment; it stays null otherwise.
	 */
	private com.dornenex.pai.callback.ResultCallback childFragment;

	WebView webView;
	private LocationClient locationClient;
	/**
	 * onResume fills only the path that matches the user type, so loadPage reads null for the
	 * other one.
	 */
	String page1Path;
	String page2Path;
	private WebJSInterface jsInterface;

	private ViewPager viewPager = null;

	/**
	 * While true, queryProfit shows the in-progress toast instead of starting another
	 * ProfitTotalThread.
	 */
	boolean requesting = false;
	private MainPagerAdapter adapter = null;
	/**
	 * initViews replaces this with the decoded list from AP; if the decoded value is null, the
	 * field becomes null, which the size check there guards against.
	 */
	ArrayList<ADInfo> banners = new ArrayList<ADInfo>();
	/**
	 * Holds the notices built by loadMessages, capped at 60 entries.
	 */
	public ArrayList messages = new ArrayList();
	private List pendingList = new ArrayList();
	String cursor = "0";
	List<MainGNInfo> items = new ArrayList<MainGNInfo>();
	
	/**
	 * True when AP.getUserType() is "1"; it selects page1 and makes openMyAccount query profit
	 * instead of opening the account page.
	 */
	boolean useFirstPage = false;
	/**
	 * onDestroy removes the queued messages and then nulls this field, so code that runs after
	 * destroy sees null here.
	 */
	Handler handler = new MainHandler(this);
	
	AdClickListener bannerListener = new AdClickAdapter(this);

	/**处理网页指令中的链接，格式为 …:…:标题:地址*/
	private void openLink(String command){
		// The WVA branches read parts[2] as the title and parts[3] as the url, so the command
		// needs at least four colon-separated parts; for example
		// "web:open:商户查询:customer/customerList" gives the title "商户查询" and the url
		// "customer/customerList".
		String[] parts = command.split(":");
		// A command naming the merchant query takes the same route as openCustomerList: UIShar
		// when AP.optimized is set, otherwise WVA with the title and url from the command.
		if(command.contains("商户查询")){
			if(!CommonUtils.isNetworkAvailable(this)){
				CommonUtils.showToastText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
				return;
			}
			if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
				return;
			}
			if(AP.optimized){
				Intent intent = new Intent(this,UIShar.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,WVA.class);
				intent.putExtra("title", parts[2]);
				intent.putExtra("url", parts[3]);
				startActivity(intent);
			}
			return;
		}
		// Every other link opens in WVA after the same network and auth checks.
		if(!CommonUtils.isNetworkAvailable(this)){
			CommonUtils.showToastText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		if(! CommonUtils.checkAuthStatus(this, handler)){//鉴权
			return;
		}
		Intent intent = new Intent(this,WVA.class);
		intent.putExtra("title", parts[2]);
		intent.putExtra("url", parts[3]);
		startActivity(intent);
	}

	/**
	 * Writes a batch of notices through messageStore, which exists only after onCreate.
	 */
	void saveMessages(List list){
		messageStore.insertAll(list);
	}
	
	/**
	 * Starts DownloadThread with the given url so the page download runs off the UI thread.
	 */
	void downloadHomePage(String url){
		new DownloadThread(this,url).start();
	}

	void showUnseenNotices(List notices) {
		new NoticeCheckThread(this,notices).start();
	}

	/**初始化一些控件*/
	private void initViews() {
		// The global-layout listener is added before the refresh listener and colors are set.
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeRefresh.getViewTreeObserver().addOnGlobalLayoutListener(new ViewHeightLayoutListener(this));
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorScheme(R.color.swipe_color_1, R.color.swipe_color_4, R.color.swipe_color_3,R.color.swipe_color_4);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.title_main));
		findViewById(R.id.btn_left).setVisibility(View.GONE);
		findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_right).setBackgroundResource(R.drawable.item_message_selector);
		messageCount = (TextView) findViewById(R.id.message_count);
		findViewById(R.id.btn_right).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new TodoItemClickListener(this));
		listView.setOnTouchListener(new TouchInterceptListener(this));
		cycleView = (ImageCycleView) findViewById(R.id.cycleview);
        // The banner list cached in AP is decoded from Base64; if decoding fails the error is
        // swallowed and the empty starting list is kept, so the carousel simply gets no images.
        try {
        	banners = (ArrayList) CommonUtils.deserializeFromBase64(AP.getImageList());
		} catch (Exception e) {}
		if(banners != null && banners.size() > 0)
			cycleView.setImages(banners, bannerListener);
		webView = (WebView) findViewById(R.id.webview);
		// Links the WebView to this handler and registers this activity as the JS callback, so
		// commands from the page reach onSuccess.
		jsInterface = new WebJSInterface(this,handler);
		jsInterface.setupWebView(webView);
		jsInterface.setJsCallback(this);
	}

	/**刷新数据*/
	private void refresh() {
		// refresh only delegates to fetchData; it does not start the home-page sync.
		fetchData();
	}

	/**
	 * Called from onRefresh, from loadHomePage when no local page exists, and from onResume when
	 * AP.refreshMain is set; each call shows the loading dialog and starts a new
	 * HomePageInfoThread.
	 */
	private void syncData() {
		if(!CommonUtils.isNetworkAvailable(this)){
			CommonUtils.showToastText(this, getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		CommonUtils.showLoadingDialog(this);
		new HomePageInfoThread(this).start();
	}

	/**
	 * Reloads all notices, trims storage to 60 entries, and hands important unread ones to the
	 * handler; any exception is swallowed, leaving messages as last assigned.
	 */
	final void loadMessages() {
		try {
			messages = new ArrayList();
			messages.clear();
			messages = (ArrayList) messageStore.getAll();
			// Above 60 entries, deleteFromOrderId("0") is called and the first 60 in getAll order
			// are inserted again; for example, 75 stored notices become 60.
			if (messages!=null && messages.size() > 60) {
				messageStore.deleteFromOrderId("0");
				List newest = new ArrayList();
				for (int i = 0; i < 60; i++) {
					newest.add((NoticeVo) messages.get(i));
				}
				messages = (ArrayList) newest;
				messageStore.insertAll(messages);
			}
			// A notice counts as important and unread when its level is "IMPORTANT" and isRead is
			// anything but "1", which includes null.
			List importantUnread = new ArrayList();
			if(messages!=null && messages.size() > 0){
				for (int i = 0; i < messages.size(); i++) {
					NoticeVo message = (NoticeVo) messages.get(i);
					if ("IMPORTANT".equals(message.level) && !"1".equals(message.isRead)) {
						importantUnread.add(message);
					}
				}
			}
			// A message is posted only when at least one notice matches, and the list goes along
			// as the message object.
			if (!importantUnread.isEmpty()) {
				CommonUtils.postMessageWithObject(handler, 20485,importantUnread);
			}
		} catch (Exception e) {}
	}

	private void fetchData() {
		if(!CommonUtils.isNetworkAvailable(this)){
			CommonUtils.showToastText(this, getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		new NoticeListThread(this).start();
	}

	/**
	 * Returns silently when offline, unlike the other network methods, which show a toast.
	 */
	private void loadBanners() {
		if(!CommonUtils.isNetworkAvailable(this)){
			return;
		}
		new HomePicThread(this).start();
	}

	/**
	 * Opens UIShar with a fixed title and no url extra.
	 */
	private void openRecommender(){
		if(!CommonUtils.isNetworkAvailable(this)){
			CommonUtils.showToastText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
			return;
		}
		Intent intent = new Intent(this,UIShar.class);
		intent.putExtra("title", "推荐合伙人");
		startActivity(intent);
	}

	private void openPosHelp(){
		if(!CommonUtils.isNetworkAvailable(this)){
			CommonUtils.showToastText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
			return;
		}
		Intent intent = new Intent(this,WVA.class);
		intent.putExtra("title", "终端教程");
		intent.putExtra("url", "def/updatePos");
		startActivity(intent);
	}

	private void openSignList(){
		if(!CommonUtils.isNetworkAvailable(this)){
			CommonUtils.showToastText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
			return;
		}
		Intent intent = new Intent(this,WVA.class);
		intent.putExtra("title", "电子协议");
		intent.putExtra("url", "sign/signCustomerList");
		startActivity(intent);
	}
	
	/**
	 * Users on the first page get a profit query; all other users get the account web page.
	 */
	private void openMyAccount() {
		if(!CommonUtils.isNetworkAvailable(this)){
			CommonUtils.showToastText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
			return;
		}
		if(useFirstPage){
			queryProfit();
		}else{
			Intent intent = new Intent(this,WVA.class);
			intent.putExtra("title", "我的账户");
			intent.putExtra("url", "account/accountList");
			startActivity(intent);
		}
	}

	private void queryProfit() {
		if(!CommonUtils.isNetworkAvailable(this)){
			CommonUtils.showToastText(this, getString(R.string.no_network), Toast.LENGTH_SHORT);
		}else{
			if(requesting){
				CommonUtils.showToastText(this, getString(R.string.sync_in_process), Toast.LENGTH_SHORT);
			}else{
				// The flag is set before the thread starts, so a second tap during the request
				// shows the in-progress toast; the progress dialog appears after the thread has
				// been started.
				requesting = true;
				new ProfitTotalThread(this).start();
				CommonUtils.showProgressDialog(this);
			}
		}
	}

	private void openCustomerList(){
		if(!CommonUtils.isNetworkAvailable(this)){
			CommonUtils.showToastText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
			return;
		}
		if(AP.optimized){
			Intent intent = new Intent(this,UIShar.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this,WVA.class);
			intent.putExtra("title", "商户查询");
			intent.putExtra("url", "customer/customerList");
			startActivity(intent);
		}
	}

	private void openAddCustomer(){
		if(!CommonUtils.isNetworkAvailable(this)){
			CommonUtils.showToastText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
			return;
		}
		// The location client is started in both branches, but the add form opens only when AP
		// already holds non-empty last coordinates; otherwise a toast asks the user to check the
		// network or the location permission.
		if(!TextUtils.isEmpty(AP.getLastCoordinates())){
			locationClient = AP.getLocationClient();
			AP.configureLocation();
			locationClient.start();
			AppUtils.logInfo("有百度定位+++++++++++++++++++++++" + AP.coordinates);
			Intent intent = new Intent(this,WVA.class);
			intent.putExtra("title", "新增商户");
			intent.putExtra("url", "/customer/addCustomer");
			startActivity(intent);
		}else{
			locationClient = AP.getLocationClient();
			AP.configureLocation();
			locationClient.start();
			CommonUtils.showToastText(this, "定位失败，请检查网络是否正常。若未授权定位权限，请先授权", Toast.LENGTH_SHORT);
		}
		
	}
	
	/**
	 * Stores the page path chosen by useFirstPage in AP and posts 83; if that throws, 20498 is
	 * posted instead.
	 */
	final void loadPage() {
		try {
			if(useFirstPage){
				AP.setHomePagePath(UISubMain.this,page1Path);
			}else{
				AP.setHomePagePath(UISubMain.this,page2Path);
			}
			CommonUtils.postEmptyMessage(handler, 83);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(handler, 20498);
		}
	}

	@Override
	public void onRefresh() {
		// When online, both the notice fetch and the home-page sync start; this method does not
		// stop the spinner on that path. Offline, the spinner is stopped at once.
		if(CommonUtils.isNetworkAvailable(this)){
			refresh();
			syncData();
		}else{
			CommonUtils.showToastText(this, getString(R.string.no_network), Toast.LENGTH_SHORT);
			swipeRefresh.setRefreshing(false);
		}
	}

	@Override
	public void onSuccess(String command, String msg) {
		if(command.contains("add_customer")){
			openAddCustomer();
		}else if(command.contains("find_customer")){
			openCustomerList();
		}else if(command.contains("my_account")){
			openMyAccount();
		}else if(command.contains("sign_list")){
			openSignList();
		}else if(command.contains("pos_help")){
			openPosHelp();
		}else if(command.contains("recommender")){
			openRecommender();
		}else if(command.contains("web")){
			openLink(command);
		}
	}

	@Override
	public void onFailure(String type, String msg) {}

	/**
	 * Offline, the saved page file is preferred, then AppUtils.pageUrl if it is non-empty. Online,
	 * the saved file is preferred, otherwise syncData fetches the page.
	 */
	public void loadHomePage(){
		File file = new File(AP.getHomePagePath());
		if(!CommonUtils.isNetworkAvailable(this)){
			if(file.exists()){
				webView.loadUrl("file://" + AP.getHomePagePath());
				AppUtils.logError("================加载了本地页面===============");
			}else{
				if(!"".equals(AppUtils.pageUrl))
					webView.loadUrl(AppUtils.pageUrl);
			}
		}else{
			if(file.exists()){
				AppUtils.logInfo("AP.getHomePagePath()" + AP.getHomePagePath());
				webView.loadUrl("file://" + AP.getHomePagePath());
				AppUtils.logError("================加载了本地页面===============");
			}else{
				AppUtils.logError("================第一次加载了资源页面===============");
				syncData();
			}
		}
		// Runs in every branch, so offline it still shows the no-network toast from fetchData.
		refresh();
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		if (fragment instanceof MainFragment) {
			childFragment = (com.dornenex.pai.callback.ResultCallback) fragment;
		} else if (fragment instanceof ServiceFragment) {
		}
		super.onAttachFragment(fragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			messageCount.setVisibility(View.INVISIBLE);
			startActivity(new Intent(this, UINotificationList.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		setContentView(R.layout.activity_sub_main);
		messageStore = new NoticeDao(this);
		initViews();
		refresh();
		loadBanners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cycleView.stopCycle();
		CommonUtils.dismissProgressDialog();		
		CommonUtils.dismissLoadingDialog();
		handler.removeMessages(20481);
		handler.removeMessages(20482);
		handler.removeMessages(20483);
		handler.removeMessages(20484);
		handler.removeMessages(20486);
		handler.removeMessages(20487);
		handler.removeMessages(20485);
		handler = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		cycleView.stopCycle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// User type "1" selects page1, and every other value, including null, selects page2; only
		// the chosen path field is set.
		if ("1".equals(AP.getUserType())) {
			useFirstPage = true;
			this.page1Path = getFilesDir()+ "/download/page1.html";
			AP.setHomePagePath(this, page1Path);
		} else {
			useFirstPage = false;
			this.page2Path = getFilesDir()+ "/download/page2.html";
			AP.setHomePagePath(this, page2Path);
		}
		// loadHomePage already calls refresh, and onRefresh calls refresh and syncData again, so
		// each resume starts fetchData at least twice.
		loadHomePage();
		onRefresh();
		int unread = 0;
		// A one-shot flag: it is cleared before the extra sync and fetch, so they run only once
		// per request.
		if (AP.refreshMain) {
			AP.refreshMain = false;
			syncData();
			fetchData();
		}
		// Counts notices whose isRead is not "1". AP is updated only when the count is above zero,
		// so a count of zero leaves the stored value, and the badge shown from it, unchanged.
		List list = messageStore.getAll();
		if (list != null&& list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				NoticeVo vo = (NoticeVo) list.get(i);
				if (!"1".equals(vo.isRead)) {
					unread++;
				}
			}
			if (unread > 0) {
				AP.setUnreadCount(this,unread);
			}
		}
		if(AP.getUnreadCount() > 0 ){
			messageCount.setVisibility(View.VISIBLE);
			messageCount.setText(AP.getUnreadCount() + "");
		}else{
			messageCount.setVisibility(View.INVISIBLE);
		}
		cycleView.startCycle();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

}
