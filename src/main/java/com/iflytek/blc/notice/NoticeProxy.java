package com.iflytek.blc.notice;

import java.util.Iterator;
import java.util.Map;

/**
 * Static entry point that keeps at most one notice request's native handle at a time.
 */
public class NoticeProxy {

    static private int nativeHandle = 0;

    /**
     * 请求通知，会先取消尚未完成的请求
     * @param observer 请求结果的回调
     * @param allowIds 允许的类型ID（可选，可填null）
     * @param forbidIds 禁止的类型ID（可选，可填null）
     * @param extraInfo 请求的额外信息（可选，可填null）
     * @return int 请求的句柄
     */
    static public int start(NoticeObserver observer, String[] allowIds, String[] forbidIds, Map<String, String> extraInfo)
    {
        if(nativeHandle != 0)
        {
            nativeCancel(nativeHandle);
            nativeHandle = 0;
        }
        // Extra info becomes two parallel arrays in map iteration order: keys[i] pairs with
        // values[i]. Null or empty extra info sends null for both arrays.
        String[] keys = null;
        String[] values = null;
        if(extraInfo != null && !extraInfo.isEmpty()) {
            Iterator<Map.Entry<String, String>> it = extraInfo.entrySet().iterator();
            keys = new String[extraInfo.size()];
            values = new String[extraInfo.size()];
            int i = 0;
            while(it.hasNext()) {
               Map.Entry<String,String> entry = it.next();
               keys[i] = entry.getKey();
               values[i] = entry.getValue();
               i++;
            }
        }
        nativeHandle = nativeStart(observer, allowIds, forbidIds, keys, values);
        return nativeHandle;
    }

    /**
     * 取消通知请求
     */
    static public void cancel()
    {
        if(nativeHandle != 0)
        {
            nativeCancel(nativeHandle);
            nativeHandle = 0;
        }
    }

    private static native int nativeStart(NoticeObserver observer, String[] allowIds, String[] forbidIds, String[] keys, String[] values);

    private static native void nativeCancel(int handle);
}
