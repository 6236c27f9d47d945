/*
 * Screen for taking a confirmation photo and uploading it together with an existing signature
 * file. The header image and the take-photo button both start a CameraLaunchThread, unless the
 * busy flag is set. The camera result with request 802 either posts 803 to CameraResultHandler or
 * clears filePath. The save control checks for a photo and starts CompressPhotoThread behind a
 * progress dialog. uploadSignature sends the signature file as "fileQm" and the photo as
 * "fileConfirm" to "/uploadcontractimg".
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.pai.AP;
import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.ContractUploadThread;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 拍照并上传页面
 */
public class EPTP extends Activity implements View.OnClickListener {

	String filePath; // 照片路径
	/**
	 * Blocks new camera launches; onActivityResult clears it for every request code.
	 */
	boolean busy = false;
	/**
	 * Guards against a second submission. It is set by the save control and cleared here when
	 * there is no photo or no network.
	 */
	boolean submitting = false;
	private ImageView imageView = null;
	private TextView statusView = null;
	private String esFilePath;
	Handler handler = new CameraResultHandler(this);

	private void initViews() {

		// 回退
		TextView txtReturn = (TextView) findViewById(R.id.txt_return_pai);
		txtReturn.setOnClickListener(this);
		// 保存
		TextView txtSave = (TextView) findViewById(R.id.txt_save_pai);
		// The save control is relabelled with the return text but still starts the upload.
		txtSave.setText(R.string.button_return);
		txtSave.setOnClickListener(this);

		ImageView imgHeader = (ImageView) findViewById(R.id.img_header_pai);
		imgHeader.setOnClickListener(this);
		Button btnTakePhoto = (Button) findViewById(R.id.take_photo_button);
		btnTakePhoto.setOnClickListener(this);
		statusView = (TextView) findViewById(R.id.image_status);
		// Same view as imgHeader: the header image both opens the camera and shows the thumbnail.
		imageView = (ImageView) findViewById(R.id.img_header_pai);
	}

	private void deleteQuietly(String path) {

		try {
			File file = new File(path);
			file.delete();
		} catch (Exception ex) {
		}

	}

	final void uploadImage() {
		CommonUtils.showProgressDialog(EPTP.this);
		// 发送图片数据
		new CompressPhotoThread(this).start();
	}

	// 加载手机端已存在图片的缩略图
	final void showImage() {

		statusView.setVisibility(View.GONE);
		// decodeFile gives null for a path that is missing or cannot be decoded, which leads to
		// the toast below.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap == null) {
			CommonUtils.showToastText(EPTP.this,
					getString(R.string.toast_load_image_error), 1000);
		} else {
			imageView.setImageBitmap(bitmap);
		}

		// A collection hint after a full-size decode.
		System.gc();

	}

	void uploadSignature() {

		// 从页面获取查询信息
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Requires extras, and esFilePath must come from them, since the signature file is not
		// created on this screen.
		String customerNo = b.getString("customerNo");
		String contractNo = b.getString("contractNo");
		// Kept in a field so deleteTempFiles can remove the signature file later.
		esFilePath = b.getString("esFilePath");

		Map params = new HashMap();
		Map files = new HashMap();

		params.put("customerNo", customerNo);
		params.put("contractNo", contractNo);
		params.put("loginKey", AP.getLoginKey());
		files.put("fileQm", esFilePath);
		// Two files go in one request: the signature under "fileQm" and the photo under
		// "fileConfirm".
		files.put("fileConfirm", filePath);

		// 检查网络状态
		if (!CommonUtils.isNetworkAvailable(this)) {
			String str = getResources()
					.getString(R.string.check_network);
			str = getResources().getString(
					R.string.condition_network_unavailable, str);
			CommonUtils.showToastText(EPTP.this, str, 1000);
			// Offline, no thread starts, and clearing the flag lets the user try again.
			submitting = false;
		} else {
			// 上传拍照与签名文件
			String api = "/uploadcontractimg";
			String custom = "DEMOAPP/" + CommonUtils.getAppVersion(this);
			new ContractUploadThread(handler, this, api, custom,
					AP.getLoginKey(),
					files, params).start();
		}
	}
	
	// 删除临时文件：签名图片、拍照图片
	final void deleteTempFiles() {
		
		// A path that is still null makes new File throw, which deleteQuietly swallows.
		deleteQuietly(filePath);
		deleteQuietly(esFilePath);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 收到拍照结果
		if (requestCode == 802) {
			if (resultCode == RESULT_OK) {
				// Processing of the photo continues on the handler, not inside this callback.
				handler.sendEmptyMessage(803);
			} else {
				// A cancelled capture clears the path, so save then reports the missing photo.
				filePath = null;
			}
		}
		// Reset for every request, so a result for any request code unblocks the camera buttons.
		busy = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txt_return_pai:
			finish();
			break;
		case R.id.txt_save_pai:
			if (!submitting) {
				// Set before the photo check, so a second tap during the check is ignored.
				submitting = true;
				if (TextUtils.isEmpty(filePath)) {
					CommonUtils.showToastText(EPTP.this,
							getString(R.string.toast_camera_missing), 1000);
					submitting = false;
				} else {
					// 上传图片与签名
					uploadImage();
				}

			}

			break;
		case R.id.img_header_pai:
			if (!busy) {
				new CameraLaunchThread(this).start();
			}
			break;
		case R.id.take_photo_button:
			if (!busy) {
				new CameraLaunchThread(this).start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ep_tp);
		initViews();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键退出页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// During a submission, back only shows a toast and the screen stays open.
			if (submitting) {
				CommonUtils.showToastText(EPTP.this,
						getString(R.string.toast_cancel_operation), 1000);
			} else {
				finish();
			}
			// The back key is consumed in both branches.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
