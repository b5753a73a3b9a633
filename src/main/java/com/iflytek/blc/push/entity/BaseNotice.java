/*
 * Holds the shared part of a notice (ids, title, content, start and end times, extras) as a row of
 * the table named by NoticeConstants.BASE_NOTICE_TABLE, mapped through the @Table, @Id and @Column
 * annotations. It can be filled field by field or copied from a NoticeItem, whose base half uses
 * the same column names. The extras exist twice, as the extraInfo string and the extraMap map, and
 * this class never converts one into the other.
 */
package com.iflytek.blc.push.entity;

import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Id;
import com.iflytek.blc.orm.annotation.Table;

import java.util.Map;

@Table(name = NoticeConstants.BASE_NOTICE_TABLE)
public class BaseNotice {

    @Id
    @Column(name = NoticeConstants.COLUME_MSGID, length = 20)
    private String msgId;

    @Column(name = NoticeConstants.COLUME_TYPEID, length = 20)
    private String typeId;

    @Column(name = NoticeConstants.COLUME_ACTIONID, length = 20)
    private String actionId;

    @Column(name = NoticeConstants.COLUME_TITLE)
    private String title;

    @Column(name = NoticeConstants.COLUME_CONTENT)
    private String content;

    /**
     * Times are INTEGER columns that default to 0; NoticeItem.parseTime also yields 0 for an empty
     * or unparsable time string, so 0 covers an unset time.
     */
    @Column(name = NoticeConstants.COLUME_STARTTIME, type = "INTEGER")
    private long startTime = 0;

    @Column(name = NoticeConstants.COLUME_ENDTIME, type = "INTEGER")
    private long endTime = 0;

    private Map<String, String> extraMap;

    @Column(name = NoticeConstants.COLUME_EXTRAINFO)
    private String extraInfo;

    public BaseNotice() {
        super();
    }

    public BaseNotice(String msgId, String typeId, String actionId,
            String title, String content, long startTime, long endTime,
            String extraInfo) {
        this.msgId = msgId;
        this.typeId = typeId;
        this.actionId = actionId;
        this.title = title;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        setExtraInfo(extraInfo);
    }

    /**
     * Copies only the base-table half of the item; display count, flags, receive time, picture and
     * reserved data are left to ClientNotice.
     */
    public BaseNotice(NoticeItem noticeDetail) {
        this.msgId = noticeDetail.getMsgId();
        this.typeId = noticeDetail.getTypeId();
        this.actionId = noticeDetail.getActionId();
        this.title = noticeDetail.getTitle();
        this.content = noticeDetail.getContent();
        this.startTime = noticeDetail.getStartTime();
        this.endTime = noticeDetail.getEndTime();
        setExtraInfo(noticeDetail.getExtraInfo());
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public void setExtraMap(Map<String, String> extraMap) {
        this.extraMap = extraMap;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

}
