package com.iflytek.blc.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the current network from ConnectivityManager.
 */
public class ConnectionManager {
	private Context context;

	public ConnectionManager(Context context) {
		this.context = context;
	}

	/**
	 * The active network's ConnectivityManager type (TYPE_WIFI is 1, TYPE_MOBILE 0), or -1 when
	 * there is no active network.
	 */
	public int getCurrentNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}
}
