/*
 * Holds one notice's fields. The constructor sets them all once and getters read them back; there
 * are no setters. The extraInfo map is stored by reference as passed and may be null, as the
 * example passes.
 */
package com.iflytek.blc.notice;

import java.util.Map;

/**
 * 本地库返回的一条通知；startTime 和 endTime 为 "yyyy-MM-dd HH:mm:ss" 格式的文本
 */
public class Notice {
    private String msgId;
    private String typeId;
    private String actionId;
    private String title;
    private String content;
    /**
     * Kept as text. Nothing in this class parses the time, so malformed text is stored as given.
     */
    private String startTime;
    private String endTime;
    private Map<String, String> extraInfo;

    public Notice(String msgId, String typeId, String actionId, String title, String content,
            String startTime, String endTime, Map<String, String> extraInfo) {
        this.msgId = msgId;
        this.typeId = typeId;
        this.actionId = actionId;
        this.title = title;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extraInfo = extraInfo;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
