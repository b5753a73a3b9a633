package com.iflytek.blc.push;

/** 通知的时效状态 */
public enum NoticeStatus {
	/** 当前处于生效时间内 */
	EFFECTIVE,
	/** 已过期 */
	DATED,
	/** 尚未生效 */
	UNEFFECTIVE
}
