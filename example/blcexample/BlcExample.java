/*
 * Drives the library the way an app would, under Robolectric. It first initializes the BLC service
 * with a work directory under the app's files dir, sets a user id, records one operation log event
 * and forces a log upload. It then has BlcNative hold a notice and starts the push manager with an
 * observer that keeps every server notice. Next it idles the main looper so posted work runs.
 * Last, it prints the service's ids, the op logs BlcNative received, and the first page of stored
 * notices.
 */
package blcexample;

import android.app.Application;
import android.os.Looper;

import com.iflytek.blc.core.BlcService;
import com.iflytek.blc.core.BlcServiceImpl;
import com.iflytek.blc.log.LogPriority;
import com.iflytek.blc.log.OpLogProxy;
import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.push.PushManager;
import com.iflytek.blc.push.PushManagerImpl;
import com.iflytek.blc.push.PushObserver;
import com.iflytek.blc.push.entity.BlcPushParam;
import com.iflytek.blc.push.entity.NoticeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import blcstub.BlcNative;

import static org.robolectric.Shadows.shadowOf;

/**
 * The library in use, as an app calls it, on Robolectric with the stand-in for the native library
 * and its service. Run: mvn -B -q test -Dtest=BlcExample
 */
@RunWith(RobolectricTestRunner.class)
public class BlcExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        BlcService blc = BlcServiceImpl.getInstance();
        // The work directory resolves to <filesDir>/blc. The arguments follow the same positional
        // order BlcTestBase.initialize uses, with different ids.
        blc.initialize(app, new File(app.getFilesDir(), "blc").getPath(), "example-aid", "store",
                "1.0.0", "http://cloud.local", "http://stat.local", "http://log.local");
        blc.setUid("uid-42");
        // Both middle arguments are null. The extra info is a one-entry map, screen=main, sent at
        // Normal priority.
        OpLogProxy.addEvent("open_app", null, null, Collections.singletonMap("screen", "main"), LogPriority.Normal);
        blc.forceLogUpload();

        // The service holds one notice, in effect for the next hour.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The start time is now and the end time is now + 3600 * 1000 ms, one hour later. Both are
        // formatted as "yyyy-MM-dd HH:mm:ss", the text form Notice documents for its times.
        long now = System.currentTimeMillis();
        BlcNative.holdNotice(new Notice("msg-1", "news", "open", "Hello", "A notice from the service",
                format.format(new Date(now)), format.format(new Date(now + 3600 * 1000)), null));

        PushManager push = PushManagerImpl.getInstance();
        push.initialize(app);
        push.setSaveNotice(true);
        push.setPushObserver(new PushObserver() {
            @Override
            public BlcPushParam onPushBegin() {
                return null;
            }

            @Override
            public List<NoticeItem> onFilterResult(List<NoticeItem> serverMsgList) {
                // Returning the list unchanged means no server notice is filtered out.
                return serverMsgList;
            }

            @Override
            public void onPushSuccess(List<NoticeItem> filteredPushList) {
            }

            @Override
            public void onPushFailed(int errorCode, String errorInfo) {
            }
        });
        push.resumePush(app);
        // Robolectric runs tasks posted to the main looper only when the looper is idled. Without
        // this call, posted push work would not have run before the prints below.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("aid=" + blc.getAid() + " uid=" + blc.getUid() + " sid=" + blc.getSid());
        System.out.println("user agent=" + blc.getUserAgent() + " access point=" + blc.getAccessPoint());
        System.out.println("service received op logs: " + BlcNative.receivedLogs("op"));
        // This asks for page 1 of size 10 with no ordering. The list elements come back as Object,
        // so each one is cast to NoticeItem.
        for (Object item : push.getNoticeResultManager().getAllNotices(1, 10, null).getList()) {
            NoticeItem notice = (NoticeItem) item;
            System.out.println("notice " + notice.getMsgId() + ": " + notice.getTitle() + " - " + notice.getContent());
        }
    }
}
