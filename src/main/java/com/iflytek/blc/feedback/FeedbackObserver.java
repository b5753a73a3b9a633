package com.iflytek.blc.feedback;

/**
 * 反馈信息上传结果的回调接口，应用层需要实现这个接口来接收消息反馈上传的结果
 */
public interface FeedbackObserver {

    /**
     * 异步接口的回调函数，表示消息反馈的结果。
     * @param feedbackId 新创建的反馈信息的ID
     * @param result 消息反馈的结果信息
     */
    void OnFeedbackSuccess(String feedbackId, String result);

    /**
     * 结果通知
     * @param feedbackId 新创建的反馈信息的ID
     * @param result 消息反馈的结果信息
     */
    void OnFeedbackFailure(String feedbackId, String result);
}
