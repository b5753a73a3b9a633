/*
 * Adds per-message operations, each selecting by msgId, to the generic BaseDao methods.
 * ClientNoticeDaoImpl runs each of them as one UPDATE statement.
 */
package com.iflytek.blc.push.dao;

import com.iflytek.blc.orm.dao.BaseDao;
import com.iflytek.blc.push.entity.ClientNotice;

/**
 * 通知用户操作数据表的访问接口，均按 msgId 操作
 */
public interface ClientNoticeDao extends BaseDao<ClientNotice> {

    /**
     * 无则返回null
     */
    ClientNotice getByMsgId(String msgId);

    /**
     * readFlag 置1
     */
    void setNoticeHasRead(String msgId);

    /**
     * closeFlag 置1
     */
    void setNoticeClosed(String msgId);

    /**
     * 剩余展示次数减1，不小于0
     */
    void reduceDisplayCount(String msgId);

    /**
     * ClientNoticeDaoImpl writes this value into the localPicUri column.
     */
    void updateNoticeLocalUri(String msgId, String localUri);
}
