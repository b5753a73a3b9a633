package com.iflytek.blc;

import android.app.Application;

import com.iflytek.blc.cache.CacheManagerImpl;
import com.iflytek.blc.core.BlcService;
import com.iflytek.blc.core.BlcServiceImpl;
import com.iflytek.blc.push.PushManagerImpl;
import com.iflytek.blc.util.Logger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import blcstub.BlcNative;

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
        BlcNative.reset();
        Logger.setDebugable(false);
        renew(BlcServiceImpl.class);
        renew(PushManagerImpl.class);
        renew(CacheManagerImpl.class);
        app = RuntimeEnvironment.getApplication();
        workDir = new File(app.getFilesDir(), "blc");
    }

    private static void renew(Class<?> singleton) throws Exception {
        Constructor<?> constructor = singleton.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    protected BlcService initialize(String version) {
        BlcService service = BlcServiceImpl.getInstance();
        service.initialize(app, workDir.getPath(), "aid-1", "df-1", version,
                "http://cloud.local", "http://stat.local", "http://log.local");
        return service;
    }
}
