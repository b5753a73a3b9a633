package com.iflytek.blc.notice;

/**
 * 通知请求结果的回调接口
 */
public interface NoticeObserver {

    /**
     * 请求成功
     * @param code 返回码
     * @param desc 返回信息
     * @param notices 收到的通知
     */
    void OnNoticeSuccess(String code, String desc, Notice[] notices);

    /**
     * 请求失败
     * @param code 数字错误码
     * @param error 错误信息
     */
    void OnNoticeFailure(String code, String error);
}
