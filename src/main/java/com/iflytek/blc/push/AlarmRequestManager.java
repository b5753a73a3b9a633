/*
 * Schedules and cancels one wake-up broadcast that carries the request action from PushMsg. Both
 * methods build the same intent with the same request code, so a cancel matches the alarm that was
 * set earlier.
 */
package com.iflytek.blc.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.iflytek.blc.util.DateFormat;
import com.iflytek.blc.util.Logger;

import java.util.Date;

public class AlarmRequestManager {

	public void setNextAlarm(Context context,long triggerTime) {
		Logger.d("AlarmRequestManager", "setNextAlarm() | "+DateFormat.toString(new Date(triggerTime), "yyyy-MM-dd HH:mm:ss"));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		try{
			Intent i = new Intent(PushMsg.getRequestAction(context));
			// FLAG_CANCEL_CURRENT replaces any pending intent with this request code, so repeated
			// calls keep only one scheduled request; RTC_WAKEUP fires at the wall-clock
			// triggerTime and wakes the device.
			PendingIntent operation = PendingIntent.getBroadcast(context,10011, i,PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, operation);
		}catch (Exception e) {
			Logger.d("AlarmRequestManager", "",e);
		}
	}

	public void cancelNextAlarm(Context context){
		Logger.d("AlarmRequestManager", "cancelNextAlarm()");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(PushMsg.getRequestAction(context));
		PendingIntent operation = PendingIntent.getBroadcast(context,10011, i, PendingIntent.FLAG_CANCEL_CURRENT);
		// Rebuilding the intent with the same action and request code 10011 lets AlarmManager
		// match it to the alarm set by setNextAlarm.
		alarmManager.cancel(operation);
	}
}
