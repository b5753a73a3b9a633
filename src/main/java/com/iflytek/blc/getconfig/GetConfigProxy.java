package com.iflytek.blc.getconfig;

/**
 * Static entry point that keeps at most one get-config request's native handle at a time.
 */
public class GetConfigProxy {

    static private int nativeHandle = 0;

    static public int start(String version, String token, GetConfigObserver observer)
    {
        // Starting again cancels the previous request first, so the stored handle is always the
        // latest one.
        if(nativeHandle != 0)
        {
            nativeCancel(nativeHandle);
            nativeHandle = 0;
        }
        // The observer is wrapped so the JSON values arrive parsed into a List. A null observer is
        // still wrapped, and its callbacks are then skipped.
        nativeHandle = nativeStart(version, token, new GetConfigObserverAdapter(observer));
        return nativeHandle;
    }
    
    /**
     * 取消获取配置函数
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
     * 获取配置函数，这个函数是一个异步的接口，结果通过回调得到
     * @param version 获取配置的version
     * @param token 获取配置的token
     * @param observer 获取配置结果的回调
     * @return int 请求的句柄
     */
    private static native int nativeStart(String version, String token, NativeGetConfigObserver observer);

    /**
     * Takes the handle returned by nativeStart. After cancelling, the field is reset to 0 so the
     * request is not cancelled twice.
     */
    private static native void nativeCancel(int handle);
    
    /**
     * 获取uid
     * @return 唯一表示一台终端的uid
     */
    public static native String getUid();
    
    /**
     * 获取sid
     * @return 唯一表示一个会话的sid
     */
    public static native String getSid();
    
    /**
     * 获取aid
     * @return 唯一表示一个渠道的aid
     */
    public static native String getAid();
    
    /**
     * 获取user-agent字段
     * @return 返回user-agent字段
     */
    public static native String getUserAgent();
    
    /**
     * 获取接入点名称
     * @return 返回当前接入点名称
     */
    public static native String getAccessPoint();
    
    /** 获取downfrom字段
     * @return 返回downfrom字段
     */
    public static native String getDownfrom();
    
    /**获取imei字段
     * @return 返回imei字段
     */
    public static native String getImei();
    
    /** 获取用户userid
     * @return 返回用户userid
     */
    public static native String getUserId();
}
