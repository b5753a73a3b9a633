/*
 * Stand-in for the native library "Blc" and the remote service behind it, which can't be had and
 * which no registry serves. The Robolectric shadows in this folder route every native method of
 * the project here. It keeps one process-wide state, as one loaded library would; the service part
 * answers only from what its own calls below were given.
 */
package blcstub;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.blc.core.NetworkStateProvider;
import com.iflytek.blc.core.PlatformInfoProvider;
import com.iflytek.blc.feedback.Attachment;
import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.util.TagName;
import com.iflytek.blc.version.ClientUpdateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public final class BlcNative {

    public static final String VERSION = "1.0-standin";
    /** Error code of every request made without a network. */
    public static final String NO_NETWORK = "10001";
    public static final String[] LOG_CATEGORIES = {"crash", "error", "voice", "stat", "op", "attached"};
    static final String LOG_FILE = "blc_logs.json";

    // The library's side.
    static final Map<String, String> config = new HashMap<>();
    static String configXml;
    static File workDir;
    static String sid;
    static String uid;
    static String userId;
    static PlatformInfoProvider platformInfo;
    static NetworkStateProvider networkState;
    public static String language;
    public static int connTimeout;
    public static int sendTimeout;
    public static int recvTimeout;
    public static boolean debugable;
    static final Map<String, Integer> ctrlCodes = new HashMap<>();
    /** The names array of the last setClientCtrlCodeDefaultValue, as it arrived. */
    public static String[] lastCtrlCodeNames;
    static final Map<String, Integer> uploadLimits = new HashMap<>();
    static final Map<String, List<JSONObject>> cachedLogs = new HashMap<>();
    static final Map<String, JSONObject> openEvents = new HashMap<>();
    static JSONObject openSession;
    static final Set<Integer> pending = new HashSet<>();
    static int lastHandle;

    // The service's side.
    static final Map<String, List<JSONObject>> receivedLogs = new HashMap<>();
    static String heldConfigXml;
    static String heldConfigValues;
    static ClientUpdateInfo heldUpdate;
    static final List<Notice> heldNotices = new ArrayList<>();
    static final List<Feedback> feedbacks = new ArrayList<>();
    static Map<String, String> noticeExtraInfo;

    /** One feedback as the service received it. */
    public static final class Feedback {
        public final String type;
        public final String attachType;
        public final String attach;
        public final List<Attachment> attachments = new ArrayList<>();

        Feedback(String type, String attachType, String attach, Attachment[] attachments) {
            this.type = type;
            this.attachType = attachType;
            this.attach = attach;
            if (attachments != null) {
                Collections.addAll(this.attachments, attachments);
            }
        }
    }

    private BlcNative() {
    }

    /** Forgets everything, as a new process would. */
    public static void reset() {
        config.clear();
        configXml = sid = uid = userId = language = null;
        workDir = null;
        platformInfo = null;
        networkState = null;
        connTimeout = sendTimeout = recvTimeout = 0;
        debugable = false;
        ctrlCodes.clear();
        lastCtrlCodeNames = null;
        uploadLimits.clear();
        cachedLogs.clear();
        openEvents.clear();
        openSession = null;
        pending.clear();
        receivedLogs.clear();
        heldConfigXml = heldConfigValues = null;
        heldUpdate = null;
        heldNotices.clear();
        feedbacks.clear();
        noticeExtraInfo = null;
    }

    // What a test or the example gives the service, and reads back from it.

    public static void holdConfigXml(String xml) {
        heldConfigXml = xml;
    }

    public static void holdConfigValues(String jsonArray) {
        heldConfigValues = jsonArray;
    }

    public static void holdUpdate(ClientUpdateInfo update) {
        heldUpdate = update;
    }

    public static void holdNotice(Notice notice) {
        heldNotices.add(notice);
    }

    public static List<JSONObject> receivedLogs(String category) {
        return receivedLogs.computeIfAbsent(category, k -> new ArrayList<>());
    }

    public static List<JSONObject> cachedLogs(String category) {
        return cachedLogs.computeIfAbsent(category, k -> new ArrayList<>());
    }

    public static List<Feedback> feedbacks() {
        return feedbacks;
    }

    public static Map<String, String> noticeExtraInfo() {
        return noticeExtraInfo;
    }

    public static String config(String tag) {
        return config.get(tag);
    }

    // The library's work.

    static void initialize(String content, String workPath) {
        config.clear();
        configXml = content;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(content))).getDocumentElement();
            for (String tag : new String[]{TagName.AID, TagName.DOWNFROM, TagName.VERSION,
                    TagName.SERVER_URL, TagName.LOG_URL, TagName.NOTICE_URL}) {
                NodeList nodes = root.getElementsByTagName(tag);
                config.put(tag, nodes.getLength() == 0 ? null : nodes.item(0).getTextContent());
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad client config: " + content, e);
        }
        workDir = new File(workPath);
        workDir.mkdirs();
        loadLogs();
        newSession();
    }

    static void newSession() {
        sid = UUID.randomUUID().toString();
    }

    static void endSession() {
        sid = null;
    }

    static boolean online() {
        return networkState == null || networkState.isNetworkConnected();
    }

    static String userAgent() {
        return platformInfo == null ? null : platformInfo.getUserAgent();
    }

    static String accessPoint() {
        return platformInfo == null ? null : platformInfo.getAccessPoint();
    }

    static String imei() {
        return platformInfo == null ? null : platformInfo.getImei();
    }

    static void setCtrlCodes(String[] names, int[] values) {
        lastCtrlCodeNames = names;
        for (int i = 0; names != null && i < names.length; i++) {
            ctrlCodes.put(names[i], values[i]);
        }
    }

    static String ctrlCode(String key) {
        Integer value = ctrlCodes.get(key);
        return value == null ? null : String.valueOf(value);
    }

    static void setUploadLimits(int... limits) {
        for (int i = 0; i < limits.length; i++) {
            uploadLimits.put(LOG_CATEGORIES[i], limits[i]);
        }
    }

    /** A log entry: names and values in turn; a null value is left out, a String[] becomes an array. */
    static JSONObject entry(Object... pairs) {
        JSONObject entry = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                Object value = pairs[i + 1];
                entry.put((String) pairs[i], value instanceof String[] ? new JSONArray(Arrays.asList((String[]) value)) : value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return entry;
    }

    static void cache(String category, JSONObject entry) {
        cachedLogs(category).add(entry);
    }

    static void startEvent(String name, int priority, String[] tags, String options) {
        openEvents.put(name, entry("name", name, "priority", priority, "tags", tags, "options", options));
    }

    static void endEvent(String name, JSONObject end) {
        JSONObject event = openEvents.remove(name);
        cache("op", merge(event == null ? entry("name", name) : event, end));
    }

    static void startVoiceSession(int type, String param) {
        openSession = entry("type", type, "param", param, "marks", new JSONArray());
    }

    static void markVoiceSession(String mark) {
        if (openSession != null) {
            openSession.optJSONArray("marks").put(mark);
        }
    }

    static void endVoiceSession(JSONObject end) {
        cache("voice", merge(openSession == null ? entry() : openSession, end));
        openSession = null;
    }

    static JSONObject merge(JSONObject into, JSONObject from) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                into.put(key, from.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return into;
    }

    static void saveLogs() {
        JSONObject all = new JSONObject();
        try {
            for (Map.Entry<String, List<JSONObject>> category : cachedLogs.entrySet()) {
                all.put(category.getKey(), new JSONArray(category.getValue()));
            }
            Files.write(new File(workDir, LOG_FILE).toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the entries saved in the work folder into the cache; the file is then used up. */
    static void loadLogs() {
        File file = new File(workDir, LOG_FILE);
        if (!file.exists()) {
            return;
        }
        try {
            JSONObject all = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            cachedLogs.clear();
            for (Iterator<String> categories = all.keys(); categories.hasNext(); ) {
                String category = categories.next();
                JSONArray entries = all.getJSONArray(category);
                for (int i = 0; i < entries.length(); i++) {
                    cache(category, entries.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        file.delete();
    }

    /** Sends each category's cached entries, at most its limit, to the service. */
    static void uploadLogs() {
        if (!online()) {
            return;
        }
        for (Map.Entry<String, List<JSONObject>> category : cachedLogs.entrySet()) {
            List<JSONObject> entries = category.getValue();
            int count = Math.min(entries.size(), uploadLimits.getOrDefault(category.getKey(), Integer.MAX_VALUE));
            List<JSONObject> sent = entries.subList(0, Math.max(count, 0));
            receivedLogs(category.getKey()).addAll(sent);
            sent.clear();
        }
    }

    /**
     * Runs the answer later on the main looper, as the library's own thread would deliver it,
     * unless its handle is cancelled first.
     */
    static int post(Runnable answer) {
        final int handle = ++lastHandle;
        pending.add(handle);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pending.remove(handle)) {
                answer.run();
            }
        });
        return handle;
    }

    static void cancel(int handle) {
        pending.remove(handle);
    }

    static ClientUpdateInfo checkVersion() {
        String clientVersion = config.get(TagName.VERSION);
        if (heldUpdate == null || compareVersions(heldUpdate.getUpdateVersion(), clientVersion) <= 0) {
            return new ClientUpdateInfo();
        }
        ClientUpdateInfo u = heldUpdate;
        return new ClientUpdateInfo(u.getUpdateType(), u.getUpdateInfo(), u.getDownloadUrl(), u.getUpdateVersion(),
                u.getUpdateDetail(), u.getThirdAssistant(), u.getShowId(), u.getAssistantUrl(), u.getFileCheck());
    }

    /** Compares dotted numbers part by part: 1.2.10 is newer than 1.2.9. */
    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String feedback(String type, String attachType, String attach, Attachment[] attachments) {
        feedbacks.add(new Feedback(type, attachType, attach, attachments));
        return "fb" + feedbacks.size();
    }

    static Notice[] notices(String[] allowIds, String[] forbidIds, String[] keys, String[] values) {
        noticeExtraInfo = new HashMap<>();
        for (int i = 0; keys != null && i < keys.length; i++) {
            noticeExtraInfo.put(keys[i], values[i]);
        }
        List<Notice> answer = new ArrayList<>();
        for (Notice notice : heldNotices) {
            if ((allowIds == null || Arrays.asList(allowIds).contains(notice.getTypeId()))
                    && (forbidIds == null || !Arrays.asList(forbidIds).contains(notice.getTypeId()))) {
                answer.add(notice);
            }
        }
        return answer.toArray(new Notice[0]);
    }
}
