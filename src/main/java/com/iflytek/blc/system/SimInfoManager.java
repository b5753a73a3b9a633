package com.iflytek.blc.system;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

/**
 * Reads the SIM's carrier from TelephonyManager.
 */
public class SimInfoManager {
	private TelephonyManager telephonyManager;

	public SimInfoManager(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The SIM's carrier as its MCC+MNC code, e.g. "46000"; "" without a SIM or on any error.
	 */
	public String getCarrier() {
		try {
			return StringUtil.trimToEmpty(telephonyManager.getSimOperator());
		} catch (Exception e) {
			Logger.d("SimInfoManager", "", e);
		}
		return "";
	}
}
