/*
 * Opens a SQLite database through DatabaseContext, which creates the database directory when
 * needed, and builds its tables from a list of table classes through TableHelper.
 */
package com.iflytek.blc.orm.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDBHelper extends SQLiteOpenHelper {

	private Class<?>[] tableClasses;

	public BaseDBHelper(Context context, String name, CursorFactory factory,
			int version, Class<?>[] tableClasses) {
		// 使用 DatabaseContext，在返回数据库路径前确保其目录存在
		super(new DatabaseContext(context), name, factory, version);
		this.tableClasses = tableClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		TableHelper.createTablesByClasses(db, tableClasses);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 数据库版本更新，删除原来旧的表，再重新创建表
		TableHelper.dropTablesByClasses(db, tableClasses);
		// After TableHelper drops the tables for the stored class list, the same list rebuilds
		// them, so no per-version migration of rows is done here.
		onCreate(db);
	}

	@Override
	public synchronized void close() {
		super.close();
	}
}
