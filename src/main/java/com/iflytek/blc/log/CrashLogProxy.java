/*
 * Records crash logs by turning Java arguments into the strings, arrays and int that the native
 * recorder accepts. The shorter overload adds no tags or options. The longer one copies the tag
 * list into an array and splits extras into aligned key and value arrays. It also maps the
 * priority through LogUtil and runs code, message and stack through StringUtil.trimToNull before
 * the native call.
 */
package com.iflytek.blc.log;

import com.iflytek.blc.util.LogUtil;
import com.iflytek.blc.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 崩溃日志类，提供记录崩溃日志和设置附件扩展信息的接口。
 */
public class CrashLogProxy {

    /**
     * 添加系统崩溃接口，通过这个接口即可以添加崩溃日志，可以不用管理崩溃日志的加解密和压缩
     * 问题是用户需要把各种需要记录的崩溃日志拼成一个字符串，注意这个字符串并没有严格格式要求。
     * @param module 集成模块（可选，可填null）
     * @param code 错误码（可选，可填null）
     * @param message 描述日志信息的字符串信息（可选，可填null）
     * @param stack 日志栈信息（可选，可填null）
     * @param extras 扩展字段的键值对（可选，可填null）
     * @param priority 日志的级别，可以直接填null，使用默认的日志等级
     */
    static public void addCrashMsg(String module, String code, String message, String stack, Map<String,String> extras, LogPriority priority) {
        addCrashMsg(module, StringUtil.trimToNull(code), StringUtil.trimToNull(message), StringUtil.trimToNull(stack), extras, priority, null, null);
    }
    
    /**
     * 添加系统崩溃接口，通过这个接口即可以添加崩溃日志，可以不用管理崩溃日志的加解密和压缩
     * 问题是用户需要把各种需要记录的崩溃日志拼成一个字符串，注意这个字符串并没有严格格式要求。
     * @param module 集成模块（可选，可填null）
     * @param code 错误码（可选，可填null）
     * @param message 描述日志信息的字符串信息（可选，可填null）
     * @param stack 日志栈信息（可选，可填null）
     * @param extras 扩展字段的键值对（可选，可填null）
     * @param priority 日志的级别，可以直接填null，使用默认的日志等级
     * @param tags 日志的标签（可选，可填null）
     * @param options 附加选项（可选，可填null）
     */
    static public void addCrashMsg(String module, String code, String message, String stack, Map<String,String> extras, LogPriority priority, List<String> tags, String options) {
        // Stays null for a null or empty list, so the native side gets null rather than a
        // zero-length array; the extras below follow the same rule.
        String[] tags_str = null;
        if(tags != null && !tags.isEmpty()) {
            tags_str = new String[tags.size()];
            tags.toArray(tags_str);
        }
        String[] keys = null;
        String[] values = null;
        if(extras != null && !extras.isEmpty()) {
            Set<Map.Entry<String, String>> es = extras.entrySet();  
            Iterator<Map.Entry<String, String>> it = es.iterator();
            // Both arrays are sized from the map and filled from the same entry at each index, in
            // the map's iteration order, e.g. a LinkedHashMap {a=1, b=2} yields keys [a, b] and
            // values [1, 2].
            keys = new String[extras.size()];
            values = new String[extras.size()];
            int i = 0;
            while(it.hasNext()) {  
               Map.Entry<String,String> entry = it.next();
               keys[i] = entry.getKey();
               values[i] = entry.getValue();
               i++;
            }
        }
        // module goes through untouched; only code, message and stack are passed through
        // trimToNull.
        nativeAddCrashMsg(module, StringUtil.trimToNull(code), StringUtil.trimToNull(message), StringUtil.trimToNull(stack), 
                keys, values, LogUtil.priority2Int(priority), tags_str, options);
    }
    
    private native static void nativeAddCrashMsg(String module, String code, String message, String stack, String[] keys, String[] values, int priority, String[] tags, String options);
}
