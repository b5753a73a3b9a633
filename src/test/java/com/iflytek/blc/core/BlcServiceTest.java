/*
 * Tests the BlcService singleton after the base class's initialize. The checks cover values handed
 * to the BlcNative stub, identity getters mirrored through ConfigProxy and GetConfigProxy, session
 * ids, the user agent, and an access point derived from Robolectric's shadowed connectivity and
 * telephony services. Further tests cover IMEI helpers, NetworkStateProvider's network checks,
 * client control codes, and settings forwarded to the stub and the Logger. setNetwork from the
 * base class switches the active network between steps.
 */
package com.iflytek.blc.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.iflytek.blc.BlcTestBase;
import com.iflytek.blc.config.ConfigProxy;
import com.iflytek.blc.getconfig.GetConfigProxy;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.TagName;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import blcstub.BlcNative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BlcServiceTest extends BlcTestBase {

    /**
     * The shadow of this manager sets the SIM operator, device id and network type seen by the
     * service.
     */
    private TelephonyManager telephony() {
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void initializeHandsConfigAndWorkFolderToNativeSide() {
        BlcService service = initialize("1.2.3");
        // The aid, downfrom and url values come from the base class's initialize call.
        assertEquals("aid-1", service.getAid());
        assertEquals("df-1", service.getDownfrom());
        assertNotNull(service.getSid());
        assertTrue(workDir.isDirectory());
        assertEquals("1.2.3", BlcNative.config(TagName.VERSION));
        assertEquals("http://cloud.local", BlcNative.config(TagName.SERVER_URL));
        // getVersion reports the stub's VERSION, not the app version passed to initialize.
        assertEquals(BlcNative.VERSION, service.getVersion());

        // The other overload makes a new native object, which finds the providers of the first.
        service.initialize(app, workDir.getPath(), "aid-2", "df-2", "2.0", "http://c2", "http://s2", "http://l2",
                new File(workDir, "libBlc.so").getAbsolutePath());
        // Arguments are positional: the seventh becomes LOG_URL and the eighth NOTICE_URL.
        assertEquals("aid-2", service.getAid());
        assertEquals("http://s2", BlcNative.config(TagName.LOG_URL));
        assertEquals("http://l2", BlcNative.config(TagName.NOTICE_URL));
        assertNotNull(service.getUserAgent());
    }

    @Test
    public void nullContextLeavesNativeSideUnconfigured() {
        BlcService service = BlcServiceImpl.getInstance();
        // With a null context the service stays unconfigured, so aid, sid and user agent remain
        // null.
        service.initialize(null, workDir.getPath(), "aid-1", "df-1", "1.0", "c", "s", "l");
        assertNull(service.getAid());
        assertNull(service.getSid());
        assertNull(service.getUserAgent());
    }

    @Test
    public void identityThroughServiceAndProxies() {
        BlcService service = initialize("1.0");
        // The service and GetConfigProxy return the uid exactly as set, padding included, while
        // ConfigProxy returns it trimmed.
        service.setUid(" u-1 ");
        service.setUserId("user-7");
        assertEquals(" u-1 ", service.getUid());
        assertEquals("u-1", ConfigProxy.getUid());
        assertEquals(" u-1 ", GetConfigProxy.getUid());
        assertEquals("user-7", service.getUserId());
        assertEquals("user-7", GetConfigProxy.getUserId());
        assertEquals(service.getSid(), GetConfigProxy.getSid());
        assertEquals("aid-1", GetConfigProxy.getAid());
        assertEquals("df-1", GetConfigProxy.getDownfrom());
        assertEquals(service.getUserAgent(), GetConfigProxy.getUserAgent());
        assertEquals(service.getAccessPoint(), GetConfigProxy.getAccessPoint());
        assertEquals(service.getImei(), GetConfigProxy.getImei());
    }

    @Test
    public void sessionRenewsOnForegroundAndEndsOnDestroy() {
        BlcService service = initialize("1.0");
        String sid = service.getSid();
        // Entering the foreground starts a new session id; destroy clears it.
        service.enterForeground();
        assertNotNull(service.getSid());
        assertNotEquals(sid, service.getSid());
        service.destroy();
        assertNull(service.getSid());
    }

    @Test
    public void userAgentHasDeviceFieldsAndScreenSize() {
        BlcService service = initialize("1.0");
        // The fields are joined by "|", the OS part is "ANDROID" plus the release, and the screen
        // part is width*height as the test display gives it.
        String expected = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT + "|ANDROID"
                + Build.VERSION.RELEASE + "|320*470|" + Build.HARDWARE;
        assertEquals(expected, service.getUserAgent());
    }

    @Test
    public void accessPointIsWifiOrTheApnType() {
        BlcService service = initialize("1.0");
        setNetwork(ConnectivityManager.TYPE_WIFI, null);
        assertEquals("WIFI", service.getAccessPoint());
        // A named APN is reported upper-cased, so "cmwap" becomes "CMWAP".
        setNetwork(ConnectivityManager.TYPE_MOBILE, "cmwap");
        assertEquals("CMWAP", service.getAccessPoint());
        // No APN named: the SIM carrier's usual type, else UNKNOWN.
        setNetwork(ConnectivityManager.TYPE_MOBILE, null);
        // With a mobile network and no APN, this SIM operator code is reported as UNINET.
        shadowOf(telephony()).setSimOperator("46001");
        assertEquals("UNINET", service.getAccessPoint());
        // With no network and an empty SIM operator the result falls back to UNKNOWN.
        setNetwork(-1, null);
        shadowOf(telephony()).setSimOperator("");
        assertEquals("UNKNOWN", service.getAccessPoint());
    }

    @Test
    public void imeiFromDefaultHelperThenFromAppHelper() {
        // The device id is set with padding so the test shows getImei trimming it to "860001".
        shadowOf(telephony()).setDeviceId(" 860001 ");
        BlcService service = initialize("1.0");
        assertEquals("860001", service.getImei());
        // An app-supplied helper replaces the default one, so its IMEI is returned from then on.
        service.setSimInfoHelper(app, new SimInfoHelper() {
            @Override
            public String getImsi() {
                return "imsi-9";
            }

            @Override
            public String getImei() {
                return "imei-9";
            }
        });
        assertEquals("imei-9", service.getImei());
        // A null helper keeps the current one.
        service.setSimInfoHelper(app, null);
        assertEquals("imei-9", service.getImei());
    }

    @Test
    public void networkChecksFollowTheActiveNetwork() {
        // The provider is built straight from the app context, so it does not depend on service
        // initialization.
        NetworkStateProvider provider = new NetworkStateProvider(app);
        setNetwork(ConnectivityManager.TYPE_WIFI, null);
        assertTrue(provider.isNetworkConnected());
        assertTrue(NetworkStateProvider.isWifi(app));
        assertFalse(NetworkStateProvider.is3rd(app));
        assertTrue(NetworkStateProvider.isWifiEnabled(app));
        setNetwork(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(NetworkStateProvider.is3rd(app));
        assertFalse(NetworkStateProvider.isWifi(app));
        setNetwork(-1, null);
        assertFalse(provider.isNetworkConnected());
        assertFalse(NetworkStateProvider.is3rd(app));
        assertFalse(NetworkStateProvider.isWifi(app));
        assertFalse(NetworkStateProvider.isWifiEnabled(app));
        // With no network, isWifiEnabled is false, but it turns true once the telephony network
        // type is set to UMTS, so it does not follow the active network alone.
        shadowOf(telephony()).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        assertTrue(NetworkStateProvider.isWifiEnabled(app));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active network that is only CONNECTING does not count as connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(provider.isNetworkConnected());
    }

    @Test
    public void clientControlCodesReadBackAsText() {
        BlcService service = initialize("1.0");
        Map<String, Integer> codes = new HashMap<String, Integer>();
        codes.put("gray_a", 3);
        // A null code value reads back as "0"; unknown or empty names read back as "".
        codes.put("gray_b", null);
        service.setClientCtrlCodeDefaultValue(codes);
        assertEquals("3", ConfigProxy.getGrayControlValue("gray_a"));
        assertEquals("0", ConfigProxy.getGrayControlValue("gray_b"));
        assertEquals("", ConfigProxy.getGrayControlValue("unknown"));
        assertEquals("", ConfigProxy.getGrayControlValue(""));
        // An empty map or null passes no names to the native side, and the values set earlier
        // still read back.
        service.setClientCtrlCodeDefaultValue(new HashMap<String, Integer>());
        assertNull(BlcNative.lastCtrlCodeNames);
        service.setClientCtrlCodeDefaultValue(null);
        assertNull(BlcNative.lastCtrlCodeNames);
        assertEquals("3", ConfigProxy.getGrayControlValue("gray_a"));
    }

    @Test
    public void settingsReachNativeSideAndLogger() {
        // Language and the three timeouts reach the stub unchanged; setDebugable switches both the
        // Logger and the stub.
        BlcService service = initialize("1.0");
        service.setLanguage("en_us");
        service.setConnTimeout(1000);
        service.setSendTimeout(2000);
        service.setRecvTimeout(3000);
        service.setDebugable(true);
        assertEquals("en_us", BlcNative.language);
        assertArrayEquals(new int[]{1000, 2000, 3000},
                new int[]{BlcNative.connTimeout, BlcNative.sendTimeout, BlcNative.recvTimeout});
        assertTrue(Logger.isDebugable());
        assertTrue(BlcNative.debugable);
        service.setDebugable(false);
        assertFalse(Logger.isDebugable());
        assertFalse(BlcNative.debugable);
    }
}
