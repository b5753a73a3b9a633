/*
 * Drives CrashLogProxy, OpLogProxy and VoiceLogProxy, then reads the JSON entries the native stub
 * keeps per kind through cachedLogs and receivedLogs. The assertions show text being trimmed,
 * extra maps split into parallel keys and values arrays, LogPriority mapped to numbers (Low 3,
 * Normal 4, High 5, RealTime 9, null 4), and voice marks collected between the start and end of a
 * session. The last test saves logs, simulates a restart with newProcess, and checks what an
 * upload moves, given the upload limits and network state.
 */
package com.iflytek.blc.log;

import com.iflytek.blc.BlcTestBase;
import com.iflytek.blc.core.BlcService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import blcstub.BlcNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogProxyTest extends BlcTestBase {

    /**
     * Copies a JSONArray into a List so it can be compared with Arrays.asList using equals.
     */
    private static List<Object> list(JSONArray array) throws Exception {
        Object[] items = new Object[array.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = array.get(i);
        }
        return Arrays.asList(items);
    }

    /**
     * Takes keys and values alternately; LinkedHashMap keeps insertion order so the keys and
     * values arrays come out in a predictable order. An odd argument count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void crashMessageArrivesTrimmedWithParallelArrays() throws Exception {
        initialize("1.0");
        // Code, message and stack are padded to show they are trimmed; the module is kept as
        // given.
        CrashLogProxy.addCrashMsg("mod", " E01 ", " boom ", " at x ", map("k1", "v1", "k2", "v2"),
                LogPriority.High, Arrays.asList("t1", "t2"), "opt");
        JSONObject crash = BlcNative.cachedLogs("crash").get(0);
        assertEquals("mod", crash.getString("module"));
        assertEquals("E01", crash.getString("code"));
        assertEquals("boom", crash.getString("message"));
        assertEquals("at x", crash.getString("stack"));
        assertEquals(Arrays.asList("k1", "k2"), list(crash.getJSONArray("keys")));
        assertEquals(Arrays.asList("v1", "v2"), list(crash.getJSONArray("values")));
        assertEquals(5, crash.getInt("priority"));
        assertEquals(Arrays.asList("t1", "t2"), list(crash.getJSONArray("tags")));
        assertEquals("opt", crash.getString("options"));

        // Null or empty extras and tags arrive as null arrays; blank text as null; a null
        // priority as 4.
        CrashLogProxy.addCrashMsg(null, "  ", null, null, new HashMap<String, String>(), null);
        // An empty tags list is dropped just like a null one.
        CrashLogProxy.addCrashMsg(null, null, null, null, null, LogPriority.RealTime, Collections.<String>emptyList(), null);
        JSONObject bare = BlcNative.cachedLogs("crash").get(1);
        assertFalse(bare.has("code") || bare.has("keys") || bare.has("values") || bare.has("tags"));
        assertEquals(4, bare.getInt("priority"));
        JSONObject noTags = BlcNative.cachedLogs("crash").get(2);
        assertFalse(noTags.has("tags") || noTags.has("keys"));
        assertEquals(9, noTags.getInt("priority"));
    }

    @Test
    public void operationEventsBecomeOpEntries() throws Exception {
        initialize("1.0");
        // A start/end pair yields a single entry: the priority comes from startEvent, and errid,
        // attach and the trimmed extras come from endEvent.
        OpLogProxy.startEvent("open", LogPriority.Low);
        OpLogProxy.endEvent("open", "0", "att", map(" k ", " v "));
        OpLogProxy.addEvent("click", "E2", null, map(" a ", " 1 "), LogPriority.Normal);
        // An event with every optional argument null is still logged, just without keys.
        OpLogProxy.addEvent("plain", null, null, null, null);
        // begin ends in 000 ms, so begin+61500 and begin+61000 format to the same second, showing
        // the end time is written without milliseconds.
        long begin = 1700000000000L;
        OpLogProxy.addEventWithTime("play", begin, begin + 61500L, null, null, null, LogPriority.RealTime);

        List<JSONObject> ops = BlcNative.cachedLogs("op");
        // Four entries, because startEvent alone adds none.
        assertEquals(4, ops.size());
        JSONObject pair = ops.get(0);
        assertEquals("open", pair.getString("name"));
        assertEquals(3, pair.getInt("priority"));
        assertEquals("0", pair.getString("errid"));
        assertEquals("att", pair.getString("attach"));
        assertEquals(Arrays.asList("k"), list(pair.getJSONArray("keys")));
        assertEquals(Arrays.asList("v"), list(pair.getJSONArray("values")));
        JSONObject click = ops.get(1);
        assertEquals("E2", click.getString("errid"));
        assertEquals(Arrays.asList("a"), list(click.getJSONArray("keys")));
        assertEquals(Arrays.asList("1"), list(click.getJSONArray("values")));
        assertEquals(4, click.getInt("priority"));
        assertFalse(ops.get(2).has("keys"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject play = ops.get(3);
        assertEquals(format.format(new Date(begin)), play.getString("begin"));
        assertEquals(format.format(new Date(begin + 61000L)), play.getString("end"));
        assertEquals(9, play.getInt("priority"));
    }

    @Test
    public void voiceSessionFromStartToEnd() throws Exception {
        initialize("1.0");
        // Each step call between startSession and endSession adds its name to the session's marks,
        // in call order; endSession closes the session into one voice entry.
        VoiceLogProxy.startSession(VoiceSessionType.Local, "p=1");
        VoiceLogProxy.startRecord();
        VoiceLogProxy.startLocalRecognize();
        VoiceLogProxy.firstLocalResult();
        VoiceLogProxy.lastLocalResult();
        VoiceLogProxy.endLocalRecognize();
        VoiceLogProxy.endRecord();
        VoiceLogProxy.endSession("0", "hello", map("net", "wifi"), LogPriority.High, Arrays.asList("v"), null);
        // A null session type is stored as 0, and the four-argument endSession gives the default
        // priority of 4.
        VoiceLogProxy.startSession(null, null);
        VoiceLogProxy.startOnlineRecognize();
        VoiceLogProxy.endSession("E", null, null, null);

        List<JSONObject> voice = BlcNative.cachedLogs("voice");
        assertEquals(2, voice.size());
        JSONObject local = voice.get(0);
        assertEquals(VoiceSessionType.Local.ordinal(), local.getInt("type"));
        assertEquals("p=1", local.getString("param"));
        assertEquals(Arrays.asList("startRecord", "startLocalRecognize", "firstLocalResult", "lastLocalResult",
                "endLocalRecognize", "endRecord"), list(local.getJSONArray("marks")));
        assertEquals("hello", local.getString("result"));
        assertEquals(Arrays.asList("net"), list(local.getJSONArray("keys")));
        assertEquals(5, local.getInt("priority"));
        assertEquals(Arrays.asList("v"), list(local.getJSONArray("tags")));
        JSONObject untyped = voice.get(1);
        assertEquals(0, untyped.getInt("type"));
        assertEquals(Arrays.asList("startOnlineRecognize"), list(untyped.getJSONArray("marks")));
        assertEquals(4, untyped.getInt("priority"));
    }

    @Test
    public void savedLogsSurviveRestartAndUploadWithinLimits() throws Exception {
        BlcService service = initialize("1.0");
        CrashLogProxy.addCrashMsg(null, "c1", null, null, null, null);
        CrashLogProxy.addCrashMsg(null, "c2", null, null, null, null);
        OpLogProxy.addEvent("e1", null, null, null, null);
        // Saving writes the cached logs out so they can be read back after a restart.
        service.saveCachedLogs();

        // newProcess simulates a fresh process, and the two saved crash entries are cached again
        // after initialize.
        newProcess();
        service = initialize("1.0");
        assertEquals(2, BlcNative.cachedLogs("crash").size());
        // With a crash limit of 1, only the oldest entry (c1) is uploaded and c2 stays cached; the
        // op entry is uploaded and its cache is emptied.
        service.setCrashLogUploadLimit(1);
        service.triggerLogUpload();
        assertEquals("c1", BlcNative.receivedLogs("crash").get(0).getString("code"));
        assertEquals(1, BlcNative.receivedLogs("crash").size());
        assertEquals("c2", BlcNative.cachedLogs("crash").get(0).getString("code"));
        assertEquals(1, BlcNative.receivedLogs("op").size());
        assertTrue(BlcNative.cachedLogs("op").isEmpty());

        // Without a network, a forced upload moves nothing, even with the limits raised.
        setNetwork(-1, null);
        service.setLogUploadLimit(10, 10, 10, 10, 10, 10);
        service.forceLogUpload();
        assertEquals(1, BlcNative.receivedLogs("crash").size());
        assertEquals(1, BlcNative.cachedLogs("crash").size());
    }
}
