/*
 * Stand-in for the native library "Blc" and the service behind it, which can't be had: a
 * Robolectric shadow of ConfigProxy's native methods. The config update comes from what
 * BlcNative.holdConfigXml was given.
 */
package blcstub;

import com.iflytek.blc.config.ConfigObserver;
import com.iflytek.blc.config.ConfigProxy;
import com.iflytek.blc.util.TagName;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ConfigProxy.class)
public class ShadowConfigProxy {

    @Implementation
    protected static int nativeStart(ConfigObserver observer) {
        return BlcNative.post(() -> {
            if (BlcNative.online() && BlcNative.heldConfigXml != null) {
                observer.OnConfigUpdated(BlcNative.heldConfigXml);
            } else {
                observer.OnConfigFailure(BlcNative.config.get(TagName.SERVER_URL), BlcNative.configXml);
            }
        });
    }

    @Implementation
    protected static void nativeCancel(int handle) {
        BlcNative.cancel(handle);
    }

    @Implementation
    protected static String nativeGetUid() {
        return BlcNative.uid;
    }

    @Implementation
    protected static String nativeGetGrayControlValue(String key) {
        return BlcNative.ctrlCode(key);
    }
}
