/*
 * Turns entity annotations into schema. For each class, createTablesByClasses builds one CREATE
 * TABLE IF NOT EXISTS statement from the @Column fields and then runs one CREATE INDEX IF NOT
 * EXISTS per non-empty indexName. dropTablesByClasses drops each class's table by its @Table name.
 * The IF (NOT) EXISTS guards let both run again without error.
 */
package com.iflytek.blc.orm.util;

import android.database.sqlite.SQLiteDatabase;

import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Id;
import com.iflytek.blc.orm.annotation.Table;
import com.iflytek.blc.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates and drops tables from the @Table, @Column and @Id annotations of entity classes.
 */
public class TableHelper {

	public static void createTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
		for (Class<?> clazz : classes) {
			String tableName = clazz.getAnnotation(Table.class).name();
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
			sql.append(tableName).append(" (");
			List<String> indexSqls = new ArrayList<String>();
			boolean first = true;
			for (Field field : clazz.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column == null) {
					continue;
				}
				// Every column except the first gets a ", " separator.
				if (!first) {
					sql.append(", ");
				}
				first = false;
				// For example, @Column(name = "title", length = 20) on a plain field gives "title
				// TEXT(20)".
				sql.append(column.name()).append(' ').append(column.type());
				if (column.length() > 0) {
					sql.append('(').append(column.length()).append(')');
				}
				if (field.isAnnotationPresent(Id.class)) {
					sql.append(" PRIMARY KEY");
					// Only int ids get AUTOINCREMENT. This matches BaseDaoImpl.insert, which
					// leaves only int ids unwritten.
					if (field.getType() == int.class) {
						sql.append(" AUTOINCREMENT");
					}
				}
				if (column.indexName().length() > 0) {
					// Index statements are collected and run after the CREATE TABLE, because the
					// table must exist first.
					indexSqls.add("CREATE INDEX IF NOT EXISTS " + column.indexName() + " ON "
							+ tableName + " (" + column.name() + ")");
				}
			}
			sql.append(")");
			Logger.d("TableHelper", "createTable | " + sql);
			db.execSQL(sql.toString());
			for (String indexSql : indexSqls) {
				db.execSQL(indexSql);
			}
		}
	}

	public static void dropTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
		for (Class<?> clazz : classes) {
			String tableName = clazz.getAnnotation(Table.class).name();
			Logger.d("TableHelper", "dropTable | " + tableName);
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
		}
	}
}
