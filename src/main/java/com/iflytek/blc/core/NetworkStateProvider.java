/*
 * Answers network questions from the system ConnectivityManager and TelephonyManager, looked up
 * anew on each call. The instance method binds the stored context and is the form BlcServiceImpl
 * registers with JniBlc; the static helpers take a context directly.
 */
package com.iflytek.blc.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.iflytek.blc.util.Logger;

public class NetworkStateProvider {
	private Context context;

	public NetworkStateProvider(Context context) {
		this.context = context;
	}

	/**
	 * 当上层决定进行网络操作前，可以先调用这个方法判断当前有无网络
	 */
	public boolean isNetworkConnected() {
		return isNetworkConnected(context);
	}

	/**
	 * 判断当前活动网络是否已连接，或者移动网络类型为UMTS
	 * @param context
	 */
	public static boolean isWifiEnabled(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Also true when no network is active, as long as the telephony network type is UMTS.
		return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager
				.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED)
				|| telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS;
	}

	/**
	 * 判断当前是否为移动网络
	 * @param context
	 */
	public static boolean is3rd(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			if (info == null) {
				return false;
			}
			// A network that exists but is not both available and connected counts as offline.
			if (!info.isAvailable() || !info.isConnected())
				return false;
			return true;
		} catch (Exception e) {
			// Any lookup failure is logged and reported as not connected.
			Logger.d("NetworkStateProvider", "", e);
		}
		return false;
	}

}
