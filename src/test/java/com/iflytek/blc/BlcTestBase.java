/*
 * Gives each test the state of a fresh app process. Before every test it clears BlcNative, turns
 * off debug logging, and replaces the static instance field of three singletons with newly
 * constructed objects. Subclasses then use setNetwork to choose Robolectric's active network, idle
 * to run posted main-looper work, and initialize to set up the service with fixed ids and a chosen
 * version.
 */
package com.iflytek.blc;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.iflytek.blc.cache.CacheManagerImpl;
import com.iflytek.blc.core.BlcService;
import com.iflytek.blc.core.BlcServiceImpl;
import com.iflytek.blc.push.PushManagerImpl;
import com.iflytek.blc.util.Logger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import blcstub.BlcNative;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a new app process would: the stand-in forgets its state and the library's
 * singletons are made again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BlcTestBase {
    protected Application app;
    protected File workDir;

    @Before
    public void newProcess() throws Exception {
        // Clears what BlcNative kept from earlier tests.
        BlcNative.reset();
        Logger.setDebugable(false);
        renew(BlcServiceImpl.class);
        renew(PushManagerImpl.class);
        renew(CacheManagerImpl.class);
        app = RuntimeEnvironment.getApplication();
        workDir = new File(app.getFilesDir(), "blc");
    }

    /**
     * Each class needs a no-argument constructor and a static field named "instance".
     * setAccessible lets both be private, and the null target works because the field is static.
     */
    private static void renew(Class<?> singleton) throws Exception {
        Constructor<?> constructor = singleton.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    /** Makes a connected network of the given ConnectivityManager type active; a negative type: none. */
    protected void setNetwork(int type, String apn) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (type >= 0) {
            // The network is connected with subtype 0 and marked available. Its extra info carries
            // the APN name, so type 0 (TYPE_MOBILE) with "cmwap" makes ApnManager report CMWAP.
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(info).setExtraInfo(apn);
        }
        // A null info leaves no active network, so ConnectionManager.getCurrentNetworkType returns
        // -1.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected BlcService initialize(String version) {
        BlcService service = BlcServiceImpl.getInstance();
        // The ids and URLs are fixed, so only the version differs between tests.
        service.initialize(app, workDir.getPath(), "aid-1", "df-1", version,
                "http://cloud.local", "http://stat.local", "http://log.local");
        return service;
    }
}
