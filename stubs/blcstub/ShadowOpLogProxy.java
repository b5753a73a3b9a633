/*
 * Stand-in for the native library "Blc", which can't be had: a Robolectric shadow of OpLogProxy's
 * native methods. Each event, or start and end pair, becomes one cached "op" log entry.
 */
package blcstub;

import com.iflytek.blc.log.OpLogProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OpLogProxy.class)
public class ShadowOpLogProxy {

    @Implementation
    protected static void nativeStartEvent(String name, int priority, String[] tags, String optionsString) {
        BlcNative.startEvent(name, priority, tags, optionsString);
    }

    @Implementation
    protected static void nativeEndEvent(String name, String errorId, String param, String[] keys, String[] values) {
        BlcNative.endEvent(name, BlcNative.entry("errid", errorId, "attach", param, "keys", keys, "values", values));
    }

    @Implementation
    protected static void nativeAddEvent(String name, String errid, String attach, String[] keys, String[] values, int priority, String[] tags, String optionsString) {
        BlcNative.cache("op", BlcNative.entry("name", name, "errid", errid, "attach", attach, "keys", keys,
                "values", values, "priority", priority, "tags", tags, "options", optionsString));
    }

    @Implementation
    protected static void nativeAddEventWithTime(String name, String begin, String end, String errid, String attach, String[] keys, String[] values, int priority, String[] tags, String optionsString) {
        BlcNative.cache("op", BlcNative.entry("name", name, "begin", begin, "end", end, "errid", errid, "attach", attach,
                "keys", keys, "values", values, "priority", priority, "tags", tags, "options", optionsString));
    }
}
