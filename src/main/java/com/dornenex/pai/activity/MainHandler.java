/*
 * Runs on the main sub-page's UI thread and applies the results that worker threads post there:
 * home info, notices, banners, profit totals and page downloads. Every message first clears the
 * requesting flag, both dialogs and the refresh spinner. The switch on the code then updates the
 * page, writes shared AP state or starts another screen. A home info reply can start a page
 * download, whose completion code 20496 later calls loadPage.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.adapter.TodoAdapter;
import com.dornenex.pai.result.BannerListResult;
import com.dornenex.pai.result.MainGNInfo;
import com.dornenex.pai.result.MainInfoResult;
import com.dornenex.pai.result.NoticeListResult;
import com.dornenex.pai.result.ProfitResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.widget.ADInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理
 * 
 */
class MainHandler extends Handler {
	final UISubMain subMainPage;

	MainHandler(UISubMain subMainPage) {
		this.subMainPage = subMainPage;
	}

	@Override
	public void handleMessage(Message msg) {
		subMainPage.requesting = false;
		CommonUtils.dismissProgressDialog();
		CommonUtils.dismissLoadingDialog();
		subMainPage.swipeRefresh.setRefreshing(false);
		switch (msg.what) {
		// Code 1 opens the real-name authentication screen.
		case 1:
			Intent intent = new Intent(subMainPage, UIRealNameAU.class);
			subMainPage.startActivity(intent);
			break;
		case 83:
			// Code 83 points the web view at the stored local home page file.
			subMainPage.webView.loadUrl("file://" + AP.getHomePagePath());
			break;
		case 20481:
			// The result is kept on the page. A null result or a non-zero response code takes the
			// error branch below, which shows the server message or a pull-to-refresh hint.
			subMainPage.result = (MainInfoResult) msg.obj;
			if (subMainPage.result != null
					&& "0".equals(subMainPage.result.responseCode)) {
				AppUtils.logInfo("AP.homeUpdateTime============="
						+ AP.getHomeUpdateTime());
				AP.realNameStatus = subMainPage.result.realNameStatus;
				AP.refreshMain = false;
				AP.homePageUrl = "https://agent.example/agentmobile/"
						+ subMainPage.result.menuAddress;
				// A download starts when no update time is stored yet or the server's differs. For
				// example, with an empty stored time any reply triggers a fetch. The new time is
				// saved right after the download is started, not after it finishes.
				if ("".equals(AP.getHomeUpdateTime())
						|| !subMainPage.result.homeUpdateTime.equals(AP
								.getHomeUpdateTime())) {
					subMainPage.downloadHomePage(AP.homePageUrl);
					AP.setHomeUpdateTime(subMainPage,
							subMainPage.result.homeUpdateTime);

				} else {
					// 本地页面文件不存在时重新下载
					File f = new File(AP.getHomePagePath());
					if (!f.exists()) {
						subMainPage.downloadHomePage(AP.homePageUrl);
					}
					// The reload happens at once. A download started just above finishes later and
					// triggers loadPage through 20496.
					subMainPage.webView.reload();
				}
				// 实名信息
				AP.realNameStatus = subMainPage.result.realNameStatus;
				AP.auditRejectReason = subMainPage.result.audiRejectReason;
				AP.subCount = subMainPage.result.subCount;
				AP.accountAmount = subMainPage.result.accountAmount;
				if (subMainPage.result != null
						&& subMainPage.result.backlogList != null
						&& subMainPage.result.backlogList.size() > 0) {
					// Only backlog entries whose backlogCount parses to a number above zero are
					// kept. For example, counts "3", "0" and "x" keep just the first; "x" throws
					// inside the try and is skipped.
					subMainPage.items.clear();
					for (int i = 0; i < subMainPage.result.backlogList.size(); i++) {
						try {
							int count = Integer
									.parseInt(subMainPage.result.backlogList
											.get(i).backlogCount);
							if (count > 0) {
								subMainPage.items
										.add(subMainPage.result.backlogList
												.get(i));
							}
						} catch (Exception e) {
						}

					}
				} else {
					subMainPage.items.clear();
					subMainPage.listView.setVisibility(View.GONE);
					subMainPage.findViewById(R.id.tvInfo).setVisibility(View.VISIBLE);
					((TextView) subMainPage.findViewById(R.id.tvInfo))
							.setText("暂无待办事项");
				}

				// Visibility is decided from the filtered list. A non-empty backlog whose counts
				// are all zero therefore still shows the no-pending-items text.
				if (subMainPage.items.size() > 0) {
					subMainPage.listView.setVisibility(View.VISIBLE);
					subMainPage.findViewById(R.id.tvInfo).setVisibility(View.GONE);
					TodoAdapter adapter = new TodoAdapter(subMainPage,
							R.layout.main_nema_item, subMainPage.items,
							subMainPage.handler);
					subMainPage.listView.setAdapter(adapter);
					// Scrolls the outer scroll view back to the top after the list content is
					// replaced.
					subMainPage.scrollView.smoothScrollTo(0, 0);
				} else {
					subMainPage.listView.setVisibility(View.GONE);
					subMainPage.findViewById(R.id.tvInfo).setVisibility(View.VISIBLE);
					((TextView) subMainPage.findViewById(R.id.tvInfo))
							.setText("暂无待办事项");
				}
			
			} else {
				subMainPage.listView.setVisibility(View.GONE);
				subMainPage.findViewById(R.id.tvInfo).setVisibility(View.VISIBLE);
				((TextView) subMainPage.findViewById(R.id.tvInfo))
						.setText(subMainPage.result != null ? subMainPage.result.showMsg : "主页信息查询失败，请下拉刷新");
			}

			break;
		case 1320:
			MainGNInfo todoItem = (MainGNInfo) msg.getData().getSerializable(
					"lidata");
			break;
		case 20482:
			// Code 20482 is the failure path of the home info request and only shows the refresh
			// hint.
			subMainPage.listView.setVisibility(View.GONE);
			subMainPage.findViewById(R.id.tvInfo).setVisibility(View.VISIBLE);
			((TextView) subMainPage.findViewById(R.id.tvInfo))
					.setText("主页信息查询失败，请下拉刷新");
			break;
		case 20483:
			NoticeListResult noticeListResult = (NoticeListResult) msg.obj;
			if (noticeListResult != null && "0".equals(noticeListResult.responseCode)) {

				if (noticeListResult.noticeList != null
						&& noticeListResult.noticeList.size() > 0) {
					// The badge adds the stored unread count to the number of new notices and caps
					// the text at 60. For example, 50 stored plus 15 new shows 60, and 2 plus 3
					// shows 5.
					int count = AP.getUnreadCount();
					subMainPage.messageCount.setVisibility(View.VISIBLE);
					if (noticeListResult.noticeList.size() + count > 60) {
						subMainPage.messageCount.setText("60");
					} else if (noticeListResult.noticeList.size() + count > 0) {
						subMainPage.messageCount.setText((count + noticeListResult.noticeList
								.size())
								+ "");
					} else {
						subMainPage.messageCount.setVisibility(View.INVISIBLE);
					}
					subMainPage.saveMessages(noticeListResult.noticeList);
					// The cursor is taken from the first notice's orderId and stored with the user
					// name as key.
					subMainPage.cursor = ""
							+ noticeListResult.noticeList.get(0).orderId;
					AP.putString(subMainPage, AP.getUserName(),
							subMainPage.cursor);
					// Stored messages are reloaded whether or not new notices arrived.
					subMainPage.loadMessages();
				} else {
					subMainPage.loadMessages();
				}
			} else {
				if (noticeListResult != null) {
					((TextView) subMainPage.findViewById(R.id.tvInfo))
							.setText(noticeListResult.showMsg);
				} else {
					((TextView) subMainPage.findViewById(R.id.tvInfo))
							.setText("主页信息查询失败，请下拉刷新");
				}
			}
			break;
		case 20484:
			// Code 20484 only reloads stored messages. Code 20485 passes its list to
			// showUnseenNotices.
			subMainPage.loadMessages();
			break;

		case 20485:
			subMainPage.showUnseenNotices((List<?>) msg.obj);

			break;
			
		case 20486:
			BannerListResult adResult = (BannerListResult) msg.obj;
			// Banners are rebuilt only when code 0 comes with a non-empty list and an update time
			// different from the stored one. An equal time leaves the current carousel untouched.
			// A non-zero response code does nothing here.
			if ("0".equals(adResult.responseCode)) {
				if (adResult.bannerList != null && adResult.bannerList.size() > 0) {
					if (AP.getBannerUpdateTime() != null
							&& !AP.getBannerUpdateTime().equals(
									adResult.updateTime)) {
						AP.setBannerUpdateTime(subMainPage,
								adResult.updateTime);
						ArrayList<ADInfo> banners = new ArrayList<ADInfo>();
						subMainPage.banners  = banners;
						for (int i = 0; i < adResult.bannerList.size(); i++) {
							// Each banner maps picAddress to the image URL, id to the title, and
							// picUrl to the link that AdClickAdapter opens.
							ADInfo info = new ADInfo();
							info.setUrl(adResult.bannerList.get(i).picAddress);
							info.setTitle(adResult.bannerList.get(i).id);
							info.setLinkType(adResult.bannerList.get(i).picUrl);
							subMainPage.banners.add(info);
						}
						try {
							AP.setImageList(subMainPage, banners);
							AP.setImageList(subMainPage, subMainPage.banners);
						} catch (Exception e) {
							AP.setBannerUpdateTime(subMainPage, ""); // 未保存成功，下次重新保存
						}
						// The carousel gets the new list together with the page's banner listener,
						// which handles clicks and image loading.
						subMainPage.cycleView.setImages(subMainPage.banners, subMainPage.bannerListener);
					}

				} else {
					CommonUtils.showToastText(subMainPage, "服务端异常E11", Toast.LENGTH_SHORT);
				}

			}
			break;
		case 20488:
			ProfitResult profitResult = (ProfitResult) msg.obj;
			// A successful profit total opens the profit screen with the customer and partner
			// totals as extras sh and tjr. Otherwise the server message is shown.
			if ("0".equals(profitResult.responseCode)) {
				Intent profitIntent = new Intent(subMainPage, UIQueryProfit.class);
				profitIntent.putExtra("sh", profitResult.totalCustomerProfit);
				profitIntent.putExtra("tjr", profitResult.totalPartnerProfit);
				subMainPage.startActivity(profitIntent);
			} else {
				CommonUtils.showToastText(subMainPage, profitResult.showMsg, Toast.LENGTH_SHORT);
			}
			break;
		case 20489:
			CommonUtils.showToastText(subMainPage, "请求异常", Toast.LENGTH_SHORT);
			break;
		// Code 20496 is DownloadThread's success after the cache file is written, and 20497 is its
		// failure.
		case 20496:
			subMainPage.loadPage();
			break;
		case 20497:
			AP.setUpdateTime(subMainPage, 0L);
			break;
		case 20498:
			// Code 20498 stores AppUtils.pageUrl as the home page path and loads it directly.
			AP.setHomePagePath(subMainPage, AppUtils.pageUrl);
			subMainPage.webView.loadUrl(AppUtils.pageUrl);
			break;
		case 20500:
			ProfitResult webProfitResult = (ProfitResult) msg.obj;
			// Code 20500 follows the same steps as 20488 but opens WVA instead of the profit
			// screen.
			if ("0".equals(webProfitResult.responseCode)) {
				Intent profitIntent = new Intent(subMainPage, WVA.class);
				profitIntent.putExtra("sh", webProfitResult.totalCustomerProfit);
				profitIntent.putExtra("tjr", webProfitResult.totalPartnerProfit);
				subMainPage.startActivity(profitIntent);
			} else {
				CommonUtils.showToastText(subMainPage, webProfitResult.showMsg, Toast.LENGTH_SHORT);
			}
			break;
		case 20501:
			CommonUtils.showToastText(subMainPage, "请求异常", Toast.LENGTH_SHORT);
			break;
		}
	}
}
