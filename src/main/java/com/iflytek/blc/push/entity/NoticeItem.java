/*
 * Joins the base notice fields and the client state fields of one message in a single entity,
 * built from a Notice or from stored values. Extras are kept both as the extraInfo JSON string,
 * which is a column, and as extraMap; setting either form refreshes the other (an empty map leaves
 * the string as it was), and readers rebuild the map from the string when the map is empty. Typed
 * getters read numbers and booleans out of these extras, and update uses one of them to derive
 * displayCount.
 */
package com.iflytek.blc.push.entity;

import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Id;
import com.iflytek.blc.orm.annotation.Table;
import com.iflytek.blc.util.DateFormat;
import com.iflytek.blc.util.StringUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新消息封装为NoticeItem
 * 
 */
@Table(name = "t_noticeitem")
public class NoticeItem implements Serializable {

    /**
     * base notice 表中的项
     */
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

    @Column(name = NoticeConstants.COLUME_STARTTIME, type = "INTEGER")
    private long startTime = 0;

    @Column(name = NoticeConstants.COLUME_ENDTIME, type = "INTEGER")
    private long endTime = 0;

    /**
     * Not a column; it is a working copy rebuilt from extraInfo when needed.
     */
    private Map<String, String> extraMap;

    @Column(name = NoticeConstants.COLUME_EXTRAINFO)
    private String extraInfo;

    /**
     * client notice表的项
     */
    @Column(name = NoticeConstants.COLUME_DISPLAYCOUNT, type = "INTEGER")
    private int displayCount = 0;

    @Column(name = NoticeConstants.COLUME_CLOSEFLAG, type = "INTEGER")
    private int closeFlag;

    @Column(name = NoticeConstants.COLUME_RECEIVETIME, type = "INTEGER")
    private long receiveTime;

    @Column(name = NoticeConstants.COLUME_READFLAG, type = "INTEGER")
    private int readFlag = 0;

    @Column(name = "localPicUrl")
    private String localPicUrl;

    @Column(name = NoticeConstants.COLUME_RESERVEDDATA)
    private String reservedData;

    public NoticeItem() {

    }

    /**
     * Delegates to update, so a null notice leaves every field at its default.
     */
    public NoticeItem(Notice notice) {
        update(notice);
    }

    /**
     * Overwrites the base fields and extras from the notice; client state such as closeFlag,
     * readFlag and receiveTime is kept, so a stored item can be refreshed without losing it.
     */
    public void update(Notice notice) {
        if(notice == null) {
            return;
        }
        
        this.title = notice.getTitle();
        this.content = notice.getContent();
        this.typeId = notice.getTypeId();
        this.actionId = notice.getActionId();
        this.msgId = notice.getMsgId();
        // Start and end arrive as text and become epoch milliseconds through parseTime; an empty
        // or bad value becomes 0.
        this.startTime = parseTime(notice.getStartTime());
        this.endTime = parseTime(notice.getEndTime());
        // The extras must be set before the display count, because getIntProperty reads them. The
        // earlier extraInfo is dropped first, so a null or empty map clears the old extras.
        this.extraInfo = null;
        setExtraMap(notice.getExtraInfo());
        // displayCount comes from the "dcount" extra: with no such key or a non-number it is 1,
        // and "3" gives 3.
        this.displayCount = getIntProperty("dcount", 1);
        
    }

    /**
     * Sets extraInfo directly without building the map; the map is filled lazily the first time an
     * extra is read.
     */
    public NoticeItem(String msgId, String typeId, String actionId,
            String title, String content, long startTime, long endTime,
            String extraInfo, int displayCount, int closeFlag, long receiveTime,
            int readFlag, String localPicUrl, String reservedData) {
        this.msgId = msgId;
        this.typeId = typeId;
        this.actionId = actionId;
        this.title = title;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extraInfo = extraInfo;
        this.displayCount = displayCount;
        this.closeFlag = closeFlag;
        this.receiveTime = receiveTime;
        this.readFlag = readFlag;
        this.localPicUrl = localPicUrl;
        this.reservedData = reservedData;
    }

