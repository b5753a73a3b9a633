/*
 * Wraps a Context so that database path lookups create the parent directory first, and so that
 * opening a database goes through that same path lookup.
 */
package com.iflytek.blc.orm.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.blc.util.Logger;

import java.io.File;

/**
 * 根据数据库文件名返回对应的数据库完整路径，并确保其所在目录存在
 */
@SuppressWarnings("deprecation")
public class DatabaseContext extends ContextWrapper {

	public DatabaseContext(Context base) {
		super(base);
	}

	@Override
	public File getDatabasePath(String name) {
		File dbFile = super.getDatabasePath(name);

		// Creates any missing directories in the chain, so a database whose folder does not exist
		// yet can still be opened.
		if (!dbFile.getParentFile().exists()) {
			dbFile.getParentFile().mkdirs();
		}
		Logger.w("DatabaseContext", "getDatabasePath(" + name + ") = "
				+ dbFile.getAbsolutePath());
		return dbFile;
	} 

	/**
	 * The mode and the passed factory are not used: the file at getDatabasePath(name) is opened
	 * with a null factory, which also runs the directory creation above.
	 */
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		// 按 getDatabasePath 返回的完整路径打开数据库
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), null);
		Logger.w("DatabaseContext", "openOrCreateDatabase(" + name
				+ ",,) = " + result.getPath());
		return result;
	}
}
