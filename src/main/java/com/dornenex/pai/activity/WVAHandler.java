/*
 * Main-thread dispatcher for WVA. Each code opens a screen, toggles loadingLayout, or calls
 * JavaScript back in activity.webView. BitmapRecognizeThread posts 787/788 here. Recognition
 * results come from msg.obj or the message Bundle depending on WVA.mode, which codes 772, 773 and
 * 774 set from the bundle. Result and failure paths end with activity.hideLoading().
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;

class WVAHandler extends Handler {
	final WVA activity;
	
	WVAHandler(WVA webViewActivity) {
		this.activity = webViewActivity;
	}

	private static String escapeJs(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				case '%': sb.append("\\u0025"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Message.getData() returns an empty Bundle when none was set, so lookups for absent keys
		// give null rather than throwing.
		Bundle bundle = msg.getData();

		switch (msg.what) {
			case 784:
				Intent loadingIntent = new Intent(activity, HA.class);
				loadingIntent.putExtra("url", bundle.getString("dataFromPage"));
				activity.startActivity(loadingIntent);
				break;
			case 785:
				// 显示loading图
				activity.loadingLayout.setVisibility(View.VISIBLE);
				break;
			case 786:
				// 关闭loading图
				activity.loadingLayout.setVisibility(View.GONE);
				break;
			case 787:// 识别图片成功，通知页面识别结果
				// In mode "1" the number comes in msg.obj, as BitmapRecognizeThread sends it; in
				// other modes it is read from the bundle key recognizeData.
				if ("1".equals(WVA.mode)) {
					// 识别得到的号码
					String number = (String) msg.obj;
					activity.notifyIdentifyResult(number);
				} else {

					String number = (String) bundle.get("recognizeData");
					activity.notifyIdentifyResult(number);
				}
				activity.hideLoading();
				break;
			case 788:// 识别图片失败
				activity.hideLoading();
				// The failure text follows the same split: msg.obj in mode "1" and the bundle key
				// sendError otherwise. It is formatted into parse_id_fail and shown as an alert.
				if ("1".equals(WVA.mode)) {
					String text = (String) msg.obj;
					String str = activity.getResources().getString(R.string.parse_id_fail, text);
					CommonUtils.showAlert(activity, str);
				} else {
					{
						String text = (String) bundle.get("sendError");
						String str = activity.getResources().getString(R.string.parse_id_fail, text);
						CommonUtils.showAlert(activity, str);
					}
				}
				break;
			case 789:// 图片压缩完成
				// Both values are spliced into a single-quoted JavaScript call, so each is escaped
				// first.
				activity.webView.loadUrl("javascript:picCallBack('" + escapeJs(activity.currentPath) + "','" + escapeJs(WVA.mode) + "')");
				break;
			case 790:// 上传图片返回
				{
					String responseStr = (String) bundle.get("resData");
					activity.handleResponse(responseStr);
				}
				activity.hideLoading();
				break;
			case 791:// 上传图片失败
				{
					// The error text is shown in a toast, and the page's commitResponse is also
					// called with FAILED.
					String errorMsg = (String) bundle.get("sendError");
					String str = activity.getResources().getString(R.string.upload_id_pic_fail, errorMsg);
					Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
					activity.webView.loadUrl("javascript:commitResponse('FAILED')");
				}
				activity.hideLoading();
				break;
			case 792:// 获取到客户流水号后携带该号码跳转
				{
					String customerNo = (String) msg.obj;
					// A null number becomes empty, so the cNo parameter never carries the text
					// null.
					if (customerNo == null) {
						customerNo = "";
					}
					activity.webView.loadUrl("https://v.agent.example/agentmobile/customerList?cNo=" + customerNo);
				}
				break;
			case 772:
				// 772 and 774 both store the page mode and show IdSampleDialog for the camera
				// source code of imaID; only 772 logs imaID.
				WVA.mode = bundle.getString("dataFromPage");
				int source = activity.cameraSourceCode(bundle.getString("imaID"));
				AppUtils.logInfo("bundle.getString" + bundle.getString("imaID"));
				activity.dialog = new IdSampleDialog(activity, activity, R.style.card_dialog, source);
				activity.dialog.show();
				break;
			case 774:// 调起idCamera
				WVA.mode = bundle.getString("dataFromPage");
				int source1 = activity.cameraSourceCode(bundle.getString("imaID"));
				activity.dialog = new IdSampleDialog(activity, activity, R.style.card_dialog, source1);
				activity.dialog.show();
				break;
			case 773:// 记录上传参数并启动相机
				WVA.mode = bundle.getString("dataFromPage");
				activity.uploadUrl = bundle.getString("recognizeUrlSuffex");
				activity.fieldName = bundle.getString("uploadFileName");
				// The upload target and field name are recorded even when the camera is busy;
				// MaskLaunchThread starts only if WVA.cameraBusy is false.
				if (!WVA.cameraBusy) {
					new MaskLaunchThread(activity, 65536).start();
				}
				break;
			case 777:// 显示预览图
				// SIA.isShowing keeps a second preview screen from being stacked on an open one.
				if (!SIA.isShowing) {
					Intent intent = new Intent(activity, SIA.class);
					intent.putExtra("imagePath", bundle.getString("dataFromPage"));
					activity.startActivity(intent);
				}
				break;
			// android 点击预览图，显示大图
			case 12401:
				Intent imageIntent = new Intent(activity, EPP.class);
				// The whole bundle is forwarded as extras, so every key the sender set reaches EPP
				// unchanged.
				imageIntent.putExtras(bundle);
				activity.startActivity(imageIntent);
				break;
			case 775:// 拍摄本人照片的本地相机
				Intent intent = new Intent(activity, EP.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				break;
			case 776:// 检查更新
				activity.checkUpdate(bundle.getString("dataFromPage"));
				break;
		}
	}
}
