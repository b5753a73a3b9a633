package com.iflytek.blc.core;

import android.content.Context;

import java.util.Map;

/**
 * blc service的接口
 */
public abstract interface BlcService {
	
	/**
	 * Same as the overload below, but the native library is loaded from the file at nativeLibPath
	 * instead of by name.
	 */
	void initialize(Context context, String blcDataFilePath, String aid /*应用标识*/, String downfrom /*渠道号*/,
			String versionName /*版本号*/, String cloudHost /*云端地址*/, String statHost /*统计地址*/, 
			String logHost /*日志地址*/, String nativeLibPath);
	
	/**
	 * 初始化
	 * @param context
	 * @param blcDataFilePath
	 * @param aid
	 * @param downfrom
	 * @param versionName
	 * @param cloudHost
	 * @param statHost
	 * @param logHost
	 */
	void initialize(Context context, String blcDataFilePath, String aid /*应用标识*/, String downfrom /*渠道号*/,
			String versionName /*版本号*/, String cloudHost /*云端地址*/, String statHost /*统计地址*/, 
			String logHost /*日志地址*/);

	/**
	 * In BlcServiceImpl every method goes to the native object created by initialize, so
	 * initialize must be called before this or any other method here.
	 */
	void destroy();

	/**
	 * android端使用的，java架构就是将这条消息传递给blc部分
	 */
	void enterForeground();

	/**
	 * 触发日志上传
	 */
	void triggerLogUpload();

	/**
	 * 设置当前语言（语言包）
	 * 
	 * @param language
	 *            语言名，比如zh_cn，en_us
	 */
	void setLanguage(String language);

	String getVersion();

	void saveCachedLogs();

	/**
	 * In BlcServiceImpl this switches both the Java Logger and the native layer's debug output.
	 */
	void setDebugable(boolean onoff);

	/**
	 * 设置连接超时时间
	 * 
	 * @param timeout
	 */
	void setConnTimeout(int timeout);

	/**
	 * 设置发送超时时间
	 * 
	 * @param timeout
	 */
	void setSendTimeout(int timeout);

	/**
	 * 设置接收超时时间
	 * 
	 * @param timeout
	 */
	void setRecvTimeout(int timeout);

	/**
	 * 设置SimInfo帮助类，用于获取imsi、imei
	 * 
	 * @param simInfoHelper
	 */
	void setSimInfoHelper(Context context, SimInfoHelper simInfoHelper);

	/**
	 * 强制进行日志上传
	 */
	void forceLogUpload();

	/**
	 * 设置UID
	 */
	void setUid(String value);

	/**
	 * 获取UserId
	 */
	String getUserId();

	/**
	 * 设置UserId
	 * 
	 * @param userId
	 */
	void setUserId(String userId);

	/**
	 * 设置ClientCtrl中code为key的值为value。
	 * 
	 * @param allControlCodes
	 *            设置所有的ClientCtrlCode的值。
	 */
	void setClientCtrlCodeDefaultValue(Map<String, Integer> allControlCodes);

	/**
	 * 设置各类日志上传数量的限制值
	 * 
	 * @param crash_limit
	 *            崩溃日志的日志数量限制
	 * @param error_limit
	 *            错误日志的日志数量限制
	 * @param voice_limit
	 *            声音日志的日志数量限制
	 * @param stat_limit
	 *            统计日志的日志数量限制
	 * @param op_limit
	 *            操作日志的日志数量限制
	 * @param attached_limit
	 *            附加日志的日志数量限制
	 */
	void setLogUploadLimit(int crash_limit, int error_limit, int voice_limit,
			int stat_limit, int op_limit, int attached_limit);

	/**
	 * 设置崩溃日志的大小限制
	 * 
	 * @param crash_limit
	 *            崩溃日志的日志数量限制
	 */
	void setCrashLogUploadLimit(int crash_limit);

	/**
	 * 设置错误日志的大小限制
	 * 
	 * @param error_limit
	 *            错误日志的日志数量限制
	 */
	void setErrorLogUploadLimit(int error_limit);

	/**
	 * 设置声音日志的大小限制
	 * 
	 * @param voice_limit
	 *            声音日志的日志数量限制
	 */
	void setVoiceLogUploadLimit(int voice_limit);

	/**
	 * 设置统计日志的大小限制
	 * 
	 * @param stat_limit
	 *            统计日志的日志数量限制
	 */
	void setStatLogUploadLimit(int stat_limit);

	/**
	 * 设置操作日志的大小限制
	 * 
	 * @param op_limit
	 *            操作日志的日志数量限制
	 */
	void setOpLogUploadLimit(int op_limit);

	/**
	 * 设置附加日志的大小限制
	 * 
	 * @param attached_limit
	 *            附加日志的日志数量限制
	 */
	void setAttachedLogUploadLimit(int attached_limit);

	/**
	 * In BlcServiceImpl these getters return the native values as they come, without trimming or
	 * null handling.
	 */
	String getUid();

	String getSid();

	String getAid();

	String getUserAgent();

	String getAccessPoint();

	String getDownfrom();

	String getImei();
}
