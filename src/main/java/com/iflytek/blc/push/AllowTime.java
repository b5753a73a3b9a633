/*
 * Maps each weekday to its allowed window and answers whether a time is allowed, treating a
 * missing or empty map as no restriction at all.
 */
package com.iflytek.blc.push;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 推送允许的时间段设置 */
public class AllowTime {
	
	private Map<WeekDay, AllowDay> dayAllowMap;
	
	public AllowTime() {
		super();
	}
	
	public AllowTime(List<AllowDay> allowDays) {
		super();
		if(allowDays == null){
			return;
		}
		dayAllowMap = new HashMap<WeekDay, AllowDay>();
		for(AllowDay allowDay : allowDays){
			// A later entry for the same day replaces an earlier one.
			dayAllowMap.put(allowDay.getDay(), allowDay);
		}
	}

	/**
	 * 判断该time 是否位于允许的时间段 内
	 */
	public boolean isInAllowedTime(Calendar time){
		if(dayAllowMap == null || dayAllowMap.isEmpty()){
			return true;
		}
		if(time == null){
			return false;
		}
		int weekDay = time.get(Calendar.DAY_OF_WEEK); // Calendar.SUNDAY，Calendar.Monday等为1 -7	
		// DAY_OF_WEEK (1 to 7) is used directly as an index into WeekDay.values(), so Saturday's
		// index 7 needs at least eight constants.
		WeekDay week = WeekDay.values()[weekDay];
		AllowDay allowDay = dayAllowMap.get(week);
		// Once any day is configured, a day with no entry is blocked.
		if(allowDay == null){
			return false;
		}		
		return allowDay.isInAllowedTime(time);		
	}
	
	/**
	 * 判断当前时间是否位于允许的时间段内
	 */
	public boolean isInAllowedTime(){
		return isInAllowedTime(Calendar.getInstance());
	}

}
