/*
 * Screen for drawing an electronic signature over a downloaded contract image, then saving and
 * uploading it. onCreate sizes the preview to half the display height, gives the ElecSign view the
 * contract number, and starts a DownloadPicThread guarded by the downloading flag. The preview is
 * decoded from AP.imageBytes, and a single tap opens the full-screen viewer EPFS. Both save
 * buttons validate the signature and signer name, place the signature bitmap in the static
 * sharedBitmap, and start a saving thread. saveBitmap writes a JPEG and reports to the handler
 * with 801 plus the path, or 12817 on failure. uploadSignature posts to "/uploadcontractimg"
 * through ContractUploadThread.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.zoom.ElecSign;
import com.dornenex.pai.zoom.PhotoSaver;
import com.dornenex.pai.zoom.TapListener;
import com.dornenex.pai.zoom.ZoomableImageView;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.ContractUploadThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 电子签名编辑页面
 *
 */
public class EP extends Activity
		implements View.OnClickListener, TapListener {
	String imagePath; // 照片路径
	ElecSign signView = null;
	private ZoomableImageView imageView = null;
	/**
	 * Set in startDownload. While true, further download starts are ignored.
	 */
	boolean downloading = false;
	boolean uploadDone = false;
	// 处理上传结果的句柄
	Handler handler = new PhotoResultHandler(this);
	/**
	 * One static bitmap shared by every instance and by the full-screen signature screen. It is
	 * recycled here, in onSingleTap, on result 288 and in onDestroy.
	 */
	static Bitmap sharedBitmap = null;
	public static void setSharedBitmap(Bitmap bitmap) {
		// A null argument is ignored, so the current bitmap stays. Otherwise the old bitmap is
		// recycled before the new one is stored.
		if(bitmap != null) {
			if(sharedBitmap != null) {
				sharedBitmap.recycle();
			}
			sharedBitmap = bitmap;
			System.gc();
		}
		
	}

	// 保存照片
	final void saveBitmap(Bitmap bitmap, final String fileName) {
		// A null bitmap writes nothing and posts no message at all.
		if (bitmap != null) {
			
            FileOutputStream fos = null;
			try {
				// 文件夹路径
				File dirPath = new File(AppUtils.epsDir);
				if (!dirPath.exists()) {
					dirPath.mkdirs();
				}
				// path值：包含文件夹、文件名称及文件类型的完整路径
				String path = AppUtils.epsDir + fileName;
				File file = new File(path);
				if (!file.exists()) {
					file.createNewFile();
				}
				fos = new FileOutputStream(file);
				// 压缩保存
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();

				// Registers the new file with the media store, stamped with the current time.
				PhotoSaver.insertMediaEntry(EP.this, path,
							System.currentTimeMillis());

				// Success posts 801 with the saved path, which is only reached after the write and
				// the media entry both complete.
				CommonUtils.postMessageWithObject(handler,
						801,
						file.getPath());

			} catch (IOException ioex) {
				// Only IOException is mapped to 12817. Other exceptions leave this method.
				CommonUtils.postEmptyMessage(handler,
						12817);
			} finally {
				// A failing close is ignored, so it cannot replace the outcome that was already
				// posted.
				try {
					if (fos != null)
						fos.close();
				} catch (IOException ioex1) {
				}
			}
		}
	}

	void uploadSignature(String esFilePath) {
		// 从页面获得客户编号、合同编号等查询内容
		Intent intent = getIntent();

		// Unlike initViews, this assumes extras are present and will throw without them.
		Bundle b = intent.getExtras();
		String customerNo = b.getString("customerNo");
		String contractNo = b.getString("contractNo");

		// params holds the plain form fields. files maps the form field "fileQm" to the local path
		// of the signature image.
		Map params = new HashMap();
		Map files = new HashMap();
		// 从APP本地状态缓存中获取身份令牌等信息
		params.put("customerNo", customerNo);
		params.put("contractNo", contractNo);
		params.put("loginKey", AP.getLoginKey());
		files.put("fileQm", esFilePath);

		// 检查网络状态
		if (!CommonUtils.isNetworkAvailable(this)) {
			String str = getResources().getString(R.string.check_network);
			str = getResources()
					.getString(R.string.condition_network_unavailable, str);
			CommonUtils.showToastText(EP.this, str, 1000);
			// Without a network no thread starts and uploadDone is cleared, so the only feedback
			// is the toast.
			uploadDone = false;
		} else {
			// 上传签名文件
			String api = "/uploadcontractimg";
			// The client tag is "DEMOAPP/" followed by the app version, for example "DEMOAPP/1.0"
			// for version 1.0.
			String custom = "DEMOAPP/" + CommonUtils.getAppVersion(this);
			// The outcome is delivered later through handler, not returned from this method.
			new ContractUploadThread(handler, this, api, custom, AP.getLoginKey(), files, params).start();
			
		}
	}

	// 删除输入的文件
	final void removeFile(String filePath) {
		
			deleteQuietly(filePath);
		
	}

	/**
	 * Failures are swallowed, and the boolean from delete() is not checked, so a file that was not
	 * deleted goes unnoticed.
	 */
	private void deleteQuietly(String filePath) {
		try {
			File file = new File(filePath);
			file.delete();
		} catch (Exception ex) {
		}
	}

	/**
	 * Shows AP.imageBytes, which stay for the full-screen view (EPFS). A null array fails inside
	 * the try and shows the decoding toast.
	 */
	final void showImage() {
		try {
			imageView.setBackgroundColor(getResources().getColor(R.color.grey));
			imageView.setBitmap(BitmapFactory.decodeByteArray(
					AP.imageBytes, 0, AP.imageBytes.length));
		} catch (Exception e) {
			CommonUtils
					.showToastText(EP.this,
							getString(
									R.string.toast_image_stream_decoding_error),
							1000);
		}
	}

	private void initViews() {
		// 回退
		TextView txtReturn = (TextView) findViewById(R.id.txt_return_pai);
		txtReturn.setOnClickListener(this);
		// 保存
		TextView txtSave = (TextView) findViewById(R.id.txt_save_pai);
		txtSave.setOnClickListener(this);

		Button btnCancel = (Button) findViewById(R.id.btn_cancel_pai);
		btnCancel.setOnClickListener(this);
		Button btnSave = (Button) findViewById(R.id.btn_save_pai);
		btnSave.setOnClickListener(this);
		findViewById(R.id.es_to_full_screen).setOnClickListener(this);

		imageView = (ZoomableImageView) findViewById(R.id.es_img_01);
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		// Half the display height, truncated by the cast: a height of 1921 gives 960.
		lp.height = (int) (AP.getDisplayHeight() * 0.5);
		imageView.setLayoutParams(lp);
		imageView.setTapListener(this);

		signView = (ElecSign) findViewById(R.id.elecSign);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			String no = b.getString("contractNo");
			signView.setContractNo(no);
		} else {
			// Without extras, the signature view gets the fixed number "12345678".
			signView.setContractNo("12345678");
		}
		

	}

	private void startDownload() {
		// downloading blocks a second start while it is set.
		if (!downloading) {
			CommonUtils.showProgressDialog(EP.this);
			downloading = true;

			new DownloadPicThread(EP.this).start();
		}
	}

	@Override
	public void onSingleTap() {
		// The shared bitmap is released before the viewer opens; EPFS shows AP.imageBytes, not
		// this bitmap.
		if (sharedBitmap != null) {
			sharedBitmap.recycle();
			sharedBitmap = null;
		}

		startActivity(new Intent(this, EPFS.class));

	}

	@Override
	public void onDoubleTap() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// 289 is the request code used below to open ESFS; an OK result means sharedBitmap holds
		// the drawing to show.
		if(requestCode == 289) {
			
			if(resultCode == RESULT_OK) {
				// 从全局变量中获得涂画的图片
				signView.setSignBitmap(sharedBitmap);
			}
		}else if(requestCode == 288) {
			
			if(resultCode == RESULT_OK) {
				
				// On an OK result for 288, the shared bitmap is released before this screen
				// closes.
				if (sharedBitmap != null) {
					sharedBitmap.recycle();
					sharedBitmap = null;
				}
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
	        case R.id.txt_return_pai:
	        	finish();
	            break;
			case R.id.txt_save_pai:
				// The signature is checked before the name, so only the first missing item is
				// reported.
				if(!signView.isSignatureValid()) {
					CommonUtils.showToastText(EP.this,
							getString(R.string.toast_signature_missing), 1000);
				} else if(!signView.isNameValid()) {
					CommonUtils.showToastText(EP.this,
							getString(R.string.toast_signer_missing), 1000);
				}else {
					CommonUtils.showProgressDialog(EP.this);
					// The bitmap goes into the static field because the saving thread reads it
					// from there, not from a parameter.
					sharedBitmap = signView.getSignatureBitmap(true);
					// 存储图片
					new SaveEsImageThread(this).start();
				}
				break;
			case R.id.es_to_full_screen:
				// All of this screen's extras, such as customerNo and contractNo, are forwarded to
				// ESFS.
				startActivityForResult(new Intent(this, ESFS.class).putExtras(getIntent()), 289);
				break;
			case R.id.btn_cancel_pai:
				signView.clearSignature();
				break;
			// Same checks as the header save, but it starts SecondSaveEsImageThread.
			case R.id.btn_save_pai:
				if(!signView.isSignatureValid()) {
					CommonUtils.showToastText(EP.this,
							getString(R.string.toast_signature_missing), 1000);
				} else if(!signView.isNameValid()) {
					CommonUtils.showToastText(EP.this,
							getString(R.string.toast_signer_missing), 1000);
				}else {
					CommonUtils.showProgressDialog(EP.this);
					sharedBitmap = signView.getSignatureBitmap(true);
					// 存储图片
					new SecondSaveEsImageThread(this).start();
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
		setContentView(R.layout.es_activity);
		// Runs before initViews, which sizes the preview from AP.getDisplayHeight.
		CommonUtils.initScreenSize(this);
		initViews();

		startDownload();
	}

	
	@Override
	protected void onDestroy() {
		if (sharedBitmap != null) {
			sharedBitmap.recycle();
			sharedBitmap = null;
		}
		// Clearing the shared bytes here means a viewer opened later shows nothing, because EPFS
		// skips decoding when they are null.
		AP.imageBytes = null;
		super.onDestroy();
	}

}
