package com.lorroza.android.coverpages;

import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.tracker.TrackerFactory;
import com.lorroza.android.tracker.db.TrackingDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import stubserver.SiteServer;

/**
 * A test of the app as it starts on a device, against a fresh stand-in site server. Robolectric
 * creates the Application anew for each test but keeps the classes, so the tracker's
 * one-per-process factory and database helper are cleared after a test, and the next test's server is started before
 * its Application reads the server setting.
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
    public void prepareDevice() {
        AppDriver.prepareDevice();
    }

    @After
    public void endProcess() throws IOException {
        ReflectionHelpers.setStaticField(TrackerFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(TrackingDatabaseHelper.class, "instance", null);
        server.stop();
        server = null;
        startServer();
    }
}
