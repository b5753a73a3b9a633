/*
 * Six orderings: by receive, start or end time, each ascending or descending.
 */
package com.iflytek.blc.push;

/** 通知查询的排序方式 */
public enum OrderbyType {
	ReceiveTimeASC, ReceiveTimeDESC, StartTimeASC, StartTimeDESC, EndTimeASC, EndTimeDESC
}
