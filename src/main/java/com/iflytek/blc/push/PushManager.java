/*
 * Declares the push component's control surface: set it up with a Context, then configure request
 * parameters, the interval, allowed time windows and must-push ranges, and start, stop, resume or
 * destroy requests. Stored notices are reached through the NoticeResultManager it exposes, and an
 * observer can be registered.
 */
package com.iflytek.blc.push;

import android.content.Context;

import com.iflytek.blc.push.entity.BlcTimeRange;

import java.util.List;
import java.util.Map;

/** 推送管理类，负责通知请求相关的配置工作,逻辑处理和业务调用 */
public interface PushManager {

	/**
	 * 初始化
	 */
	void initialize(Context context);
	
	/**
	 * 设置是否保存通知到本地
	 */
	void setSaveNotice(boolean saveNotice);

	/**
	 * 是否保存通知到本地
	 */
	boolean isSaveNotice();

	/**
	 * 按业务类型设置是否保存通知
	 */
	void setSaveNoticeByTypeId(Map<String, Boolean> saveNoticeByTypeId);

	/**
	 * 停止推送请求
	 */
	void stopPush(Context context);

	/**
	 * 恢复推送请求
	 */
	void resumePush(Context context);

	/**
	 * 停止推送管理器
	 */
	void destroy(Context context);

	/**
	 * 网络连接建立后调用，上一次请求失败时重新请求
	 */
	void handleNetworkConnectedEvent(Context context);

	/**
	 * 主动发送一次推送请求
	 */
	void sendRequest(Context context);


	/**
	 * 设置推送类型id，操作id，以及额外信息
	 */
	void setNoticeParams(List<String> typeIds, List<String> ops,
			Map<String, String> extrasForRequest);


	/**
	 * 设置推送的间隔时间
	 */
	void setPushInterval(int interval);


	/**
	 * 设置允许推送的条件限制
	 */
	void setPushTime(List<AllowDay> times);

	/**
	 * Gives access to the stored-notice queries and updates defined by NoticeResultManager.
	 */
	NoticeResultManager getNoticeResultManager();

	/**
	 * 设置推送的观察者
	 */
	void setPushObserver(PushObserver observer);
	
	/**
	 * 添加一个必须推送的时间范围
	 */
	void addMustPushTimeRange(BlcTimeRange timeRange);
	
}
