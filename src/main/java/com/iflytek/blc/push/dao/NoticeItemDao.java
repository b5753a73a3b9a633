/*
 * Covers deleting, saving, reading and flag updates on notices. Most operations come in forms
 * keyed by one msgId, by a list of msgIds, or by type ids plus NoticeStatus values. The paging
 * methods return a raw Pagination, so callers cast each list element to NoticeItem, as BlcExample
 * does.
 */
package com.iflytek.blc.push.dao;

import com.iflytek.blc.page.OrderBy;
import com.iflytek.blc.page.Pagination;
import com.iflytek.blc.push.NoticeStatus;
import com.iflytek.blc.push.entity.NoticeItem;

import java.sql.Timestamp;
import java.util.List;

/**
 * 通知的存储访问接口，读取 BaseNotice 与 ClientNotice 合并后的通知
 */
public interface NoticeItemDao {

    void delete(String msgId);

    void delete(List<String> msgIds);

    /**
     * 删除满足类型和时效条件的通知
     */
    void delete(List<String> typeIds, List<NoticeStatus> statuses);

    void save(NoticeItem item);

    void save(List<NoticeItem> noticeItems);

    NoticeItem getNoticeItem(String msgId);

    /**
     * pageNo counts from 1, per Pagination. BlcExample asks for page 1 of size 10 with a null
     * orderBy.
     */
    Pagination getAllNotices(int pageNo, int pageSize, OrderBy[] orderBy);

    Pagination getNotices(List<String> typeIds, List<NoticeStatus> statuses, int pageNo, int pageSize, OrderBy[] orderBy);

    void setNoticeHasRead(String msgId);

    void setNoticeHasRead(List<String> typeIds, List<NoticeStatus> statuses);

    void setNoticeClosed(String msgId);

    void reduceDisplayCount(String msgId);

    void reduceDisplayCount(List<String> typeIds, List<NoticeStatus> statuses);

    /**
     * Takes a Timestamp as the cutoff instead of epoch milliseconds.
     */
    void clearOutOfDated(Timestamp timestamp);

    void setNoticeLocalUri(String msgId, String localUri);

    long getUnReadNoticeCount();

    long getUnReadNoticesCount(List<String> typeIds);

    String getTableName();

    void clearAll();
}
