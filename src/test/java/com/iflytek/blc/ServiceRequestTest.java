/*
 * Checks the config, get-config, version and feedback request proxies against the native stub.
 * Each test calls initialize with an app version, primes the stub's answer with a BlcNative.hold*
 * call, starts a request, and runs idle() so the queued callbacks fire. Observers append strings
 * to the shared calls list, or keep the update info, so the assertions check both which callbacks
 * ran and in what order.
 */
package com.iflytek.blc;

import com.iflytek.blc.config.ConfigObserver;
import com.iflytek.blc.config.ConfigProxy;
import com.iflytek.blc.feedback.Attachment;
import com.iflytek.blc.feedback.FeedbackObserver;
import com.iflytek.blc.feedback.FeedbackProxy;
import com.iflytek.blc.feedback.FeedbackType;
import com.iflytek.blc.getconfig.GetConfigObserver;
import com.iflytek.blc.getconfig.GetConfigProxy;
import com.iflytek.blc.version.ClientUpdateInfo;
import com.iflytek.blc.version.VersionObserver;
import com.iflytek.blc.version.VersionProxy;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import blcstub.BlcNative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ServiceRequestTest extends BlcTestBase {
    /**
     * Shared record of observer callbacks in the order they ran, so an index in an assertion
     * depends on every earlier step of the same test.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Last info handed to OnVersionSuccess; it stays null until a version check succeeds.
     */
    private ClientUpdateInfo updateInfo;

    /**
     * Each observer is tagged with a name so a test can tell which of several started requests got
     * the answer.
     */
    private ConfigObserver configObserver(final String name) {
        return new ConfigObserver() {
            @Override
            public void OnConfigUpdated(String xmlContent) {
                calls.add(name + " updated " + xmlContent);
            }

            @Override
            public void OnConfigFailure(String httUrl, String config) {
                // Only whether the client config contains the aid element is recorded, so the
                // check holds whatever else the config text holds.
                calls.add(name + " failed " + httUrl + " " + config.contains("<aid>aid-1</aid>"));
            }
        };
    }

    private final GetConfigObserver getConfigObserver = new GetConfigObserver() {
        @Override
        public void onGetConfigFailure(String version, String result) {
            calls.add("failed " + version + " " + result);
        }

        @Override
        public void OnGetConfigUpdated(String code, String info, List<Map<String, String>> values) {
            calls.add("updated " + code + " " + values);
        }
    };

    private final VersionObserver versionObserver = new VersionObserver() {
        @Override
        public void OnVersionSuccess(String ret, String desc, ClientUpdateInfo info) {
            updateInfo = info;
        }

        @Override
        public void OnVersionFailure(String err, String desc) {
            // err is parsed as an integer, so a non-numeric error string throws and fails the
            // test; the result is compared with BlcNative.NO_NETWORK.
            calls.add("version failed " + Integer.parseInt(err));
        }
    };

    private final FeedbackObserver feedbackObserver = new FeedbackObserver() {
        @Override
        public void OnFeedbackSuccess(String feedbackId, String result) {
            calls.add("feedback " + feedbackId);
        }

        @Override
        public void OnFeedbackFailure(String feedbackId, String result) {
            calls.add("feedback failed " + result);
        }
    };

    @Test
    public void configUpdateAnsweredOnceWhenRestarted() {
        initialize("1.0");
        BlcNative.holdConfigXml("<config>x</config>");
        int first = ConfigProxy.start(configObserver("first"));
        int second = ConfigProxy.start(configObserver("second"));
        // Each start returns a nonzero request id, and a second start gets a different id.
        assertTrue(first != 0 && second != 0 && first != second);
        // start never calls back at once; answers arrive only when idle() runs the queue.
        assertTrue(calls.isEmpty());
        idle();
        // Only the second observer hears back: restarting before the answer arrives replaces the
        // pending observer, and the first is never called.
        assertEquals(List.of("second updated <config>x</config>"), calls);

        // Nothing held: the failure names the server url and the client config.
        BlcNative.holdConfigXml(null);
        ConfigProxy.start(configObserver("third"));
        idle();
        // The entry is at index 1 because the earlier update sits at index 0.
        assertEquals("third failed http://cloud.local true", calls.get(1));
    }

    @Test
    public void configValuesReachAppAsListOfMaps() {
        initialize("1.0");
        // The empty middle object is dropped, so three JSON objects reach the app as the two maps
        // shown below.
        BlcNative.holdConfigValues("[{\"a\":\"1\"},{},{\"b\":\"2\"}]");
        assertNotEquals(0, GetConfigProxy.start("v3", "token", getConfigObserver));
        idle();
        assertEquals("updated 0 [{a=1}, {b=2}]", calls.get(0));

        BlcNative.holdConfigValues(null);
        GetConfigProxy.start("v4", "token", getConfigObserver);
        idle();
        assertEquals("failed v4 no config", calls.get(1));

        // -1 leaves no active network for the following starts.
        setNetwork(-1, null);
        BlcNative.holdConfigValues("[{\"a\":\"1\"}]");
        GetConfigProxy.start("v5", "token", getConfigObserver);
        // Restarting with a null observer replaces the v5 observer, so neither v5 start adds to
        // calls and the size stays 2.
        GetConfigProxy.start("v5", "token", null);
        idle();
        assertEquals(2, calls.size());
        GetConfigProxy.start("v6", "token", getConfigObserver);
        idle();
        // With no network the failure result is the stub's NO_NETWORK code.
        assertEquals("failed v6 " + BlcNative.NO_NETWORK, calls.get(2));
    }

    @Test
    public void versionCheckComparesDottedNumbers() {
        // The held update targets 1.2.10 and is primed before initialize, so the first check
        // already sees it.
        BlcNative.holdUpdate(new ClientUpdateInfo(ClientUpdateInfo.Force, "fixes", "http://dl.local/app.apk",
                "1.2.10", "detail", "", "", "", "md5"));
        initialize("1.2.9");
        // Versions compare part by part as numbers: 9 < 10 in the last part, so 1.2.9 is older and
        // the forced update is delivered, whereas a plain text comparison would rank 1.2.9 above
        // 1.2.10.
        VersionProxy.start(versionObserver, true);
        idle();
        assertEquals(ClientUpdateInfo.Force, updateInfo.getUpdateType());
        assertEquals("http://dl.local/app.apk", updateInfo.getDownloadUrl());
        assertEquals("1.2.10", updateInfo.getUpdateVersion());

        initialize("1.2.10");
        VersionProxy.start(versionObserver, true);
        idle();
        // When the versions are equal, success still fires, but with an empty ClientUpdateInfo.
        assertEquals(new ClientUpdateInfo(), updateInfo);

        setNetwork(-1, null);
        VersionProxy.start(versionObserver, false);
        idle();
        assertEquals("version failed " + BlcNative.NO_NETWORK, calls.get(0));
    }

    @Test
    public void feedbackKeptByServiceUnlessCancelled() {
        initialize("1.0");
        Attachment log = new Attachment("text/plain", "log line");
        Attachment image = new Attachment("image/png", new byte[]{1, 2, 3});
        // A null feedback type is stored as "4"; both attachments reach the stub in order, with
        // their content types and bytes unchanged.
        FeedbackProxy.start(feedbackObserver, null, "text", "it hangs", new Attachment[]{log, image});
        idle();
        assertEquals("feedback fb1", calls.get(0));
        BlcNative.Feedback feedback = BlcNative.feedbacks().get(0);
        assertEquals("4", feedback.type);
        assertEquals("text", feedback.attachType);
        assertEquals("it hangs", feedback.attach);
        assertEquals("text/plain", feedback.attachments.get(0).getContentType());
        assertArrayEquals("log line".getBytes(), feedback.attachments.get(0).getContent());
        assertEquals("image/png", feedback.attachments.get(1).getContentType());
        assertArrayEquals(new byte[]{1, 2, 3}, feedback.attachments.get(1).getContent());

        FeedbackProxy.start(feedbackObserver, FeedbackType.Error, "text", "again", null);
        // Cancelling before idle() drops the pending feedback, so no callback runs and the stub
        // stores nothing.
        FeedbackProxy.cancel();
        idle();
        assertEquals(1, calls.size());
        assertEquals(1, BlcNative.feedbacks().size());

        FeedbackProxy.start(feedbackObserver, FeedbackType.Error, "text", "third", null);
        idle();
        // FeedbackType.Error is stored as "1"; this lands at index 1 because the cancelled request
        // was never stored.
        assertEquals("1", BlcNative.feedbacks().get(1).type);
    }
}
