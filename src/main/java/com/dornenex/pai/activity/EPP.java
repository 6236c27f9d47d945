/*
 * Full-screen viewer for a downloaded picture. onCreate shows a progress dialog and starts a
 * PicDownloadThread, whose results reach the screen through BitmapLoadHandler. A single tap closes
 * the screen.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.dornenex.pai.R;
import com.dornenex.pai.zoom.TapListener;
import com.dornenex.pai.zoom.ZoomableImageView;
import com.dornenex.pai.util.CommonUtils;

/**
 * 图片浏览页面
 */
public class EPP extends Activity implements TapListener {
  /**
   * Assigned in onCreate before the download starts, so it is set before the thread is running.
   */
  ZoomableImageView imageView = null;
  boolean downloading = false;
  // UI消息处理句柄
  Handler handler = new BitmapLoadHandler(this);

  private void startDownload() {
    // downloading blocks a second PicDownloadThread while it is set.
    if (!downloading) {
      CommonUtils.showProgressDialog(EPP.this);
      downloading = true;
      // The thread receives the activity itself rather than the view or the handler.
      new PicDownloadThread(this).start();
    }
  }

  @Override
  public void onSingleTap() {
    // A double tap does nothing; only a single tap closes the viewer.
    finish();
  }

  @Override
  public void onDoubleTap() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.fullscreen_activity);
    // The view lookup comes after setContentView and before the download, so the view is ready for
    // the loaded image.
    imageView = (ZoomableImageView) findViewById(R.id.imageView1);
    imageView.setTapListener(this);

    startDownload();
  }
}
