/*
 * Java face of the native Blc library: a constructor loads the library, and every other member is
 * a native method for setup and teardown, identity fields, network timeouts, log upload control
 * and limits.
 */
package com.iflytek.blc.jni;

import com.iflytek.blc.core.NetworkStateProvider;
import com.iflytek.blc.core.PlatformInfoProvider;

public class JniBlc {

    public JniBlc(String nativeLibPath) {
        try {
            // System.load needs an absolute file path. A load failure is caught and ignored, so
            // the object is still built, and native methods whose library was never loaded then
            // throw UnsatisfiedLinkError when called.
            System.load(nativeLibPath);
        } catch (UnsatisfiedLinkError e) {
            return;
        }
    }
    
    public JniBlc() {
        try {
            // System.loadLibrary maps the bare name to the platform file name, for example
            // libBlc.so on Linux or Android, and searches the library path; a failure is ignored
            // as in the path constructor.
            System.loadLibrary("Blc");
        } catch (UnsatisfiedLinkError e) {
            return;
        }
    }

    public native void initializeByContent(String configContent, String workPath);

    public native void destroy();

    public native void enterForeground();

    public native void triggerLogUpload();

    public native void setLanguage(String lang);

    public native void setPlatformInfoProvider(PlatformInfoProvider provider);

    public native void setNetworkStateProvider(NetworkStateProvider provider);

    public native void saveCachedLogs();

    public native String getVersion();

    public native void setConnTimeout(int connTimeout);

    public native void setSendTimeout(int sendTimeout);

    public native void setRecvTimeout(int recvTimeout);

    public native void forceLogUpload();

    public native void setDebugable(boolean debugable);

    public native void setUid(String uid);

    public native void setUserId(String userId);

    public native void setClientCtrlCodeDefaultValue(String[] names, int[] values);

    /**
     * Sets six per-category limits in one call, in the order crash, error, voice, stat, op,
     * attached; the single-limit setters below take one category each.
     */
    public native void setLogUploadLimit
            (int crashLimit, int errorLimit, int voiceLimit, int statLimit, int opLimit, int attachedLimit);

    public native void setCrashLogUploadLimit(int limit);

    public native void setErrorLogUploadLimit(int limit);

    public native void setVoiceLogUploadLimit(int limit);

    public native void setStatLogUploadLimit(int limit);

    public native void setOpLogUploadLimit(int limit);

    public native void setAttachedLogUploadLimit(int limit);

    /**
     * 获取uid,该值为请求头中的uid值。
     *
     * @return 唯一表示一台终端的uid
     */
    public native String getUid();

    /**
     * 获取sid
     *
     * @return 唯一表示一个会话的sid
     */
    public native String getSid();

    /**
     * 获取aid
     *
     * @return 唯一表示一个渠道的aid
     */
    public native String getAid();

    /**
     * 获取user-agent字段
     *
     * @return 返回user-agent字段
     */
    public native String getUserAgent();

    /**
     * 获取接入点名称
     *
     * @return 返回当前接入点名称
     */
    public native String getAccessPoint();

    /**
     * 获取downfrom字段
     *
     * @return 返回downfrom字段
     */
    public native String getDownfrom();

    /**
     * 获取imei字段
     *
     * @return 返回imei字段
     */
    public native String getImei();

    /**
     * 获取用户userid
     *
     * @return 返回用户userid
     */
    public native String getUserId();
}
