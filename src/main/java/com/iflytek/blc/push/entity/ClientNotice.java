/*
 * Holds the per-client state of a notice, keyed by msgId: how often it was shown, whether it was
 * closed or read, when it arrived, a local picture location and reserved data. It maps to the
 * table named by NoticeConstants.CLIENT_NOTICE_TABLE and can be built field by field or copied
 * from the client half of a NoticeItem. Unlike BaseNotice, msgId here carries no @Id annotation.
 */
package com.iflytek.blc.push.entity;

import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Table;

@Table(name = NoticeConstants.CLIENT_NOTICE_TABLE)
public class ClientNotice {
    
    @Column(name = NoticeConstants.COLUME_MSGID, length = 20)
    private String msgId;

    @Column(name = NoticeConstants.COLUME_DISPLAYCOUNT, type = "INTEGER")
    private int displayCount = 0;

    /**
     * Flags are INTEGER columns; NoticeItem treats 1 as closed or read and writes only 0 or 1
     * through its boolean setters.
     */
    @Column(name = NoticeConstants.COLUME_CLOSEFLAG, type = "INTEGER")
    private int closeFlag;

    @Column(name = NoticeConstants.COLUME_RECEIVETIME, type = "INTEGER")
    private long receiveTime;

    @Column(name = NoticeConstants.COLUME_READFLAG, type = "INTEGER")
    private int readFlag = 0;

    /**
     * The field is spelt localPicUri while the constructor parameter and NoticeItem use
     * localPicUrl; its column name comes from NoticeConstants.COLUME_LOCALPICURL.
     */
    @Column(name = NoticeConstants.COLUME_LOCALPICURL)
    private String localPicUri;

    @Column(name = NoticeConstants.COLUME_RESERVEDDATA)
    private String reservedData;

    public ClientNotice() {
        super();
    }

    public ClientNotice(String msgId, int displayCount, int closeFlag,
            long receiveTime, int readFlag, String localPicUrl, String reservedData) {
        super();
        this.msgId = msgId;
        this.displayCount = displayCount;
        this.closeFlag = closeFlag;
        this.receiveTime = receiveTime;
        this.readFlag = readFlag;
        this.localPicUri = localPicUrl;
        this.reservedData = reservedData;
    }

    /**
     * Copies only the client-side fields; title, content, times and extras stay with BaseNotice.
     * The item must not be null, since every getter is called on it.
     */
    public ClientNotice(NoticeItem notice) {
        this.msgId = notice.getMsgId();
        this.displayCount = notice.getDisplayCount();
        this.closeFlag = notice.getCloseFlag();
        this.receiveTime = notice.getReceiveTime();
        this.readFlag = notice.getReadFlag();
        this.localPicUri = notice.getLocalPicUrl();
        this.reservedData = notice.getReservedData();
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public int getCloseFlag() {
        return closeFlag;
    }

    public void setCloseFlag(int closeFlag) {
        this.closeFlag = closeFlag;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getLocalPicUri() {
        return localPicUri;
    }

    public void setLocalPicUri(String localPicUri) {
        this.localPicUri = localPicUri;
    }

    public String getReservedData() {
        return reservedData;
    }

    public void setReservedData(String reservedData) {
        this.reservedData = reservedData;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

}
