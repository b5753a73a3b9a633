package com.iflytek.blc.version;

/**
 * 客户端升级回调
 */
public interface VersionObserver {
	
	/**
	 * Callback for getting client update info.
	 *
	 * @param ret the return value.
	 * @param desc the return message.
	 * @param info the update info of client.
	 */
	public void OnVersionSuccess(String ret, String desc, ClientUpdateInfo info);

	/**
	 * Callback for failed to get client update info.
	 *
	 * @param err the error value.
	 * @param desc the error message.
	 */
	public void OnVersionFailure(String err, String desc);
}
