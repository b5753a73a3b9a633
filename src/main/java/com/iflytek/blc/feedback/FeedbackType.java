package com.iflytek.blc.feedback;

/**
 * 反馈的类型，发送的是它的序号；FeedbackProxy 把 null 作为 "4"，即 Other 发送。
 */
public enum FeedbackType {
    Suggestion, Error, Crash, Complaint, Other
}
