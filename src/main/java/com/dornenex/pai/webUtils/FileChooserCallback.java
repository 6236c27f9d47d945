/*
 * Declares a single hook for receiving a WebView file-chooser callback.
 */
package com.dornenex.pai.webUtils;

import android.webkit.ValueCallback;

public interface FileChooserCallback {
	void onFileChosen(ValueCallback filePathCallback);
}
