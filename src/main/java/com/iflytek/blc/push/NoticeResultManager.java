package com.iflytek.blc.push;

import com.iflytek.blc.page.Pagination;
import com.iflytek.blc.push.entity.NoticeItem;

import java.sql.Timestamp;
import java.util.List;

/** 通知结果管理类，负责通知的缓存,数据查询，操作等 */
public interface NoticeResultManager {

	/** 保存若干条通知到本地存储 */
	void save(List<NoticeItem> result);

	/**
	 * 根据msgId 获取单条通知
	 */
	NoticeItem get(String msgId);

	
	/**
	 * 分页获取满足条件的通知记录信息
	 */
	Pagination getNotices(List<String> typeIds, List<NoticeStatus> localStatuses, int pageNo, int pageSize,
			OrderbyType orderByType);

	
	/**
	 * 分页获取所有通知记录信息
	 */
	Pagination getAllNotices(int pageNo, int pageSize, OrderbyType orderByType);

	/**
	 * 删除单条通知
	 */
	void delete(String msgId);

	/**
	 * 删除所有满足条件的通知信息
	 */
	void delete(List<String> typeIds, List<NoticeStatus> localStatuses);

	/** 清空所有保存的通知结果 */
	void clearAll();

	/** 清理过期的通知 */
	void clearOutOfDated(Timestamp currentTime);

	/**
	 * 更新单条通知为已读状态
	 */
	void setNoticeHasRead(String msgId);
	
	/**
	 * 批量更新通知为已读状态
	 */
	void setNoticeHasRead(List<String> typeIds, List<NoticeStatus> localStatuses);
	
	/**
	 * 更新单条通知为关闭状态
	 */
	void setNoticeClosed(String msgId);
	
	/**
	 * 更新单条通知为减少一次展现状态
	 */
	void reduceDisplayCount(String msgId);
	
	/**
	 * 批量更新通知为减少一次展示状态
	 */
	void reduceDisplayCount(List<String> typeIds, List<NoticeStatus> localStatuses);
	
	/**
	 * 更新单条通知的本地存储路径
	 */
	void setNoticeLocalUri(String msgId,String path);

	/** 获取未读通知数量 */
	long getUnReadNoticesCount();

	/** 获取满足条件的未读通知数量 */
	long getUnReadNoticesCount(List<String> typeIds);

}
