/*
 * Stand-in for the native library "Blc" and the service behind it, which can't be had: a
 * Robolectric shadow of GetConfigProxy's native methods. Config values come from what
 * BlcNative.holdConfigValues was given.
 */
package blcstub;

import com.iflytek.blc.getconfig.GetConfigProxy;
import com.iflytek.blc.getconfig.NativeGetConfigObserver;
import com.iflytek.blc.util.TagName;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GetConfigProxy.class)
public class ShadowGetConfigProxy {

    @Implementation
    protected static int nativeStart(String version, String token, NativeGetConfigObserver observer) {
        return BlcNative.post(() -> {
            if (!BlcNative.online()) {
                observer.onGetConfigFailure(version, BlcNative.NO_NETWORK);
            } else if (BlcNative.heldConfigValues == null) {
                observer.onGetConfigFailure(version, "no config");
            } else {
                observer.OnGetConfigUpdated("0", "success", BlcNative.heldConfigValues);
            }
        });
    }

    @Implementation
    protected static void nativeCancel(int handle) {
        BlcNative.cancel(handle);
    }

    @Implementation
    protected static String getUid() {
        return BlcNative.uid;
    }

    @Implementation
    protected static String getSid() {
        return BlcNative.sid;
    }

    @Implementation
    protected static String getAid() {
        return BlcNative.config.get(TagName.AID);
    }

    @Implementation
    protected static String getUserAgent() {
        return BlcNative.userAgent();
    }

    @Implementation
    protected static String getAccessPoint() {
        return BlcNative.accessPoint();
    }

    @Implementation
    protected static String getDownfrom() {
        return BlcNative.config.get(TagName.DOWNFROM);
    }

    @Implementation
    protected static String getImei() {
        return BlcNative.imei();
    }

    @Implementation
    protected static String getUserId() {
        return BlcNative.userId;
    }
}
