package com.dornenex.pai.webUtils;

/**
 * Each result is reported as a type tag plus a string payload.
 */
public interface ResultCallback {
	/**
	 * 成功时执行的操作。
	 * @param msgType 状态标记。
	 */
	void onSuccess(String msgType, String msgObject);
	/**
	 * 失败时执行的操作
	 * @param msgType 状态标记
	 */
	void onFailure(String msgType, String msgObject);
}
