package com.iflytek.blc.log;

import com.iflytek.blc.util.LogUtil;
import com.iflytek.blc.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户操作日志记录类，提供添加一般性事件，以及开始、结束区间事件的接口。
 */
public class OpLogProxy {

    /**
     * Returns null for a null or empty list, never a zero-length array. This keeps the native side
     * seeing the same "no tags" value in both cases.
     */
    private static String[] list2Array(List<String> list) {
        String[] tags_str = null;
        if(list != null && !list.isEmpty()) {
            tags_str = new String[list.size()];
            list.toArray(tags_str);
        }
        return tags_str;
    }
    
    /**
     * 事件开始的接口，需要和endEvent配对使用。
     * 短期的操作无需记录开始和结束事件，直接用addEvent接口即可。
     * @param name 事件名称
     * @param priority 事件的优先级
     */
    public static void startEvent(String name, LogPriority priority){
        // list2Array(null) always returns null, so this sends no tags and no options.
        nativeStartEvent(name, LogUtil.priority2Int(priority), list2Array(null), null);    
    }

    /**
     * 事件开始的接口，需要和endEvent配对使用。
     * 短期的操作无需记录开始和结束事件，直接用addEvent接口即可。
     * @param name 事件名称
     * @param priority 事件的优先级
     * @param tags 日志的标签（可选，可填null）
     * @param options 附加选项（可选，可填null）
     */
    public static void startEvent(String name, LogPriority priority, List<String> tags, String options){
        nativeStartEvent(name, LogUtil.priority2Int(priority), list2Array(tags), options);    
    }

    /**
     * 把键值对去除首尾空白后分别放入键列表和值列表
     */
    private static void collectEntries(Map<String,String> params, List<String> keys, List<String> values) {
        // Each key and its value are appended in the same pass, so index i in both lists is one
        // pair. A null or empty map leaves both lists unchanged.
        if(params != null && !params.isEmpty()) {
            Set<Map.Entry<String, String>> es = params.entrySet();  
            Iterator<Map.Entry<String, String>> it = es.iterator();  
            while(it.hasNext()) {  
               Map.Entry<String,String> entry = it.next();
               keys.add(StringUtil.trimToEmpty(entry.getKey()));
               values.add(StringUtil.trimToEmpty(entry.getValue()));
            }
        }
    }

    /**
     * 事件结束的接口，和startEvent配对使用。
     * @param name 事件名称
     * @param errorId 事件的错误ID，正常结束无需填写，异常结束需要填写错误码
     * @param attach 附加信息（可选，可填null）
     * @param params 扩展字段（可选，可填null）
     */
    public static void endEvent(String name, String errorId, String attach, Map<String,String> params){
        // endEvent sends no priority or tags. The attach text goes to the native param argument.
        List<String> keys = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        collectEntries(params, keys, values);
        String[] aryKeys = null;
        String[] aryValues = null;
        // The arrays are built only when entries exist, otherwise both stay null. Both are sized
        // from keys, which always matches values because collectEntries adds in pairs.
        if(!keys.isEmpty()) {
            aryKeys = new String[keys.size()];
            aryValues = new String[keys.size()];
            keys.toArray(aryKeys);
            values.toArray(aryValues);
        }
        nativeEndEvent(name, errorId, attach, aryKeys, aryValues);
    }

    /**
     * 一般事件函数，用于将一般事件放入日志中
     * @param name 事件名称
     * @param errid 事件的错误ID，正常结束无需填写，异常结束需要填写错误码
     * @param attach 附加信息（可选，可填null）
     * @param params 扩展字段（可选，可填null）
     * @param priority 事件的优先级
     */
    public static void addEvent(String name, String errid, String attach, Map<String,String> params, LogPriority priority){
        // Delegates with null tags and null options.
        addEvent(name, errid, attach, params, priority, null, null);
    }

