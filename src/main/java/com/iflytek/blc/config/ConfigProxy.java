/*
 * Wraps a native configuration fetch behind static methods that keep one request handle, so
 * starting a new request first cancels the running one; the UID and gray-control lookups turn a
 * null native result into an empty string and trim it.
 */
package com.iflytek.blc.config;

import android.text.TextUtils;

/**
 * 配置更新的代理接口类
 */
public class ConfigProxy {
	/**
	 * Zero means no request is outstanding; start and cancel set it back to zero after cancelling.
	 */
	private static int handle = 0;

	private static native int nativeStart(ConfigObserver observer);

	private native static void nativeCancel(int handle);

	public native static String nativeGetUid();

	public native static String nativeGetGrayControlValue(String key);

	/**
	 * 开始获取配置，会先取消当前请求
	 */
	public static int start(ConfigObserver observer) {
		if (handle != 0) {
			nativeCancel(handle);
			handle = 0;
		}
		handle = nativeStart(observer);
		return handle;
	}

	/**
	 * 取消当前请求
	 */
	public static void cancel() {
		if (handle != 0) {
			nativeCancel(handle);
			handle = 0;
		}
	}

	/**
	 * 获取唯一标识UID
	 */
	public static String getUid() {
		String ret = nativeGetUid();
		if (ret == null)
			ret = "";
		return ret.trim();
	}

	/**
	 * 获取灰度控制值
	 */
	public static String getGrayControlValue(String mark) {
		if (TextUtils.isEmpty(mark)) {
			return "";
		}
		String value = nativeGetGrayControlValue(mark);
		if (value == null) {
			return "";
		}
		return value.trim();
	}

}
