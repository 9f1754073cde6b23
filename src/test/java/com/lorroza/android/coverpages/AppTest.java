package com.lorroza.android.coverpages;

import com.lorroza.android.tracker.TrackerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A test of the app as it starts on a device. Robolectric creates the Application anew for each
 * test but keeps the classes, so the tracker's one-per-process factory is cleared after a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void prepareDevice() {
        AppDriver.prepareDevice();
    }

    @After
    public void endProcess() {
        ReflectionHelpers.setStaticField(TrackerFactory.class, "instance", null);
    }
}
