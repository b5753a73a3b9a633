/*
 * Reads IMSI and IMEI from the system TelephonyManager fetched once at construction, returning an
 * empty string whenever a read throws.
 */
package com.iflytek.blc.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

/**
 * 默认的SimInfo帮助类
 */
public class DefaultSimInfoObserver implements SimInfoHelper {
	private final String tag = "DefaultSimInfoObserver";
	private TelephonyManager telephonyManager;

	public DefaultSimInfoObserver(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public String getImsi() {
		String imsi = "";
		try {
			imsi = StringUtil.trimToEmpty(telephonyManager.getSubscriberId());
		} catch (Exception e) {
			Logger.d(tag, "", e);
		}
		return imsi;
	}

	@Override
	public String getImei() {
		String imei = "";
		try {
			imei = StringUtil.trimToEmpty(telephonyManager.getDeviceId());
		} catch (Exception e) {
			Logger.d(tag, "", e);
		}
		return imei;
	}

}
