/*
 * Stand-in for the native library "Blc", which can't be had: a Robolectric shadow of
 * CrashLogProxy's native method. Each crash message becomes one cached "crash" log entry.
 */
package blcstub;

import com.iflytek.blc.log.CrashLogProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CrashLogProxy.class)
public class ShadowCrashLogProxy {

    @Implementation
    protected static void nativeAddCrashMsg(String module, String code, String message, String stack, String[] keys, String[] values, int priority, String[] tags, String options) {
        BlcNative.cache("crash", BlcNative.entry("module", module, "code", code, "message", message, "stack", stack,
                "keys", keys, "values", values, "priority", priority, "tags", tags, "options", options));
    }
}
