package com.lorroza.android.coverpages;

import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.views.editscreen.CapturePreview;
import com.lorroza.android.tracker.TrackerFactory;
import com.lorroza.android.tracker.db.TrackingDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;

import sun.misc.Unsafe;

import stubserver.SiteServer;

/**
 * A test of the app as it starts on a device, against a fresh stand-in site server. Robolectric
 * creates the Application anew for each test but keeps the classes, so the tracker's
 * one-per-process factory and database helper are cleared after a test, as is ButterKnife's click
 * debounce, whose re-enabling post is dropped when a test ends, and the JVM-wide cookie store, which
 * a new process would find empty; and the next test's server is started before its Application
 * reads the server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static SiteServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new SiteServer(0).start();
        }
        System.setProperty(ExternalDepot.SERVER_SETTING, server.address());
    }

    @Before
    public void prepareDevice() throws Exception {
        AppDriver.prepareDevice();
        // CapturePreview keeps the bus in a static field, set when the class loads, which is once
        // per process on a device; here the class outlives the test that loaded it.
        Field field = CapturePreview.class.getDeclaredField("bus");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), InternalDepot.get().bus);
    }

    @After
    public void endProcess() throws IOException {
        ReflectionHelpers.setStaticField(TrackerFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(TrackingDatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        if (CookieHandler.getDefault() instanceof CookieManager) {
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        }
        server.stop();
        server = null;
        startServer();
    }
}
