/*
 * Adds msgId-based access to ClientNotice rows. getByMsgId goes through find. Each setter appends
 * a "set ... where msgId = ?" fragment to "update TABLE " and runs it through execSql with bound
 * arguments, so every update locks, opens and closes the database like any BaseDaoImpl call.
 */
package com.iflytek.blc.push.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.blc.orm.dao.impl.BaseDaoImpl;
import com.iflytek.blc.push.dao.ClientNoticeDao;
import com.iflytek.blc.push.entity.ClientNotice;
import com.iflytek.blc.util.Logger;

import java.util.List;

public class ClientNoticeDaoImpl extends BaseDaoImpl<ClientNotice> implements ClientNoticeDao {
    private final String tag = "ClientNoticeDao";

    public ClientNoticeDaoImpl(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    public ClientNotice getByMsgId(String msgId) {
        Logger.d(tag, "getByMsgId | msgId = " + msgId);
        List<ClientNotice> list = find(null, "msgId = ?", new String[]{msgId}, null, null, null, null);
        // If several rows share a msgId, the first one the query returns is used.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void setNoticeHasRead(String msgId) {
        update("set readFlag = 1 where msgId = ?", new Object[]{msgId});
    }

    @Override
    public void setNoticeClosed(String msgId) {
        update("set closeFlag = 1 where msgId = ?", new Object[]{msgId});
    }

    @Override
    public void reduceDisplayCount(String msgId) {
        // The displayCount > 0 guard stops the count at zero. For example, 1 becomes 0, and later
        // calls match no row.
        update("set displayCount = displayCount - 1 where msgId = ? and displayCount > 0", new Object[]{msgId});
    }

    @Override
    public void updateNoticeLocalUri(String msgId, String localUri) {
        // The arguments bind in placeholder order: localUri first, then msgId.
        update("set localPicUri = ? where msgId = ?", new Object[]{localUri, msgId});
    }

    private void update(String setAndWhere, Object[] args) {
        StringBuilder sql = getUpdateSqlBuilder();
        sql.append(setAndWhere);
        execSql(sql.toString(), args);
    }
}
