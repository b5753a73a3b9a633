/*
 * Stand-in for the native library "Blc", which can't be had: a Robolectric shadow of
 * VoiceLogProxy's native methods. A session from startSession to endSession, with the marks in
 * between, becomes one cached "voice" log entry.
 */
package blcstub;

import com.iflytek.blc.log.VoiceLogProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VoiceLogProxy.class)
public class ShadowVoiceLogProxy {

    @Implementation
    protected static void startSession(int method, String param) {
        BlcNative.startVoiceSession(method, param);
    }

    @Implementation
    protected static void endSession(String error, String result, String[] keys, String[] values, int priority, String[] tags, String options) {
        BlcNative.endVoiceSession(BlcNative.entry("error", error, "result", result, "keys", keys, "values", values,
                "priority", priority, "tags", tags, "options", options));
    }

    @Implementation
    protected static void startRecord() {
        BlcNative.markVoiceSession("startRecord");
    }

    @Implementation
    protected static void endRecord() {
        BlcNative.markVoiceSession("endRecord");
    }

    @Implementation
    protected static void startOnlineRecognize() {
        BlcNative.markVoiceSession("startOnlineRecognize");
    }

    @Implementation
    protected static void endOnlineRecognize() {
        BlcNative.markVoiceSession("endOnlineRecognize");
    }

    @Implementation
    protected static void startLocalRecognize() {
        BlcNative.markVoiceSession("startLocalRecognize");
    }

    @Implementation
    protected static void endLocalRecognize() {
        BlcNative.markVoiceSession("endLocalRecognize");
    }

    @Implementation
    protected static void firstOnlineResult() {
        BlcNative.markVoiceSession("firstOnlineResult");
    }

    @Implementation
    protected static void lastOnlineResult() {
        BlcNative.markVoiceSession("lastOnlineResult");
    }

    @Implementation
    protected static void firstLocalResult() {
        BlcNative.markVoiceSession("firstLocalResult");
    }

    @Implementation
    protected static void lastLocalResult() {
        BlcNative.markVoiceSession("lastLocalResult");
    }
}
