/*
 * Supplies intent extra keys and the package-specific action that PushManagerImpl registers for
 * and compares against to start a notice request.
 */
package com.iflytek.blc.push;

import android.content.Context;

import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

public class PushMsg {
	
	// 通知ID 扩展信息
	public static final String EXTRA_NOTICE_INFOR = "notice_infor";
	public static final String EXTRA_NOTICE_ITEM = "notice_item";
	public static final String EXTRA_NOTICE_ID = "notice_id";
	public static final String EXTRA_ENTRY_TYPE = "entry_type";
	
	private static String cachedRequestAction = "";
	
	public  static String getRequestAction(Context context){
		Logger.d("PushMsg", "getRequestAction()");
		if(context == null){
			Logger.d("PushMsg", "getRequestAction() | context is null ");
			return ".BLC_ACTION_START_REQUEST_NOTICE";
		}else{
			// The first non-null context fixes the cached action for the process; a null context
			// gets the bare suffix, which is not cached.
			if(StringUtil.isEmpty(cachedRequestAction)){
				cachedRequestAction = context.getPackageName() +".BLC_ACTION_START_REQUEST_NOTICE";
			}
		}
		
		Logger.d("PushMsg", "getRequestAction() | ---> "+cachedRequestAction);
		return cachedRequestAction;
	}

}
