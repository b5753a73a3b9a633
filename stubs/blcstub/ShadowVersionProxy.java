/*
 * Stand-in for the native library "Blc" and the service behind it, which can't be had: a
 * Robolectric shadow of VersionProxy's native methods. The newest update is what
 * BlcNative.holdUpdate was given.
 */
package blcstub;

import com.iflytek.blc.version.VersionObserver;
import com.iflytek.blc.version.VersionProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VersionProxy.class)
public class ShadowVersionProxy {

    @Implementation
    protected static int nativeStart(VersionObserver observer, boolean silent) {
        return BlcNative.post(() -> {
            if (!BlcNative.online()) {
                observer.OnVersionFailure(BlcNative.NO_NETWORK, "network unavailable");
            } else {
                observer.OnVersionSuccess("0", "success", BlcNative.checkVersion());
            }
        });
    }

    @Implementation
    protected static void nativeCancel(int sessionHandle) {
        BlcNative.cancel(sessionHandle);
    }
}
