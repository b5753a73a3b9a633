/*
 * Gathers device facts for the native library: a user-agent string built once in the constructor
 * from Build fields, the display size and, on SDK 8 and later, the hardware name; the access
 * point, worked out again on each call; and IMEI and IMSI, delegated to a replaceable
 * SimInfoHelper that defaults to DefaultSimInfoObserver.
 */
package com.iflytek.blc.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.blc.system.ApnAccessorType;
import com.iflytek.blc.system.ApnManager;
import com.iflytek.blc.system.ConnectionManager;
import com.iflytek.blc.system.SimInfoManager;

import java.lang.reflect.Field;

public class PlatformInfoProvider {
	private Context context;
	private ApnManager apnManager;
	private String userAgent;
	private SimInfoHelper simInfoHelper;

	/**
	 * 默认的构造函数
	 * @param context
	 */
	public PlatformInfoProvider(Context context) {
		this.context = context;
		this.simInfoHelper = new DefaultSimInfoObserver(context);
		collectDeviceInfo();
	}

	/**
	 * 可以自定义实现的构造函数
	 * @param context
	 * @param simInfoHelper
	 */
	public PlatformInfoProvider(Context context, SimInfoHelper simInfoHelper) {
		this.context = context;
		if (simInfoHelper == null) {
			// A null helper falls back to the default observer, so simInfoHelper is never null
			// after construction.
			this.simInfoHelper = new DefaultSimInfoObserver(context);
		} else {
			this.simInfoHelper = simInfoHelper;
		}
		collectDeviceInfo();
	}

	private void collectDeviceInfo() {
		SimInfoManager simInfoManager = new SimInfoManager(context);
		apnManager = new ApnManager(context, simInfoManager);

		String version = Build.VERSION.RELEASE;

		StringBuffer buf = new StringBuffer();
		buf.append(readBuildField("MANUFACTURER")).append('|');
		buf.append(readBuildField("MODEL")).append('|');
		buf.append(readBuildField("PRODUCT")).append('|');
		// Fields are joined by '|'; for example release 4.4 adds ANDROID4.4, giving a string
		// shaped like maker|model|product|ANDROID4.4|720*1280|hardware.
		buf.append("ANDROID" + version).append('|');

		Display disp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		DisplayMetrics metric = new DisplayMetrics();
		disp.getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;

		// A rotation of 90 or 270 degrees swaps the sides, so the size is always given for
		// orientation 0; a display turned sideways at 1280x720 is reported as 720*1280.
		if (disp.getOrientation() % 2 == 0) {
			width = disp.getWidth();
			height = disp.getHeight();
		} else {
			width = disp.getHeight();
			height = disp.getWidth();
		}

		buf.append(width + "*" + height);
		int sdk = Build.VERSION.SDK_INT;
		// HARDWARE is read only above SDK 7; on older levels the string ends with the size.
		if (sdk > 7) {
			buf.append("|").append(readBuildField("HARDWARE"));
		}
		userAgent = buf.toString();
	}

	public synchronized String getAccessPoint() {
		ConnectionManager connectionManager = new ConnectionManager(this.context);
		int connectionType = connectionManager.getCurrentNetworkType();
		// Wi-Fi wins over any APN; otherwise the type comes from the ApnManager made in
		// collectDeviceInfo.
		if (connectionType == ConnectivityManager.TYPE_WIFI)
			return ApnAccessorType.WIFI.name();
		return apnManager.getAPNType().name();
	}

	public String getUserAgent() {
		return this.userAgent;
	}

	public String getImei() {
		return simInfoHelper.getImei();
	}

	public String getImsi() {
		return simInfoHelper.getImsi();
	}

	public String getCaller() {
		return "";
	}

	private static String readBuildField(String field) {
		try {
			// Reads a public static Build field by name; a missing field or a null value raises an
			// exception that is swallowed, yielding an empty string.
			Field f = Build.class.getField(field);
			Build b = new Build();
			return f == null ? "" : f.get(b).toString();
		} catch (Exception e) {
		}
		return "";
	}

	public void setSimInfoHelper(SimInfoHelper simInfoHelper) {
		// Null is ignored so the current helper stays in place.
		if (simInfoHelper == null) {
			return;
		}
		this.simInfoHelper = simInfoHelper;
	}

}
