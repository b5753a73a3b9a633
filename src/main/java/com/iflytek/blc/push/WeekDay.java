package com.iflytek.blc.push;

/**
 * 星期。序号与 Calendar.DAY_OF_WEEK 一致（SUNDAY 为 1），所以第一个常量不对应任何一天。
 */
public enum WeekDay {
	NONE, SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
}
