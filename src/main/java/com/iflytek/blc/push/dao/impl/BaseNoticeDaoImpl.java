/*
 * Binds BaseDaoImpl to BaseNotice by subclassing with a concrete type argument, which the base
 * constructor reads to find the table and columns.
 */
package com.iflytek.blc.push.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.blc.orm.dao.impl.BaseDaoImpl;
import com.iflytek.blc.push.dao.BaseNoticeDao;
import com.iflytek.blc.push.entity.BaseNotice;

public class BaseNoticeDaoImpl extends BaseDaoImpl<BaseNotice> implements BaseNoticeDao {

    public BaseNoticeDaoImpl(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }
}
