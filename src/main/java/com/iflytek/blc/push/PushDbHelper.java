/*
 * Opens the push database file blcpush.db at schema version 1, handing BaseDBHelper exactly two
 * entity classes, BaseNotice and ClientNotice.
 */
package com.iflytek.blc.push;

import android.content.Context;

import com.iflytek.blc.orm.util.BaseDBHelper;
import com.iflytek.blc.push.entity.BaseNotice;
import com.iflytek.blc.push.entity.ClientNotice;

/** 通知数据库，保存 BaseNotice 和 ClientNotice 两张表 */
public class PushDbHelper extends BaseDBHelper {

	private static final String DB_NAME = "blcpush.db";

	private static final int DB_VERSION = 1;

	public PushDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION, new Class<?>[] { BaseNotice.class,
				ClientNotice.class });
	}
}
