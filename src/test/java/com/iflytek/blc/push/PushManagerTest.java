/*
 * Tests the push manager under Robolectric. Notices queued with BlcNative.holdNotice play the
 * server's answer, and a recording PushObserver keeps the callback order in calls and the ids it
 * was asked to filter in filtered. Each test sets up some state: a saved next request time, the
 * network, allowed days or a must-push range. It then calls resumePush or sends a broadcast, runs
 * idle() so queued work runs, and checks the callbacks, the saved notices and the next alarm
 * through the shadow AlarmManager.
 */
package com.iflytek.blc.push;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.iflytek.blc.BlcTestBase;
import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.push.entity.BlcPushParam;
import com.iflytek.blc.push.entity.BlcTimePoint;
import com.iflytek.blc.push.entity.BlcTimeRange;
import com.iflytek.blc.push.entity.NoticeItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import blcstub.BlcNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushManagerTest extends BlcTestBase {
    private static final long MINUTE = 60 * 1000L;
    private PushManagerImpl pushManager;
    /**
     * One entry per observer callback, in order, carrying the list size or error code, so a test
     * can tell a retry (no new "begin") from a fresh request.
     */
    private final List<String> calls = new ArrayList<String>();
    private final List<String> filtered = new ArrayList<String>();
    /**
     * Not final because tests replace it before resuming; JUnit builds a new instance per test, so
     * a replacement lasts for that test only.
     */
    private BlcPushParam beginParam = new BlcPushParam(null, null, Collections.singletonMap("from", "begin"));

    private final PushObserver observer = new PushObserver() {
        @Override
        public BlcPushParam onPushBegin() {
            calls.add("begin");
            return beginParam;
        }

        @Override
        public List<NoticeItem> onFilterResult(List<NoticeItem> serverMsgList) {
            for (NoticeItem item : serverMsgList) {
                filtered.add(item.getMsgId());
            }
            // Sorted so the asserts do not depend on the order in which notices reach the filter.
            Collections.sort(filtered);
            // Passes every notice on, so the size in "success n" equals the count that reached the
            // filter.
            return serverMsgList;
        }

        @Override
        public void onPushSuccess(List<NoticeItem> filteredPushList) {
            calls.add("success " + filteredPushList.size());
        }

        @Override
        public void onPushFailed(int errorCode, String errorInfo) {
            calls.add("failed " + errorCode);
        }
    };

    @Before
    public void setUp() {
        initialize("1.0");
        pushManager = PushManagerImpl.getInstance();
        pushManager.initialize(app);
        pushManager.setPushObserver(observer);
    }

    /**
     * SimpleDateFormat uses the default time zone, which mustPushRangePullsNextTimeBackInside
     * changes, so these strings follow it.
     */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /**
     * The first test expects a saved notice's display count of 3, which can only come from this
     * "dcount" value.
     */
    static Notice notice(String msgId, String typeId, String start, String end) {
        return new Notice(msgId, typeId, "act", "title " + msgId, "content", start, end,
                Collections.singletonMap("dcount", "3"));
    }

    private long alarmInFromNow() {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
    }

    /** The random next time is 60 to 180 minutes ahead, but for a Gaussian beyond 3 sigma. */
    private void assertNormalAlarm() {
        long ahead = alarmInFromNow();
        // The bounds leave 35 minutes of slack on each side of 60 to 180.
        assertTrue("alarm in " + ahead, ahead > 25 * MINUTE && ahead < 215 * MINUTE);
    }

    private void sendBroadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Without idle() the receiver and whatever it queues would not run before the caller's
        // asserts.
        idle();
    }

    /**
     * Lets tests see that two resumes register one request receiver and stopPush removes it.
     */
    private int requestReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(PushMsg.getRequestAction(app))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void firstResumeRequestsFiltersSavesAndSchedules() {
        long now = System.currentTimeMillis();
        String start = time(now - 60 * MINUTE);
        String end = time(now + 60 * MINUTE);
        BlcNative.holdNotice(notice("a", "t1", start, end));
        BlcNative.holdNotice(notice("b", "t2", start, end));
        // Start equals end; the test still expects "c" to reach the filter.
        BlcNative.holdNotice(notice("c", "t1", start, start));
        // A second notice with msgId "a"; filtered holds "a" once, so duplicates are dropped
        // before the filter.
        BlcNative.holdNotice(notice("a", "t1", start, end));
        // This notice and the next three (end before start, an unparsable start, a null id, an
        // empty type) never reach the filter.
        BlcNative.holdNotice(notice("reversed", "t1", end, start));
        BlcNative.holdNotice(notice("bad", "t1", "soon", end));
        BlcNative.holdNotice(notice(null, "t1", start, end));
        BlcNative.holdNotice(notice("untyped", "", start, end));
        // BlcNative.notices drops it because beginParam below forbids type "t9".
        BlcNative.holdNotice(notice("forbidden", "t9", start, end));
        pushManager.setSaveNotice(true);
        // Overrides setSaveNotice(true) for type t2 alone, so "b" is delivered but not stored.
        pushManager.setSaveNoticeByTypeId(Collections.singletonMap("t2", false));
        beginParam = new BlcPushParam(null, Arrays.asList("t9"), Collections.singletonMap("k", "v"));

        pushManager.resumePush(app);
        // Only "begin" has happened here; the answer arrives after idle().
        assertEquals(Arrays.asList("begin"), calls);
        idle();
        assertEquals(Arrays.asList("a", "b", "c"), filtered);
        assertEquals(Arrays.asList("begin", "success 3"), calls);
        assertEquals(Collections.singletonMap("k", "v"), BlcNative.noticeExtraInfo());
        NoticeResultManager store = pushManager.getNoticeResultManager();
        assertEquals(3, store.get("a").getDisplayCount());
        assertNotNull(store.get("c"));
        assertNull(store.get("b"));
        assertEquals(2, PushSetting.getInstance().getIntSettings(PushSetting.IFLY_LAST_REQUEST_NOTICE_STATE));
        assertNormalAlarm();
    }

    @Test
    public void noticesAreNotSavedUnlessAsked() {
        long now = System.currentTimeMillis();
        BlcNative.holdNotice(notice("a", "t1", time(now - MINUTE), time(now + MINUTE)));
        pushManager.resumePush(app);
        idle();
        assertEquals(Arrays.asList("begin", "success 1"), calls);
        assertNull(pushManager.getNoticeResultManager().get("a"));
    }

    @Test
    public void savedTimeAheadSetsAlarmAndBroadcastsFollowAllowedTime() {
        // 30 minutes ahead is less than the normal 60-minute minimum, so the saved time is kept as
        // the alarm time.
        long next = System.currentTimeMillis() + 30 * MINUTE;
        PushSetting.getInstance().setSetting(PushSetting.IFLY_NEXT_REQUEST_NOTICE_TIME, next);
        pushManager.resumePush(app);
        pushManager.resumePush(app);
        idle();
        // Neither resume made a request while the saved time lay ahead.
        assertTrue(calls.isEmpty());
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(next, shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs());
        // Two resumes still register the request receiver once.
        assertEquals(1, requestReceivers());

        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        pushManager.setPushTime(Arrays.asList(new AllowDay(WeekDay.values()[today], 0, 23)));
        sendBroadcast(PushMsg.getRequestAction(app));
        // The broadcast on an allowed day makes a full request; nothing is held, so the count is
        // 0.
        assertEquals(Arrays.asList("begin", "success 0"), calls);

        // Outside the allowed days the alarm only moves on.
        PushSetting.getInstance().setSetting(PushSetting.IFLY_NEXT_REQUEST_NOTICE_TIME, next);
        // today % 7 + 1 is the next day's value and wraps 7 to 1, so today is never allowed.
        pushManager.setPushTime(Arrays.asList(new AllowDay(WeekDay.values()[today % 7 + 1], 0, 23)));
        sendBroadcast(PushMsg.getRequestAction(app));
        // Still two calls: no request was made.
        assertEquals(2, calls.size());
        assertNormalAlarm();

        pushManager.stopPush(app);
        // stopPush clears every scheduled alarm and the receiver.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertEquals(0, requestReceivers());
    }

    @Test
    public void savedTimeMoreThanTwoIntervalsAheadRequestsAtOnce() {
        PushSetting.getInstance().setSetting(PushSetting.IFLY_NEXT_REQUEST_NOTICE_TIME,
                System.currentTimeMillis() + 5 * 60 * MINUTE);
        pushManager.resumePush(app);
        // "begin" is already recorded without idle(), so this request starts at once.
        assertEquals(Arrays.asList("begin"), calls);
    }

    @Test
    public void failuresRetryThenReportAndReconnectRequestsAgain() {
        // With no network BlcNative.online() is false, and requests fail with NO_NETWORK.
        setNetwork(-1, null);
        pushManager.setNoticeParams(null, null, Collections.singletonMap("from", "set"));
        pushManager.resumePush(app);
        idle();
        // Each failed attempt sets an alarm 10, then 60, then 300 seconds ahead, within 2 seconds;
        // each broadcast makes the next attempt.
        long[] retrySeconds = {10, 60, 300};
        for (long seconds : retrySeconds) {
            long ahead = alarmInFromNow();
            assertTrue("alarm in " + ahead, Math.abs(ahead - seconds * 1000) < 2000);
            sendBroadcast(PushMsg.getRequestAction(app));
        }
        // Four attempts but one "begin" and one "failed": retries skip onPushBegin, and only the
        // last failure is reported.
        assertEquals(Arrays.asList("begin", "failed " + BlcNative.NO_NETWORK), calls);
        // After the last failure the alarm goes back to the normal random delay.
        assertNormalAlarm();

        setNetwork(ConnectivityManager.TYPE_WIFI, null);
        sendBroadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        idle();
        // The connectivity broadcast starts a fresh request with a new "begin".
        assertEquals(Arrays.asList("begin", "failed " + BlcNative.NO_NETWORK, "begin", "success 0"), calls);
        // A fresh request sends onPushBegin's extra info ("from" = "begin"), not what
        // setNoticeParams set.
        assertEquals(beginParam.getExtraInfo(), BlcNative.noticeExtraInfo());
        // Connected again after a success: no new request.
        sendBroadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(4, calls.size());
    }

    @Test
    public void retryUsesTheNoticeParams() {
        setNetwork(-1, null);
        pushManager.setNoticeParams(null, null, Collections.singletonMap("from", "set"));
        pushManager.resumePush(app);
        idle();
        setNetwork(ConnectivityManager.TYPE_WIFI, null);
        sendBroadcast(PushMsg.getRequestAction(app));
        // A retry after the network returns makes no new "begin".
        assertEquals(Arrays.asList("begin", "success 0"), calls);
        // The retry sends the extra info from setNoticeParams.
        assertEquals(Collections.singletonMap("from", "set"), BlcNative.noticeExtraInfo());
    }

    @Test
    public void mustPushRangePullsNextTimeBackInside() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now about 10:00, so the range and the next time fall on one day.
        int offset = 10 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        // Folds the offset into -11..12. For a GMT hour of 23, 10 - 23 = -13 becomes 11, and 23 +
        // 11 wraps to 10.
        offset = offset > 12 ? offset - 24 : offset < -11 ? offset + 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            long now = System.currentTimeMillis();
            // A saved time a minute in the past counts as already due.
            PushSetting.getInstance().setSetting(PushSetting.IFLY_NEXT_REQUEST_NOTICE_TIME, now - MINUTE);
            pushManager.addMustPushTimeRange(new BlcTimeRange(new BlcTimePoint(now + 10 * MINUTE),
                    new BlcTimePoint(now + 40 * MINUTE)));
            pushManager.resumePush(app);
            idle();
            long ahead = alarmInFromNow();
            // Expects 34 to 41 minutes, inside or just past the 10 to 40 minute range and well
            // under the normal 60-minute minimum.
            assertTrue("alarm in " + ahead, ahead > 34 * MINUTE && ahead < 41 * MINUTE);
        } finally {
            // Restores the zone so later tests and time() see the usual default.
            TimeZone.setDefault(zone);
        }
    }
}
