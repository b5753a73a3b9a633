package com.iflytek.blc.config;

/**
 * 配置更新的回调接口
 */
public abstract interface ConfigObserver {
	/**
	 * 配置更新成功时被调用
	 * 
	 * @param xmlContent
	 *            配置内容
	 */
	public abstract void OnConfigUpdated(String xmlContent);

	/**
	 * 配置更新失败时被调用
	 */
	public abstract void OnConfigFailure(String httUrl, String config);
}
