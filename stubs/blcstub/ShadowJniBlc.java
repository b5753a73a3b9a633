/*
 * Stand-in for the native library "Blc", which can't be had: a Robolectric shadow routing the
 * native methods of JniBlc to the process-wide state in BlcNative.
 */
package blcstub;

import com.iflytek.blc.core.NetworkStateProvider;
import com.iflytek.blc.core.PlatformInfoProvider;
import com.iflytek.blc.jni.JniBlc;
import com.iflytek.blc.util.TagName;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniBlc.class)
public class ShadowJniBlc {

    @Implementation
    protected void initializeByContent(String configContent, String workPath) {
        BlcNative.initialize(configContent, workPath);
    }

    @Implementation
    protected void destroy() {
        BlcNative.endSession();
    }

    @Implementation
    protected void enterForeground() {
        BlcNative.newSession();
    }

    @Implementation
    protected void triggerLogUpload() {
        BlcNative.uploadLogs();
    }

    @Implementation
    protected void forceLogUpload() {
        BlcNative.uploadLogs();
    }

    @Implementation
    protected void saveCachedLogs() {
        BlcNative.saveLogs();
    }

    @Implementation
    protected void setLanguage(String lang) {
        BlcNative.language = lang;
    }

    @Implementation
    protected void setPlatformInfoProvider(PlatformInfoProvider provider) {
        BlcNative.platformInfo = provider;
    }

    @Implementation
    protected void setNetworkStateProvider(NetworkStateProvider provider) {
        BlcNative.networkState = provider;
    }

    @Implementation
    protected String getVersion() {
        return BlcNative.VERSION;
    }

    @Implementation
    protected void setConnTimeout(int connTimeout) {
        BlcNative.connTimeout = connTimeout;
    }

    @Implementation
    protected void setSendTimeout(int sendTimeout) {
        BlcNative.sendTimeout = sendTimeout;
    }

    @Implementation
    protected void setRecvTimeout(int recvTimeout) {
        BlcNative.recvTimeout = recvTimeout;
    }

    @Implementation
    protected void setDebugable(boolean debugable) {
        BlcNative.debugable = debugable;
    }

    @Implementation
    protected void setUid(String uid) {
        BlcNative.uid = uid;
    }

    @Implementation
    protected void setUserId(String userId) {
        BlcNative.userId = userId;
    }

    @Implementation
    protected void setClientCtrlCodeDefaultValue(String[] names, int[] values) {
        BlcNative.setCtrlCodes(names, values);
    }

    @Implementation
    protected void setLogUploadLimit(int crashLimit, int errorLimit, int voiceLimit, int statLimit, int opLimit, int attachedLimit) {
        BlcNative.setUploadLimits(crashLimit, errorLimit, voiceLimit, statLimit, opLimit, attachedLimit);
    }

    @Implementation
    protected void setCrashLogUploadLimit(int limit) {
        BlcNative.uploadLimits.put("crash", limit);
    }

    @Implementation
    protected void setErrorLogUploadLimit(int limit) {
        BlcNative.uploadLimits.put("error", limit);
    }

    @Implementation
    protected void setVoiceLogUploadLimit(int limit) {
        BlcNative.uploadLimits.put("voice", limit);
    }

    @Implementation
    protected void setStatLogUploadLimit(int limit) {
        BlcNative.uploadLimits.put("stat", limit);
    }

    @Implementation
    protected void setOpLogUploadLimit(int limit) {
        BlcNative.uploadLimits.put("op", limit);
    }

    @Implementation
    protected void setAttachedLogUploadLimit(int limit) {
        BlcNative.uploadLimits.put("attached", limit);
    }

    @Implementation
    protected String getUid() {
        return BlcNative.uid;
    }

    @Implementation
    protected String getSid() {
        return BlcNative.sid;
    }

    @Implementation
    protected String getAid() {
        return BlcNative.config.get(TagName.AID);
    }

    @Implementation
    protected String getUserAgent() {
        return BlcNative.userAgent();
    }

    @Implementation
    protected String getAccessPoint() {
        return BlcNative.accessPoint();
    }

    @Implementation
    protected String getDownfrom() {
        return BlcNative.config.get(TagName.DOWNFROM);
    }

    @Implementation
    protected String getImei() {
        return BlcNative.imei();
    }

    @Implementation
    protected String getUserId() {
        return BlcNative.userId;
    }
}
