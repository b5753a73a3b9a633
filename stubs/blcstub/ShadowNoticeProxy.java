/*
 * Stand-in for the native library "Blc" and the service behind it, which can't be had: a
 * Robolectric shadow of NoticeProxy's native methods. The notices are those BlcNative.holdNotice
 * was given.
 */
package blcstub;

import com.iflytek.blc.notice.NoticeObserver;
import com.iflytek.blc.notice.NoticeProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NoticeProxy.class)
public class ShadowNoticeProxy {

    @Implementation
    protected static int nativeStart(NoticeObserver observer, String[] allowIds, String[] forbidIds, String[] keys, String[] values) {
        return BlcNative.post(() -> {
            if (!BlcNative.online()) {
                observer.OnNoticeFailure(BlcNative.NO_NETWORK, "network unavailable");
            } else {
                observer.OnNoticeSuccess("0", "success", BlcNative.notices(allowIds, forbidIds, keys, values));
            }
        });
    }

    @Implementation
    protected static void nativeCancel(int handle) {
        BlcNative.cancel(handle);
    }
}