    /**
     * 一般事件函数，用于将一般事件放入日志中
     * @param name 事件名称
     * @param eventCode 事件的错误ID，正常结束无需填写，异常结束需要填写错误码
     * @param eventAttach 附加信息（可选，可填null）
     * @param eventEx 扩展字段（可选，可填null）
     * @param priority 事件的优先级
     * @param tags 日志的标签（可选，可填null）
     * @param options 附加选项（可选，可填null）
     */
    public static void addEvent(String name, String eventCode, String eventAttach,Map<String,String> eventEx, LogPriority priority, List<String> tags, String options){
        // Extension fields become parallel key and value arrays, as in endEvent.
        List<String> keys = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        collectEntries(eventEx, keys, values);
        String[] aryKeys = null;
        String[] aryValues = null;
        if(!keys.isEmpty()) {
            aryKeys = new String[keys.size()];
            aryValues = new String[keys.size()];
            keys.toArray(aryKeys);
            values.toArray(aryValues);
        }
        // tags becomes null when it is null or empty.
        nativeAddEvent(name, eventCode, eventAttach, aryKeys, aryValues, LogUtil.priority2Int(priority), list2Array(tags), options);
    }
    
    /**
     * 带时间的一般事件函数，用于将一般事件放入日志中
     * @param name 事件名称
     * @param beginLong 该事件的开始时间（毫秒）
     * @param endLong 该事件的结束时间（毫秒）
     * @param errid 事件的错误ID，正常结束无需填写，异常结束需要填写错误码
     * @param attach 附加信息（可选，可填null）
     * @param params 扩展字段（可选，可填null）
     * @param priority 事件的优先级
     */
    public static void addEventWithTime(String name, long beginLong, long endLong, 
            String errid, String attach, Map<String,String> params, LogPriority priority){
        // Delegates with null tags and null options.
        addEventWithTime(name, beginLong, endLong, errid, attach, params, priority, null, null);
    }
    
    /**
     * 带时间的一般事件函数，时间按yyyy-MM-dd HH:mm:ss格式化后记录
     * @param name 事件名称
     * @param beginLong 该事件的开始时间（毫秒）
     * @param endLong 该事件的结束时间（毫秒）
     * @param eventCode 事件的错误ID，正常结束无需填写，异常结束需要填写错误码
     * @param eventAttach 附加信息（可选，可填null）
     * @param eventEx 扩展字段（可选，可填null）
     * @param priority 事件的优先级
     * @param tags 日志的标签（可选，可填null）
     * @param options 附加选项（可选，可填null）
     */
    public static void addEventWithTime(String name, long beginLong, long endLong, String eventCode, 
            String eventAttach, Map<String,String> eventEx, LogPriority priority, List<String> tags, String options){
        
        // Times are formatted to whole seconds in the default time zone and dropped to second
        // precision. For example, 61500 ms in UTC becomes "1970-01-01 00:01:01". A new formatter
        // is made per call because SimpleDateFormat keeps mutable state. The end is not checked
        // against the begin.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String begin = dateFormat.format(new Date(beginLong));
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String end = dateFormat.format(new Date(endLong));
        List<String> keys = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        // Extension fields become parallel arrays, or both stay null when there are none.
        collectEntries(eventEx, keys, values);
        String[] aryKeys = null;
        String[] aryValues = null;
        if(!keys.isEmpty()) {
            aryKeys = new String[keys.size()];
            aryValues = new String[keys.size()];
            keys.toArray(aryKeys);
            values.toArray(aryValues);
        }
        // Begin and end reach the native side only as formatted strings, not as millisecond
        // values.
        nativeAddEventWithTime(name, begin, end, eventCode, eventAttach, 
                aryKeys, aryValues, LogUtil.priority2Int(priority), list2Array(tags), options);
    }

    private native static void nativeStartEvent(String name, int priority, String[] tags, String optionsString);

    private native static void nativeEndEvent(String name, String errorId, String param, String[] keys, String[] values);

    private native static void nativeAddEvent(String name, String errid, String attach, String[] keys, String[] values, int priority, String[] tags, String optionsString);

    private native static void nativeAddEventWithTime(String name, String begin, String end, String errid, String attach, String[] keys, String[] values, int priority, String[] tags, String optionsString);
}
