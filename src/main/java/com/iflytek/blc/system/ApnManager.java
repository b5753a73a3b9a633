package com.iflytek.blc.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.blc.util.StringUtil;

/**
 * Works out the mobile access point type.
 */
public class ApnManager {
	private Context context;
	private SimInfoManager simInfoManager;

	public ApnManager(Context context, SimInfoManager simInfoManager) {
		this.context = context;
		this.simInfoManager = simInfoManager;
	}

	/**
	 * The type the active mobile network's APN names (its extra info, e.g. "cmwap"); else the
	 * usual type of the SIM's carrier; else UNKNOWN.
	 */
	public ApnAccessorType getAPNType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String apn = StringUtil.trimToEmpty(info.getExtraInfo()).toUpperCase();
			for (ApnAccessorType type : ApnAccessorType.values()) {
				if (type != ApnAccessorType.WIFI && type.name().equals(apn)) {
					return type;
				}
			}
		}
		String carrier = simInfoManager.getCarrier();
		// China Mobile, China Unicom and China Telecom MCC+MNC codes.
		if (carrier.matches("4600[0247]|46008")) {
			return ApnAccessorType.CMNET;
		}
		if (carrier.matches("4600[169]")) {
			return ApnAccessorType.UNINET;
		}
		if (carrier.matches("4600[35]|46011")) {
			return ApnAccessorType.CTNET;
		}
		return ApnAccessorType.UNKNOWN;
	}
}