    /**
     * Parses the pattern yyyy-MM-dd HH:mm:ss with DateFormat and returns epoch milliseconds. An
     * empty string returns 0 at once; a ParseException is printed and 0 returned, so callers
     * cannot tell a bad time from a missing one.
     */
    public long parseTime(String strTime) {
        if (StringUtil.isEmpty(strTime)) {
            return 0;
        }
        long time = 0;
        try {
            time = DateFormat.parseDate(strTime, "yyyy-MM-dd HH:mm:ss").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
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

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    /**
     * Replacing the map re-serialises it into extraInfo, but a null or empty map leaves extraInfo
     * unchanged.
     */
    public void setExtraMap(Map<String, String> extraMap) {
        this.extraMap = extraMap;
        syncExtraInfoFromMap();
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Replacing the string rebuilds the map from it, clearing the old entries first.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        syncExtraMapFromInfo();
    }

    /**
     * Writes extraMap as a JSON object string, e.g. a map with key a and value 1 gives {"a":"1"}.
     * Nothing is written when the map is null or empty; a NullPointerException from JSONObject is
     * swallowed and extraInfo keeps its previous value.
     */
    private void syncExtraInfoFromMap() {
        if (extraMap != null && !extraMap.isEmpty()) {
            JSONObject extraInfoJO = null;
            try {
                extraInfoJO = new JSONObject(extraMap);
                extraInfo = extraInfoJO.toString();
            } catch (NullPointerException e) {

            }
        }
    }

    /**
     * Always leaves extraMap non-null. Empty extraInfo empties the map; otherwise the map is
     * cleared and refilled with every key of the JSON object, each read with getString.
     */
    private void syncExtraMapFromInfo() {
        if (StringUtil.isEmpty(extraInfo)) {
            if (extraMap == null) {
                extraMap = new HashMap<String, String>();
            } else {
                extraMap.clear();
            }
            return;
        }

        JSONObject extraInfoJO = null;
        if (extraMap == null) {
            extraMap = new HashMap<String, String>();
        }

        extraMap.clear();
        // A JSONException is printed and stops the loop, so the map keeps only the keys copied
        // before it; for text that is not JSON it stays empty.
        try {
            extraInfoJO = new JSONObject(extraInfo);
            Iterator<String> keys = extraInfoJO.keys();
            while (keys.hasNext()) {
                String tKey = keys.next();
                String value = extraInfoJO.getString(tKey);
                extraMap.put(tKey, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the map from extraInfo when it is empty; with no extras at all it returns an empty
     * string, otherwise the value for key passes through StringUtil.trimToEmpty.
     */
    public String getExtraInfoValue(String key) {
        if (extraMap == null || extraMap.isEmpty()) {
            syncExtraMapFromInfo();
        }
        if (extraMap == null || extraMap.isEmpty()) {
            return "";
        } else {
            return StringUtil.trimToEmpty(extraMap.get(key));
        }
    }

    /**
     * Adds or replaces one extra and re-serialises extraInfo. An empty key or value is ignored, so
     * this cannot remove an extra. The map is first rebuilt from extraInfo when empty, which keeps
     * existing extras and guarantees a non-null map for put.
     */
    public void setExtraInfo(String key, String value) {
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
            return;
        }
        if (extraMap == null || extraMap.isEmpty()) {
            syncExtraMapFromInfo();
        }

        extraMap.put(key, value);
        syncExtraInfoFromMap();
    }

    /**
     * Numbers and booleans are stored as text, e.g. 5 becomes "5" and true becomes "true", and are
     * read back by the typed getters.
     */
    public void setExtraInfo(String key, int value) {
        setExtraInfo(key, value + "");
    }

    public void setExtraInfo(String key, boolean value) {
        setExtraInfo(key, value + "");
    }

    public void setExtraInfo(String key, long value) {
        setExtraInfo(key, value + "");
    }

    /**
     * ClientNotice组件中的项
     */
    public int getCloseFlag() {
        return closeFlag;
    }

    public void setCloseFlag(int closeFlag) {
        this.closeFlag = closeFlag;
    }

    /**
     * Only the value 1 counts as closed; any other stored value reads as open.
     */
    public boolean isClosed() {
        if (closeFlag == 1) {
            return true;
        }
        return false;
    }

    public void setClosed(boolean isClosed) {
        this.closeFlag = isClosed ? 1 : 0;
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

    /**
     * As with isClosed, only readFlag 1 counts as seen.
     */
    public boolean isSeen() {
        if (readFlag == 1) {
            return true;
        }
        return false;
    }

    public void setSeen(boolean isSeen) {
        this.readFlag = isSeen ? 1 : 0;
    }

    public String getLocalPicUrl() {
        return localPicUrl;
    }

    public void setLocalPicUrl(String localPicUrl) {
        this.localPicUrl = localPicUrl;
    }

    public String getReservedData() {
        return reservedData;
    }

    public void setReservedData(String reservedData) {
        this.reservedData = reservedData;
    }

    public String getStringProperty(String propertyName) {
        if (propertyName == null) {
            return "";
        }
        return getExtraInfoValue(propertyName);
    }

    /**
     * A null name, a missing or empty value, or text Integer.parseInt rejects (such as "abc" or
     * "1.5") all give defaultValue; "42" gives 42.
     */
    public int getIntProperty(String propertyName, int defaultValue) {
        if (propertyName == null) {
            return defaultValue;
        }
        String valueStr = getExtraInfoValue(propertyName);
        if (StringUtil.isEmpty(valueStr)) {
            return defaultValue;
        }
        int value = defaultValue;
        try {
            value = Integer.parseInt(valueStr);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * Same rules as getIntProperty, using Long.parseLong so values beyond the int range can be
     * read.
     */
    public long getLongProperty(String propertyName, long defaultValue) {
        if (propertyName == null) {
            return defaultValue;
        }
        String valueStr = getExtraInfoValue(propertyName);
        if (StringUtil.isEmpty(valueStr)) {
            return defaultValue;
        }
        long value = defaultValue;
        try {
            value = Long.parseLong(valueStr);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * A missing or empty value gives defaultValue, but any other text goes to
     * Boolean.parseBoolean, which never throws: "TRUE" gives true, while "1" or "yes" give false
     * rather than the default.
     */
    public boolean getBooleanProperty(String propertyName, boolean defaultValue) {
        if (propertyName == null) {
            return defaultValue;
        }
        String valueStr = getExtraInfoValue(propertyName);
        if (StringUtil.isEmpty(valueStr)) {
            return defaultValue;
        }
        boolean value = defaultValue;
        try {
            value = Boolean.parseBoolean(valueStr);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * Rebuilds the map only when it is empty and extraInfo has text, then returns the field
     * itself, which can be null if no extras were ever set. Changes made to the returned map reach
     * extraInfo only when setExtraInfo(key, value) or setExtraMap re-serialises it.
     */
    public Map<String, String> getExtraMap() {
        if ((extraMap == null || extraMap.isEmpty())
                && !StringUtil.isEmpty(extraInfo)) {
            syncExtraMapFromInfo();
        }

        return this.extraMap;
    }
}
