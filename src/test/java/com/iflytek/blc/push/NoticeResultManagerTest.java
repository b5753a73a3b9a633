/*
 * Tests the notice store that PushManagerImpl hands out after initialize. setUp saves five notices
 * whose start and end lie hours before or after the current time, so each one's status (EFFECTIVE,
 * DATED, UNEFFECTIVE) depends on the clock at run time. The tests cover paging with total counts,
 * ordering, type and status filters, read and closed flags, display counts, the local picture uri,
 * deletion, and NoticeItem's typed extras.
 */
package com.iflytek.blc.push;

import com.iflytek.blc.BlcTestBase;
import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.page.Pagination;
import com.iflytek.blc.push.entity.NoticeItem;

import org.junit.Before;
import org.junit.Test;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NoticeResultManagerTest extends BlcTestBase {
    /**
     * One hour in milliseconds, used to place start and end times relative to now.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private NoticeResultManager store;
    private long now;

    @Before
    public void setUp() {
        PushManagerImpl.getInstance().initialize(app);
        store = PushManagerImpl.getInstance().getNoticeResultManager();
        now = System.currentTimeMillis();
        // e1..e3 in effect, d1 out of date, u1 not yet in effect; received in that order.
        store.save(Arrays.asList(item("e1", "t1", -3, 3, 1), item("e2", "t1", -2, 4, 2), item("e3", "t2", -1, 5, 3),
                item("d1", "t2", -5, -4, 4), item("u1", "t1", 1, 2, 5)));
    }

    /**
     * Start and end are offsets in hours from now, and received fixes the receive order; every
     * item starts with a display count of 1, as the later e3 check shows.
     */
    private NoticeItem item(String msgId, String typeId, int startHours, int endHours, long received) {
        NoticeItem item = new NoticeItem(msgId, typeId, "act", "title", "content", now + startHours * HOUR,
                now + endHours * HOUR, null, 1, 0, received, 0, null, null);
        return item;
    }

    /**
     * Collects the msgIds of a page's items, casting each element to NoticeItem.
     */
    private static List<String> ids(Pagination page) {
        List<String> ids = new ArrayList<String>();
        for (Object item : page.getList()) {
            ids.add(((NoticeItem) item).getMsgId());
        }
        return ids;
    }

    @Test
    public void pagesAndOrderings() {
        // Page 2 of size 2 by ascending receive order holds the third and fourth items received,
        // while the total count still covers all five.
        Pagination page = store.getAllNotices(2, 2, OrderbyType.ReceiveTimeASC);
        assertEquals(Arrays.asList("e3", "d1"), ids(page));
        assertEquals(5, page.getTotalCount());
        // Page 3 holds only the fifth item.
        assertEquals(Arrays.asList("u1"), ids(store.getAllNotices(3, 2, OrderbyType.ReceiveTimeASC)));
        assertEquals("u1", ids(store.getAllNotices(1, 5, OrderbyType.ReceiveTimeDESC)).get(0));
        // d1 has the earliest start (-5 h) and end (-4 h), u1 the latest start (+1 h), and e3 the
        // latest end (+5 h).
        assertEquals("d1", ids(store.getAllNotices(1, 5, OrderbyType.StartTimeASC)).get(0));
        assertEquals("u1", ids(store.getAllNotices(1, 5, OrderbyType.StartTimeDESC)).get(0));
        assertEquals("d1", ids(store.getAllNotices(1, 5, OrderbyType.EndTimeASC)).get(0));
        assertEquals("e3", ids(store.getAllNotices(1, 5, OrderbyType.EndTimeDESC)).get(0));
        // A null ordering still returns every item.
        assertEquals(5, store.getAllNotices(1, 10, null).getList().size());
    }

    @Test
    public void statusAndTypeFilters() {
        List<String> t1 = Collections.singletonList("t1");
        assertEquals(Arrays.asList("e1", "e2", "e3"),
                ids(store.getNotices(null, Arrays.asList(NoticeStatus.EFFECTIVE), 1, 10, OrderbyType.ReceiveTimeASC)));
        assertEquals(Arrays.asList("d1"), ids(store.getNotices(null, Arrays.asList(NoticeStatus.DATED), 1, 10, null)));
        assertEquals(Arrays.asList("u1"), ids(store.getNotices(null, Arrays.asList(NoticeStatus.UNEFFECTIVE), 1, 10, null)));
        // A null entry in the status list is ignored.
        assertEquals(Arrays.asList("d1", "u1"), ids(store.getNotices(null,
                Arrays.asList(NoticeStatus.DATED, null, NoticeStatus.UNEFFECTIVE), 1, 10, OrderbyType.ReceiveTimeASC)));
        // Type and status filters combine, so t1 and EFFECTIVE leave e1 and e2.
        assertEquals(Arrays.asList("e1", "e2"),
                ids(store.getNotices(t1, Arrays.asList(NoticeStatus.EFFECTIVE), 1, 10, OrderbyType.ReceiveTimeASC)));
        Pagination noFilter = store.getNotices(null, null, 1, 10, null);
        assertEquals(5, noFilter.getTotalCount());
        assertEquals(3, store.getNotices(t1, null, 1, 10, null).getTotalCount());
    }

    @Test
    public void readClosedDisplayCountAndLocalUri() {
        // Only effective notices count as unread: e1, e2 and e3 give 3, and the t1 ones among them
        // give 2.
        assertEquals(3, store.getUnReadNoticesCount());
        assertEquals(2, store.getUnReadNoticesCount(Collections.singletonList("t1")));
        store.setNoticeHasRead("e1");
        assertTrue(store.get("e1").isSeen());
        assertEquals(2, store.getUnReadNoticesCount());
        // Marking by type t2 and EFFECTIVE reaches e3 only; d1 is t2 but DATED.
        store.setNoticeHasRead(Collections.singletonList("t2"), Arrays.asList(NoticeStatus.EFFECTIVE));
        assertTrue(store.get("e3").isSeen());
        assertFalse(store.get("d1").isSeen());
        // With no type and no status nothing is marked.
        store.setNoticeHasRead(null, null);
        assertFalse(store.get("e2").isSeen());

        store.setNoticeClosed("e2");
        assertTrue(store.get("e2").isClosed());
        // With e1 and e3 read and e2 closed, no unread notices remain.
        assertEquals(0, store.getUnReadNoticesCount());
        // Saving e2 again keeps its closed flag.
        store.save(Collections.singletonList(item("e2", "t1", -2, 4, 9)));
        assertTrue(store.get("e2").isClosed());

        // Two reductions from a count of 1 leave 0, not -1.
        store.reduceDisplayCount("u1");
        store.reduceDisplayCount("u1");
        assertEquals(0, store.get("u1").getDisplayCount());
        // Only t2 notices that are DATED, here d1, are reduced; e3 keeps 1.
        store.reduceDisplayCount(Collections.singletonList("t2"), Arrays.asList(NoticeStatus.DATED));
        assertEquals(0, store.get("d1").getDisplayCount());
        assertEquals(1, store.get("e3").getDisplayCount());

        store.setNoticeLocalUri("e1", "/sdcard/pic.png");
        assertEquals("/sdcard/pic.png", store.get("e1").getLocalPicUrl());
    }

    @Test
    public void deletesAndClearOutOfDated() {
        // Clearing against the current time removes only d1, whose end is 4 hours past.
        store.clearOutOfDated(new Timestamp(now));
        assertNull(store.get("d1"));
        assertEquals(4, store.getAllNotices(1, 10, null).getTotalCount());
        store.delete("e1");
        assertNull(store.get("e1"));
        // t1 with UNEFFECTIVE selects u1 only.
        store.delete(Collections.singletonList("t1"), Arrays.asList(NoticeStatus.UNEFFECTIVE));
        assertNull(store.get("u1"));
        assertEquals(Arrays.asList("e2", "e3"), ids(store.getAllNotices(1, 10, OrderbyType.ReceiveTimeASC)));
        // With no type and no status nothing is deleted, so 2 remain.
        store.delete(null, null);
        assertEquals(2, store.getAllNotices(1, 10, null).getTotalCount());
        store.clearAll();
        assertEquals(0, store.getAllNotices(1, 10, null).getTotalCount());
        assertTrue(store.getAllNotices(1, 10, null).getList().isEmpty());
    }

    @Test
    public void noticeItemExtrasStayInStep() {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("dcount", "4");
        extras.put("flag", "TRUE");
        // The "dcount" extra sets the display count to 4; start and end are parsed from
        // "yyyy-MM-dd HH:mm:ss" text, one day apart here.
        NoticeItem item = new NoticeItem(new Notice("m", "t", "a", "ti", "c", "2024-01-02 03:04:05",
                "2024-01-03 03:04:05", extras));
        assertEquals(4, item.getDisplayCount());
        assertTrue(item.getEndTime() - item.getStartTime() == 24 * HOUR);
        // "TRUE" reads as true, and a missing string property reads as "".
        assertTrue(item.getBooleanProperty("flag", false));
        assertEquals("", item.getStringProperty("none"));

        // Long, boolean and int values are stored as extra text; an empty string value is left
        // out.
        item.setExtraInfo("size", 12L);
        item.setExtraInfo("on", false);
        item.setExtraInfo("n", 7);
        item.setExtraInfo("skip", "");
        NoticeItem copy = new NoticeItem();
        // The extra info carries over to the copy, and the typed getters parse it back.
        copy.setExtraInfo(item.getExtraInfo());
        assertEquals(12L, copy.getLongProperty("size", 0));
        assertFalse(copy.getBooleanProperty("on", true));
        assertEquals(7, copy.getIntProperty("n", 0));
        // "flag" holds text that is not an int, so the default -1 is returned, as it is for a
        // missing key.
        assertEquals(-1, copy.getIntProperty("flag", -1));
        assertEquals(5, copy.getIntProperty("missing", 5));
        assertFalse(copy.getExtraMap().containsKey("skip"));
        assertEquals("4", copy.getExtraMap().get("dcount"));

        // No "dcount" means one display; bad times give 0.
        NoticeItem plain = new NoticeItem(new Notice("p", "t", "a", "ti", "c", "x", null, null));
        assertEquals(1, plain.getDisplayCount());
        assertEquals(0, plain.getStartTime());
        assertEquals(0, plain.getEndTime());
    }
}
