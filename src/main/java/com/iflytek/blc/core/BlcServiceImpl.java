/*
 * Forwards the service calls to one JniBlc instance held by an eagerly created singleton, and
 * converts little on the way. initialize builds the native object, either from a library path or
 * by default, renders the passed addresses into a client configuration XML string, and hands it
 * over together with the data file path. It then registers a platform-info provider and a
 * network-state provider with the native side. A SIM helper set through setSimInfoHelper lives in
 * the same platformInfo field, so that provider is created at most once while the field stays set.
 */
package com.iflytek.blc.core;

import android.content.Context;

import com.iflytek.blc.jni.JniBlc;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

import java.util.Iterator;
import java.util.Map;

public class BlcServiceImpl implements BlcService {
	private final String tag = "BlcServiceImpl";
	/**
	 * Built at class load and never replaced, so every caller of getInstance shares the same
	 * jniBlc and providers.
	 */
	private static BlcService instance = new BlcServiceImpl();
	/**
	 * Null until one of the initialize methods runs; every forwarding method dereferences it, so
	 * calling them earlier throws NullPointerException.
	 */
	private JniBlc jniBlc;
	private PlatformInfoProvider platformInfo;
	private NetworkStateProvider networkState;

	public static BlcService getInstance() {
		return instance;
	}

	private BlcServiceImpl() {
	}

	@Override
	public void destroy() {
		jniBlc.destroy();
	}

	@Override
	public void enterForeground() {
		jniBlc.enterForeground();
	}

	@Override
	public void triggerLogUpload() {
		jniBlc.triggerLogUpload();
	}

	@Override
	public void setLanguage(String language) {
		jniBlc.setLanguage(language);
	}

	@Override
	public String getVersion() {
		return StringUtil.trimToEmpty(jniBlc.getVersion());
	}

	@Override
	public void saveCachedLogs() {
		jniBlc.saveCachedLogs();
	}

	@Override
	public void setDebugable(boolean onoff) {
		// Debug output is switched in both the Java Logger and the native library, so the two stay
		// in step.
		Logger.setDebugable(onoff);
		jniBlc.setDebugable(onoff);
	}

	@Override
	public void setConnTimeout(int timeout) {
		jniBlc.setConnTimeout(timeout);
	}

	@Override
	public void setSendTimeout(int timeout) {
		jniBlc.setSendTimeout(timeout);
	}

	@Override
	public void setRecvTimeout(int timeout) {
		jniBlc.setRecvTimeout(timeout);
	}

	@Override
	public void forceLogUpload() {
		jniBlc.forceLogUpload();
	}

	@Override
	public void setUid(String value) {
		jniBlc.setUid(value);
	}

	@Override
	public void setUserId(String value) {
		jniBlc.setUserId(value);
	}

	@Override
	public void setClientCtrlCodeDefaultValue(
			Map<String, Integer> allControlCodes) {
		// A null or empty map leaves both arrays null, and null is what reaches the native call.
		String[] codes = null;
		int[] values = null;
		if (allControlCodes != null && !allControlCodes.isEmpty()) {
			Iterator<Map.Entry<String, Integer>> iterator = allControlCodes
					.entrySet().iterator();
			// Two parallel arrays of the map's size: position i of codes pairs with position i of
			// values, in the map's iteration order.
			codes = new String[allControlCodes.size()];
			values = new int[allControlCodes.size()];
			int index = 0;
			while (iterator.hasNext()) {
				Map.Entry<String, Integer> entry = iterator.next();
				String key = entry.getKey();
				Integer value = entry.getValue();
				codes[index] = key;
				// A null Integer is sent as 0; for example {a=1, b=null} becomes codes [a, b] and
				// values [1, 0] if the map iterates in that order.
				values[index] = (value == null ? 0 : value);
				index++;
			}
		}
		jniBlc.setClientCtrlCodeDefaultValue(codes, values);
	}

	@Override
	public void setLogUploadLimit(int crashLogAmountLimit,
			int errorLogAmountLimit, int voiceLogAmountLimit,
			int statLogAmountLimit, int opLogAmountLimit,
			int attachedLogAmountLimit) {
		jniBlc.setLogUploadLimit(crashLogAmountLimit, errorLogAmountLimit,
				voiceLogAmountLimit, statLogAmountLimit, opLogAmountLimit,
				attachedLogAmountLimit);
	}

	@Override
	public void setCrashLogUploadLimit(int crashLogAmountLimit) {
		jniBlc.setCrashLogUploadLimit(crashLogAmountLimit);
	}

	@Override
	public void setErrorLogUploadLimit(int errorLogAmountLimit) {
		jniBlc.setErrorLogUploadLimit(errorLogAmountLimit);
	}

	@Override
	public void setVoiceLogUploadLimit(int voiceLogAmountLimit) {
		jniBlc.setVoiceLogUploadLimit(voiceLogAmountLimit);
	}

	@Override
	public void setStatLogUploadLimit(int statLogAmountLimit) {
		jniBlc.setStatLogUploadLimit(statLogAmountLimit);
	}

