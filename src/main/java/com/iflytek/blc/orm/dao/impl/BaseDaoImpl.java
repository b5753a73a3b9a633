/*
 * Generic reflective table access. The constructor reads T from the subclass's type argument and
 * collects T's @Table name and its @Column fields, marking the @Id one. insert turns those fields
 * into ContentValues, and find queries and rebuilds entities from the cursor. get, delete and
 * clear reduce to find or execSql. Every method that opens the database synchronizes on the helper
 * and closes the database in a finally block.
 */
package com.iflytek.blc.orm.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Id;
import com.iflytek.blc.orm.annotation.Table;
import com.iflytek.blc.orm.dao.BaseDao;
import com.iflytek.blc.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps T's @Column fields onto its @Table. T is read from the subclass's type argument. Each call
 * opens the database and closes it after; calls on one helper are serialized, since a close would
 * end another thread's use of the shared database object.
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

	private final String tag = "BaseDaoImpl";

	private SQLiteOpenHelper dbHelper;

	private Class<T> clazz;

	private String tableName;

	private Field idField;

	private List<Field> columnFields = new ArrayList<Field>();

	@SuppressWarnings("unchecked")
	public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		// The generic superclass carries T only when the runtime class directly extends
		// BaseDaoImpl with a concrete type, as BaseNoticeDaoImpl does. A plain BaseDaoImpl
		// instance has Object as its superclass, and the cast throws ClassCastException.
		this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		this.tableName = clazz.getAnnotation(Table.class).name();
		// getDeclaredFields covers T's own fields only, so inherited fields are never mapped.
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				field.setAccessible(true);
				columnFields.add(field);
				// If several fields carry @Id, the last one seen wins. get and delete need an @Id
				// column to name in their SQL.
				if (field.isAnnotationPresent(Id.class)) {
					idField = field;
				}
			}
		}
	}

	@Override
	public T get(int id) {
		// Going through find shares its lock and error handling, so a failed query yields null
		// rather than an exception.
		List<T> list = find(null, columnName(idField) + " = ?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public long insert(T entity) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// autoId is true here, so an int id is left for SQLite to assign.
				return insert(db, entity, true);
			} finally {
				db.close();
			}
		}
	}

	@Override
	public long insert(SQLiteDatabase db, T entity, boolean autoId) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columnFields) {
				// An int id left to autoincrement is not written.
				if (autoId && field == idField && field.getType() == int.class) {
					continue;
				}
				Object value = field.get(entity);
				String name = columnName(field);
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Number) {
					// Every Number is stored as a long; an int field holding 5 is put as 5L.
					values.put(name, ((Number) value).longValue());
				} else {
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			// Reflection failure is rethrown unchecked, so insert never returns partly built
			// values.
			throw new IllegalStateException(e);
		}
		Logger.d(tag, "insert | " + tableName + " " + values);
		// insertOrThrow throws an SQLException on a constraint failure instead of returning -1.
		return db.insertOrThrow(tableName, null, values);
	}

	@Override
	public void delete(int id) {
		StringBuilder sql = getDeleteSqlBuilder();
		// This yields "delete from TABLE where <idColumn> = ?", with the id bound as an argument.
		sql.append("where ").append(columnName(idField)).append(" = ?");
		execSql(sql.toString(), new Object[] { id });
	}

	@Override
	public List<T> find(String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query(tableName, columns, selection, selectionArgs, groupBy,
						having, orderBy, limit);
				while (cursor.moveToNext()) {
					list.add(readEntity(cursor));
				}
			} catch (Exception e) {
				// The exception is logged, not thrown. Rows read before the failure stay in the
				// returned list, so a failed query can return a partial or empty list.
				Logger.e(tag, "find | " + tableName, e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// The database is closed inside the lock, so no other call on this helper can be
				// using it at that moment.
				db.close();
			}
		}
		return list;
	}

	/**
	 * Sets each @Column field whose column is in the cursor.
	 */
	private T readEntity(Cursor cursor) throws Exception {
		// T needs an accessible no-argument constructor. A failure here propagates to find's catch
		// block.
		T entity = clazz.getDeclaredConstructor().newInstance();
		for (Field field : columnFields) {
			int index = cursor.getColumnIndex(columnName(field));
			// A column missing from the query's projection is skipped, and that field keeps its
			// default value.
			if (index < 0) {
				continue;
			}
			Class<?> type = field.getType();
			if (type == int.class) {
				field.setInt(entity, cursor.getInt(index));
			} else if (type == long.class) {
				field.setLong(entity, cursor.getLong(index));
			} else {
				// Any field type other than int or long is set from getString, so such columns
				// must be declared as String fields.
				field.set(entity, cursor.getString(index));
			}
		}
		return entity;
	}

	@Override
	public void clear() {
		// "delete from TABLE " with no where clause removes every row.
		execSql(getDeleteSqlBuilder().toString(), null);
	}

	@Override
	public void execSql(String sql, Object[] args) {
		Logger.d(tag, "execSql | " + sql);
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				if (args == null) {
					db.execSQL(sql);
				} else {
					db.execSQL(sql, args);
				}
			} finally {
				db.close();
			}
		}
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public StringBuilder getDeleteSqlBuilder() {
		// The trailing space lets callers append "where ..." directly.
		return new StringBuilder("delete from ").append(tableName).append(' ');
	}

	@Override
	public StringBuilder getUpdateSqlBuilder() {
		return new StringBuilder("update ").append(tableName).append(' ');
	}

	private static String columnName(Field field) {
		return field.getAnnotation(Column.class).name();
	}
}
