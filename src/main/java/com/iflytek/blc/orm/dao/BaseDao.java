package com.iflytek.blc.orm.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Table access for one entity class, mapped by its @Table, @Column and @Id annotations.
 */
public interface BaseDao<T> {

	/**
	 * 根据主键获取，无则返回null
	 */
	T get(int id);

	/**
	 * 插入一条记录，自增主键由数据库生成
	 * 
	 * @return 新记录的行号
	 */
	long insert(T entity);

	/**
	 * 在调用者打开的数据库（及其事务）中插入一条记录，数据库保持打开
	 * 
	 * @param autoId
	 *            true 时自增主键由数据库生成；false 时按实体中的值写入
	 */
	long insert(SQLiteDatabase db, T entity, boolean autoId);

	/**
	 * 根据主键删除
	 */
	void delete(int id);

	/**
	 * 查询，参数同 SQLiteDatabase.query
	 */
	List<T> find(String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit);

	/**
	 * 清空表
	 */
	void clear();

	/**
	 * 执行sql，args 可为null
	 */
	void execSql(String sql, Object[] args);

	String getTableName();

	/**
	 * "delete from TABLE "，调用者接着追加 where 条件
	 */
	StringBuilder getDeleteSqlBuilder();

	/**
	 * "update TABLE "，调用者接着追加 set 和 where
	 */
	StringBuilder getUpdateSqlBuilder();
}
