/*
 * Four log priority levels, declared from Low through RealTime.
 */
package com.iflytek.blc.log;

/**
 * 日志的级别，LogUtil.priority2Int 把它转成发送给本地库的数值。
 */
public enum LogPriority {
    Low, Normal, High, RealTime
}
