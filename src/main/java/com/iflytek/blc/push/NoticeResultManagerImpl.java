/*
 * Implements NoticeResultManager by logging each call and forwarding it to a NoticeItemDao given
 * at construction. When the DAO is null, every method returns without touching storage: void
 * methods do nothing, the counts return 0, get and getAllNotices return null, and getNotices
 * returns an empty Pagination. Its only logic of its own turns an OrderbyType into a one-element
 * OrderBy array for the paged queries.
 */
package com.iflytek.blc.push;

import com.iflytek.blc.page.OrderBy;
import com.iflytek.blc.page.Pagination;
import com.iflytek.blc.push.dao.NoticeItemDao;
import com.iflytek.blc.push.entity.NoticeItem;
import com.iflytek.blc.util.Logger;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;

/** 通知缓存类，负责通知的存储,数据查询，操作等 */
public class NoticeResultManagerImpl implements NoticeResultManager {

	private final String logTag = "NoticeResultManagerImpl";

	/**
	 * May be null; each method checks it before use.
	 */
	private NoticeItemDao noticeItemDao;

	public NoticeResultManagerImpl(NoticeItemDao noticeItemDao) {
		super();
		this.noticeItemDao = noticeItemDao;
	}

	@Override
	public void delete(String msgId) {
		Logger.d(logTag, "delete () | msgId = " + msgId);
		if (noticeItemDao == null) {
			return;
		}
		noticeItemDao.delete(msgId);
	}

	@Override
	public NoticeItem get(String msgId) {
		Logger.d(logTag, "get () | msgId = " + msgId);
		if (noticeItemDao == null) {
			return null;
		}
		return this.noticeItemDao.getNoticeItem(msgId);
	}

	/**
	 * Returns null when no order type is given, so the DAO receives no sort; otherwise it returns
	 * a one-element array, e.g. EndTimeDESC becomes [desc("endTime")]. The strings here are the
	 * field names that go into the sort text.
	 */
	private static OrderBy[] toOrderBys(final OrderbyType orderByType){
		if(orderByType == null){
			return null;
		}
		OrderBy orderBy = null;
		switch (orderByType) {
		case ReceiveTimeASC:
			orderBy = OrderBy.asc("receiveTime");
			break;
		case ReceiveTimeDESC:
			orderBy = OrderBy.desc("receiveTime");
			break;
		case StartTimeASC:
			orderBy = OrderBy.asc("startTime");
			break;
		case StartTimeDESC:
			orderBy = OrderBy.desc("startTime");
			break;
		case EndTimeASC:
			orderBy = OrderBy.asc("endTime");
			break;
		case EndTimeDESC:
			orderBy = OrderBy.desc("endTime");
			break;
		// Any other constant falls back to ascending receiveTime.
		default:
			orderBy = OrderBy.asc("receiveTime");
			break;
		}
		return new OrderBy[] { orderBy };
	}
	
	@Override
	public Pagination getAllNotices(int pageNo, int pageSize, OrderbyType orderByType) {
		Logger.d(logTag, "getAllNotices()");
		
		// Returns null rather than an empty page when there is no DAO, unlike getNotices.
		if (noticeItemDao == null) {
			return null;
		}
		return this.noticeItemDao.getAllNotices(pageNo, pageSize, toOrderBys(orderByType));
	}
	
	@Override
	public void setNoticeHasRead(String msgId) {
		Logger.d(logTag, "setNoticeHasRead() | + msgId = " + msgId);
		if (noticeItemDao == null) {
			return;
		}
		noticeItemDao.setNoticeHasRead(msgId);
	}

	@Override
	public void setNoticeClosed(String msgId) {
		Logger.d(logTag, "setNoticeClosed() | + msgId = " + msgId);
		if (noticeItemDao == null) {
			return;
		}
		noticeItemDao.setNoticeClosed(msgId);
	}

	@Override
	public void reduceDisplayCount(String msgId) {
		Logger.d(logTag, "reduceDisplayCount() | + msgId = " + msgId);
		if (noticeItemDao == null) {
			return;
		}
		noticeItemDao.reduceDisplayCount(msgId);
	}

	@Override
	public void clearOutOfDated(Timestamp currentTime) {
		Logger.d(logTag, "clearOutOfDated()");
		if (noticeItemDao == null) {
			return;
		}
		noticeItemDao.clearOutOfDated(currentTime);
	}

	@Override
	public long getUnReadNoticesCount() {
		Logger.d(logTag, "getUnReadNoticesCount()");
		if (noticeItemDao == null) {
			return 0;
		}
		// The count is logged again after the query, so both the call and its result show in the
		// log.
		long unReadCnt = noticeItemDao.getUnReadNoticeCount();
		Logger.d(logTag, "getUnReadNoticesCount() | unRead = " + unReadCnt);
		return unReadCnt;
	}

	@Override
	public void clearAll() {
		Logger.d(logTag, "clearAll()");
		if (noticeItemDao == null) {
			return;
		}
		noticeItemDao.clearAll();
	}

	@Override
	public void setNoticeLocalUri(String msgId, String path) {
		Logger.d(logTag, "setNoticeLocalUri()");
		if (noticeItemDao == null) {
			return;
		}
		noticeItemDao.setNoticeLocalUri(msgId, path);
	}

	@Override
	public void setNoticeHasRead(List<String> typeIds,
			List<NoticeStatus> localStatuses) {
		Logger.d(logTag, "setNoticeHasRead()");
		if (noticeItemDao == null) {
			return;
		}
		noticeItemDao.setNoticeHasRead(typeIds, localStatuses);
	}

	@Override
	public void reduceDisplayCount(List<String> typeIds,
			List<NoticeStatus> localStatuses) {
		Logger.d(logTag, "reduceDisplayCount()");
		if (noticeItemDao == null) {
			return;
		}
		noticeItemDao.reduceDisplayCount(typeIds,localStatuses);
	}

	@Override
	public Pagination getNotices(List<String> typeIds,
			List<NoticeStatus> localStatuses, int pageNo, int pageSize,
			OrderbyType orderByType) {
		Logger.d(logTag, "getNotices()");
		if (noticeItemDao == null) {
			// Without a DAO, callers get a page built from the requested pageNo and pageSize, 0
			// and an empty list, so they need no null check here.
			return new Pagination(pageNo, pageSize, 0,
					Collections.<NoticeItem> emptyList());
		}
		return noticeItemDao.getNotices(typeIds, localStatuses, pageNo, pageSize,
				toOrderBys(orderByType));
	}

	@Override
	public long getUnReadNoticesCount(List<String> typeIds) {
		Logger.d(logTag, "getUnReadNoticesCount()");
		if (noticeItemDao == null) {
			return 0;
		}
		// Unlike the no-argument count, this result is returned without a second log line.
		return this.noticeItemDao.getUnReadNoticesCount(typeIds);
	}

	@Override
	public void delete(List<String> typeIds, List<NoticeStatus> localStatuses) {
		Logger.d(logTag, "delete()");
		if (noticeItemDao == null) {
			return;
		}
		noticeItemDao.delete(typeIds, localStatuses);
	}

	@Override
	public void save(List<NoticeItem> result) {
		Logger.d(logTag, "save()");
		if (noticeItemDao == null) {
			return;
		}
		// No filtering happens here; the list goes to the DAO as given.
		noticeItemDao.save(result);
	}

}
