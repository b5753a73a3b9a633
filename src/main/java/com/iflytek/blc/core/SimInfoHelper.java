/*
 * Supplies IMSI and IMEI to PlatformInfoProvider, which forwards both getters here.
 */
package com.iflytek.blc.core;

/**
 * 提供获取imsi、imei的方式，blc库会根据这个获取到硬件信息
 */
public abstract interface SimInfoHelper {
	public abstract String getImsi();

	public abstract String getImei();
}
