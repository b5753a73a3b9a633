package com.iflytek.blc.system;

/**
 * 接入点类型：WIFI 以及各运营商移动网络的 APN 类型
 */
public enum ApnAccessorType {
	WIFI, CMNET, CMWAP, UNINET, UNIWAP, CTNET, CTWAP, UNKNOWN
}
