/*
 * Describes one weekday and an hour window in which fetching is allowed, and checks whether a
 * given moment falls inside it. The millisecond overload turns the time into a Calendar in the
 * default time zone and hands it to the Calendar check.
 */
package com.iflytek.blc.push;

import java.util.Calendar;

/** 允许进行的日子设置 */
public class AllowDay {
	/**
	 * 运行的天
	 */
	private WeekDay day;
	/**
	 * 允许运行的开始小时，24小时制
	 */
	private int startHour;
	/**
	 * 允许运行的结束小时，24小时制
	 */
	private int endHour;

	public AllowDay() {
		super();
	}

	public AllowDay(WeekDay day, int startHour, int endHour) {
		super();
		this.day = day;
		this.startHour = startHour;
		this.endHour = endHour;
	}

	public WeekDay getDay() {
		return day;
	}

	public void setDay(WeekDay day) {
		this.day = day;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	/**
	 * 判断该日是否位于允许进行通知获取的时间段
	 */
	public boolean isInAllowedTime(long timeInMills) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMills);
		return isInAllowedTime(calendar);
	}

	/**
	 * 判断该日是否位于允许时间段
	 */
	public boolean isInAllowedTime(Calendar calendar) {
		// A null calendar or an unset day counts as not allowed.
		if (calendar == null) {
			return false;
		}
		if (day == null) {
			return false;
		}
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK); // Calendar.SUNDAY，Calendar.Monday等为1 -7
		// Compares the enum's ordinal with Calendar's DAY_OF_WEEK, where Sunday is 1 and Saturday
		// is 7, so the match relies on WeekDay's declaration order lining up with those values.
		if (day.ordinal() != weekDay) {
			return false;
		}
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Both ends are inclusive and counted in whole hours: with startHour 8 and endHour 20,
		// 20:59 passes and 21:00 fails; a window whose startHour is above its endHour never
		// matches.
		if (hour >= startHour && hour <= endHour) {
			return true;
		}

		return false;
	}
}