	@Override
	public void setOpLogUploadLimit(int opLogAmountLimit) {
		jniBlc.setOpLogUploadLimit(opLogAmountLimit);
	}

	@Override
	public void setAttachedLogUploadLimit(int attachedLogAmountLimit) {
		jniBlc.setAttachedLogUploadLimit(attachedLogAmountLimit);
	}

	@Override
	public String getUid() {
		return jniBlc.getUid();
	}

	@Override
	public String getSid() {
		return jniBlc.getSid();
	}

	@Override
	public String getAid() {
		return jniBlc.getAid();
	}

	@Override
	public String getUserAgent() {
		return jniBlc.getUserAgent();
	}

	@Override
	public String getAccessPoint() {
		return jniBlc.getAccessPoint();
	}

	@Override
	public String getDownfrom() {
		return jniBlc.getDownfrom();
	}

	@Override
	public String getImei() {
		return jniBlc.getImei();
	}

	@Override
	public void setSimInfoHelper(Context context, SimInfoHelper simInfoHelper) {
		// The first call creates the provider with this helper and registers it natively; later
		// calls only swap the helper inside the existing provider. Registration dereferences
		// jniBlc, so initialize has to come first.
		if (platformInfo == null) {
			platformInfo = new PlatformInfoProvider(context, simInfoHelper);
			jniBlc.setPlatformInfoProvider(platformInfo);
		} else {
			platformInfo.setSimInfoHelper(simInfoHelper);
		}
	}

	@Override
	public String getUserId() {
		return jniBlc.getUserId();
	}

	/**
	 * Builds the configuration XML by string concatenation: aid, downfrom and version go into
	 * their own elements, osid is fixed to android, cloudUrl goes into serverurl, statUrl into
	 * logurl and logUrl into noticeurl.
	 */
	private static String getBlcConfigContent(String aid, String downfrom,
			String versionName, String cloudUrl, String statUrl, String logUrl) {
		StringBuffer cfg = new StringBuffer();
		cfg.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		cfg.append("<clientconfig>");
		cfg.append("<aid>").append(aid).append("</aid>");
		cfg.append("<downfrom>").append(downfrom).append("</downfrom>");
		cfg.append("<version>").append(versionName).append("</version>");
		cfg.append("<osid>").append("android").append("</osid>");
		cfg.append("<serverurl>").append(cloudUrl).append("</serverurl>");
		cfg.append("<logurl>").append(statUrl).append("</logurl>");
		cfg.append("<noticeurl>").append(logUrl).append("</noticeurl>");
		cfg.append("</clientconfig>");
		return cfg.toString();
	}

	@Override
	public void initialize(Context context, String blcDataFilePath,
			String aid /*应用标识*/, String downfrom /*渠道号*/,
			String versionName /*版本号*/, String cloudHost /*云端地址*/,
			String statHost /*统计地址*/, String logHost /*日志地址*/,
			String nativeLibPath) {
		jniBlc = new JniBlc(nativeLibPath);
		String configContent = BlcServiceImpl.getBlcConfigContent(aid, downfrom,
				versionName, cloudHost, statHost, logHost);
		initializeProviders(context, configContent, blcDataFilePath);
	}

	@Override
	public void initialize(Context context, String blcDataFilePath,
			String aid /*应用标识*/, String downfrom /*渠道号*/,
			String versionName /*版本号*/, String cloudHost /*云端地址*/,
			String statHost /*统计地址*/, String logHost /*日志地址*/) {
		jniBlc = new JniBlc();
		String configContent = BlcServiceImpl.getBlcConfigContent(aid, downfrom,
				versionName, cloudHost, statHost, logHost);
		initializeProviders(context, configContent, blcDataFilePath);
	}

	private void initializeProviders(Context context, String blcConfigContent,
			String blcDataFilePath) {
		// Without a context nothing else is set up: the configuration is not injected and neither
		// provider is created or registered, though jniBlc already exists.
		if (context == null) {
			Logger.e(tag, "initializeFromAssets()---->context is null");
			return;
		}
		// 注入配置文件
		jniBlc.initializeByContent(blcConfigContent, blcDataFilePath);
		Logger.d(tag, "blcDataFilePath = " + blcDataFilePath
				+ "\nblcConfigContent = " + blcConfigContent);

		// 默认的情况下初始化，可能已经被setSimInfoHelper创建过了
		if (platformInfo == null) {
			platformInfo = new PlatformInfoProvider(context);
			jniBlc.setPlatformInfoProvider(platformInfo);
			// 预先获取一次平台信息
			platformInfo.getAccessPoint();
			// The returned values are discarded; getCaller always yields an empty string.
			platformInfo.getImei();
			platformInfo.getImsi();
			platformInfo.getCaller();
			platformInfo.getUserAgent();
		}

		// 默认初始化网络状态提供者
		if (networkState == null) {
			// Created only once; a later initialize keeps the first provider.
			networkState = new NetworkStateProvider(context);
			jniBlc.setNetworkStateProvider(networkState);
			// 预先获取一次网络状态
			networkState.isNetworkConnected();
		}
	}
}
