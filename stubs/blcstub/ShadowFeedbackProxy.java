/*
 * Stand-in for the native library "Blc" and the service behind it, which can't be had: a
 * Robolectric shadow of FeedbackProxy's native methods. The service keeps each feedback, readable
 * from BlcNative.feedbacks.
 */
package blcstub;

import com.iflytek.blc.feedback.Attachment;
import com.iflytek.blc.feedback.FeedbackObserver;
import com.iflytek.blc.feedback.FeedbackProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FeedbackProxy.class)
public class ShadowFeedbackProxy {

    @Implementation
    protected static int nativeStart(FeedbackObserver observer, String type, String attachType, String attach, Attachment[] attachments) {
        return BlcNative.post(() -> {
            if (!BlcNative.online()) {
                observer.OnFeedbackFailure("", BlcNative.NO_NETWORK);
            } else {
                observer.OnFeedbackSuccess(BlcNative.feedback(type, attachType, attach, attachments), "success");
            }
        });
    }

    @Implementation
    protected static void nativeCancel(int handle) {
        BlcNative.cancel(handle);
    }
}
