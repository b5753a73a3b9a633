package com.iflytek.blc.feedback;

/**
 * 消息反馈类，该类提供一个静态的反馈上传函数，上传相关的问题描述和附件，
 * 同时对返回的结果提供回调函数
 */
public class FeedbackProxy { 

    /**
     * 当前反馈请求的本地句柄，0 表示没有进行中的请求
     */
    static private int nativeHandle = 0;
    
    /**
     * 开始上传反馈，会先取消尚未完成的请求；type 为 null 时使用默认类型 "4"
     */
    static public int start(FeedbackObserver observer, FeedbackType type, String attachType, String attach, Attachment[] attachments)
    {
        // Only one handle is kept. A new start cancels the request still in progress before
        // issuing another.
        if(nativeHandle != 0)
        {
            nativeCancel(nativeHandle);
            nativeHandle = 0;
        }
        
        // A null type is sent as "4". Any other type is sent as its enum ordinal, so reordering
        // the FeedbackType constants changes the value sent.
        String typeStr = "4";
        if(type != null)
            typeStr = String.valueOf(type.ordinal());
        // The handle stays stored until cancel() or the next start() replaces it.
        nativeHandle = nativeStart(observer, typeStr, attachType, attach, attachments);
        return nativeHandle;
    }

    /**
     * 取消反馈操作
     */
    static public void cancel()
    {
        if(nativeHandle != 0)
        {
            nativeCancel(nativeHandle);
            nativeHandle = 0;
        }
    }

    /**
     * 上传函数，这个函数是一个异步的接口，上传后结果通过回调得到
     * @param observer 上传结果的回调函数
     * @param type 上传内容的类型标识
     * @param attachType 上传内容
     * @param attach 上传内容的具体信息
     * @param attachments 附件
     * @return int 请求的句柄
     */
    private static native int nativeStart(FeedbackObserver observer, String type, String attachType, String attach, Attachment[] attachments);

    private static native void nativeCancel(int handle);
}
