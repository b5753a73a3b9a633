/*
 * Records voice recognition sessions and timing marks through native functions. The public
 * startSession and endSession overloads turn their Java arguments into an int type code, key and
 * value arrays, a tag array and an int priority. They then call private native overloads of the
 * same names. The no-argument methods mark recording, online and local recognition phases and
 * first and last result times.
 */
package com.iflytek.blc.log;

import com.iflytek.blc.util.LogUtil;
import com.iflytek.blc.util.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 语音日志记录类，提供记录语音日志和设置扩展信息的接口。
 */
public class VoiceLogProxy {

    /**
     * 语音识别开始时调用，记录语音session的识别类型
     * @param type 当前识别的类别，为null时按0处理
     * @param param 语音会话的扩展字段
     */
    public static void startSession(VoiceSessionType type, String param){
        // A null type sends 0, otherwise the enum ordinal, so reordering VoiceSessionType
        // constants changes the codes the native side receives.
        int sessionType = 0;
        if(type != null)
            sessionType = type.ordinal();
        startSession(sessionType, param);
    }
    
    private native static void startSession(int method, String param);

    /**
     * 语音识别结束时调用，记录语音session的识别结果以及错误码
     * @param error 错误码
     * @param result 识别结果（可选，可填null）
     * @param params 扩展字段（可选，可填null）
     * @param priority 日志的级别，可以直接填null，使用默认的日志等级
     */
    public static void endSession(String error, String result, Map<String,String> params, LogPriority priority){
        // Forwards with null tags and options, which leaves the tag array null.
        endSession(error, result, params, priority, null, null);
    }
    
    public static void endSession(String error, String result, Map<String,String> params, LogPriority priority, List<String> tags, String options){
        String[] keys = null;
        String[] values = null;
        // A null or empty map leaves keys and values null; otherwise index i of both arrays comes
        // from the same entry, in the map's iteration order.
        if(params != null && !params.isEmpty()) {
            Set<Map.Entry<String, String>> es = params.entrySet();  
            Iterator<Map.Entry<String, String>> it = es.iterator();  
            keys = new String[params.size()];
            values = new String[params.size()];
            int i = 0;
            while(it.hasNext()) {  
               Map.Entry<String,String> entry = it.next();
               keys[i] = entry.getKey();
               values[i] = entry.getValue();
               i++;
            }
        }
        String[] tags_array = null;
        if(tags != null && !tags.isEmpty()) {
            tags_array = new String[tags.size()];
            tags.toArray(tags_array);
            Logger.d("BLC-JAVA", "list2Array | " + tags_array.toString());
        }
        // LogUtil.priority2Int turns the priority, which may be null, into the int the native
        // layer takes.
        endSession(error, result, keys, values, LogUtil.priority2Int(priority), tags_array, options);
    }
    
    /**
     * This native overload is told apart from the public one by its array parameters, since Java
     * resolves overloads by parameter types.
     */
    private native static void endSession(String error, String result, String[] keys, String[] values, int priority, String[] tags, String options);
    
    /**
     * 调用startRecord开始录音记录
     */
    public native static void startRecord();

    /**
     * 调用endRecord结束录音记录，需要和startRecord确保一对一调用
     */
    public native static void endRecord();

    /**
     * 调用startOnlineRecognize开始线上识别记录
     */
    public native static void startOnlineRecognize();
     
    /**
     * 调用endOnlineRecognize结束线上识别记录，需要和startOnlineRecognize确保一对一调用
     */
    public native static void endOnlineRecognize();

    /**
     * 调用startLocalRecognize开始本地识别记录
     */
    public native static void startLocalRecognize();

    /**
     * 调用endLocalRecognize结束本地识别记录，需要和startLocalRecognize确保一对一调用
     */
    public native static void endLocalRecognize();

    /**
     * 调用firstOnlineResult记录线上识别第一次返回结果时间
     */
    public native static void firstOnlineResult();

    /**
     * 调用lastOnlineResult记录线上识别最后一次返回结果时间
     */
    public native static void lastOnlineResult();

    /**
     * 调用firstLocalResult记录本地识别第一次返回结果时间
     */
    public native static void firstLocalResult();

    /**
     * 调用lastLocalResult记录本地识别最后一次返回结果时间
     */
    public native static void lastLocalResult();
}
