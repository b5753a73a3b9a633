/*
 * Wraps one private SharedPreferences file in a process-wide singleton with typed getters and
 * setters for long, boolean and int values. setContext must run before any getter or setter, since
 * it creates the preferences and the shared editor they use. Getters turn type mismatches into
 * defaults, and setters commit synchronously and log failures. The push code keeps the next
 * request time and the last request state here.
 */
package com.iflytek.blc.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.iflytek.blc.util.Logger;

public class PushSetting {
	private Context context;
	// 声明SharedPreferences
	private SharedPreferences preferences = null;
	private Editor editor = null;
	private static PushSetting instance = null;
	public static final String FLYSETTING = "blcpush_setting";

	/**
	 * 通知（新消息）下次定时推送时间
	 */
	public static final String IFLY_NEXT_REQUEST_NOTICE_TIME = "com.iflytek.blc.push.IFLY_NEXT_REQUEST_NOTICE_TIME";
	/**
	 * 通知（新消息）上次定时推送时间
	 */
	public static final String IFLY_LAST_REQUEST_NOTICE_TIME = "com.iflytek.blc.push.IFLY_LAST_REQUEST_NOTICE_TIME";
	/**
	 * 通知（新消息） 请求状态，0为请求失败，1为正在请求中，2为请求成功
	 */
	public static final String IFLY_LAST_REQUEST_NOTICE_STATE = "com.iflytek.blc.push.IFLY_LAST_REQUEST_NOTICE_STATE";
	
	/**
	 * 是否请求消息推送
	 */
	public static final String IFLY_REQUEST_NOTICE_SWITCH = "com.iflytek.blc.push.IFLY_REQUEST_NOTICE_SWITCH";

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized PushSetting getInstance() {
		if (instance == null) {
			synchronized (PushSetting.class) {
				if (instance == null) {
					instance = new PushSetting();
				}
			}
		}
		return instance;
	}


	/**
	 * Calling again reopens the file through the new context and replaces the shared editor.
	 */
	public void setContext(Context context) {
		this.context = context;
		preferences = this.context.getSharedPreferences(PushSetting.FLYSETTING, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	/**
	 * 从配置文件中获取所需存储类型为long型的内容
	 *
	 * @param key
	 *            存储的键名
	 * @return long类型的内容
	 */
	public long getLongSetting(String key) {
		long rt = 0L;
		try {
			// A missing key gives 0; a value stored under another type throws ClassCastException,
			// which is caught, so 0 is returned.
			rt = preferences.getLong(key, 0L);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		
		return rt;
	}

	/**
	 * 将long类型的数据写入存储
	 *
	 * @param key
	 *            期望存储的long类型的key值
	 * @param value
	 *            期望存储的long类型的value值
	 */
	public void setSetting(String key, long value) {
		try {
			editor.putLong(key, value);
			// commit writes before returning; every setter reuses the one editor from setContext.
			editor.commit();
		} catch (Exception e) {
			Logger.d("PushSetting", "setSetting | error", e);
		}
	}
	
	/**
	 * 取得boolean类型的配置项
	 *
	 * @param key
	 *            配置项的key
	 * @return true 或 false
	 */
	private boolean readBooleanSetting(String key) {
		// The true default applies only when the key exists but holds another type, because
		// getBooleanSettings checks contains first.
		boolean boolValue = true;
		try {
			boolValue = preferences.getBoolean(key, true);
		} catch (ClassCastException e) {
		}
		return boolValue;
	}
	
	/**
	 * 从配置文件中获取所需存储类型为Boolean型的内容
	 *
	 * @param key
	 *            存储的键名
	 * @return boolean类型的内容
	 */

	public boolean getBooleanSettings(String key) {
		boolean rt = false;
		// An absent key gives false, unlike the true default inside readBooleanSetting.
		if (preferences.contains(key)) {
			rt = readBooleanSetting(key);
		}
		return rt;
	}
	
	/**
	 * 将boolean类型的数据写入存储
	 *
	 * @param key
	 *            期望存储的Boolean类型的key值
	 * @param value
	 *            期望存储的Boolean类型的value值
	 */

	public void setSetting(String key, boolean value) {
		try {
			editor.putBoolean(key, value);
			editor.commit();
		} catch (Exception e) {
			Logger.d("PushSetting", "setSetting | error", e);
		}
	}
	
	/**
	 * 取得int类型的配置项
	 *
	 * @param key
	 *            配置项的key
	 * @return int值
	 */
	private int readIntSetting(String key) {
		int intValue = 0;
		try {
			intValue = preferences.getInt(key, 0);
		} catch (ClassCastException e) {
			
		}
		
		return intValue;
	}
	
	/**
	 * 从配置文件中获取所需存储类型为int型的内容
	 *
	 * @param key
	 *            存储的键名
	 * @return int类型的内容
	 */

	public int getIntSettings(String key) {
		int rt = 0;
		
		// An absent key, or one stored as another type, gives 0.
		if (preferences.contains(key)) {
			rt = readIntSetting(key);	
		}
		
		return rt;
	}
	
	/**
	 * 将int类型的数据写入存储
	 *
	 * @param key
	 *            期望存储的int类型的key值
	 * @param value
	 *            期望存储的int类型的value值
	 */

	public void setSetting(String key, int value) {
		try {
			editor.putInt(key, value);
			editor.commit();
		} catch (Exception e) {
			Logger.d("PushSetting", "setSetting | error", e);
		}
	}
}
