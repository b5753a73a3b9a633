package com.iflytek.blc.push;

import com.iflytek.blc.push.entity.BlcPushParam;
import com.iflytek.blc.push.entity.NoticeItem;

import java.util.List;

/**
 * PUSH 内部流转
 *
 */
public interface PushObserver{

    /**
     * 开始请求前回调，上层在回调的接口内返回定时请求用的参数信息
     * @return 请求参数信息
     */
	public BlcPushParam onPushBegin();

    /**
     * 过滤推送数据（等于过滤出订阅消息，顺序不能调整：1>onPushBegin 2>onFilterResult 3>onPushSuccess）
     *
     * @param serverMsgList
     *            原始推送数据
     *
     * @return 过滤后的数据结果
     **/
    public List<NoticeItem> onFilterResult(List<NoticeItem> serverMsgList);

    /**
     * 定时推送成功时回调
     *
     * @param filteredPushList
     *            onFilterResult 接口中返回的数据
     */
    public void onPushSuccess(List<NoticeItem> filteredPushList);

    /**
     * 定时推送失败时回调
     *
     * @param errorCode
     *            错误码
     * @param errorInfo
     *            当前调用的参数信息
     */
    public void onPushFailed(int errorCode, String errorInfo);
	
}
