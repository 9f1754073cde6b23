/*
 * Tests two commons helpers under Robolectric. NetworkConnector follows the ConnectivityManager's
 * active network. SafeTask runs work on a pool thread and hands either the returned value or the
 * thrown exception to its listener on the main thread.
 */
package com.lorroza.android.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.lorroza.android.commons.internal.NetworkConnector;
import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.thread.SafeTask;
import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

public class CommonsTest extends AppTest {

    @Test
    public void networkConnectorAsksConnectivityManager() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkConnector connector = new NetworkConnector(manager);
        assertTrue(connector.isConnected());

        // Clearing the active network info makes the same connector, built earlier, report
        // disconnected, so it reads the manager at call time.
        shadowOf(manager).setActiveNetworkInfo(null);

        assertFalse(connector.isConnected());
        assertTrue(connector.isNotConnected());
    }

    @Test
    public void safeTaskHandsResultOrErrorToListenerOnMainThread() throws Exception {
        // The listener writes into these holders so the test can see the outcome and the thread it
        // arrived on.
        AtomicReference<Object> outcome = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        ErrorableListener<String> listener = new ErrorableListener<String>() {
            @Override
            public void onSuccess(String result) {
                thread.set(Thread.currentThread());
                outcome.set(result);
            }

            @Override
            public void onError(Exception e) {
                thread.set(Thread.currentThread());
                outcome.set(e);
            }
        };

        new SafeTask<String>(listener) {
            @Override
            protected String run() {
                return "done";
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Delivery happens on the main thread, so the looper has to be stepped by
        // AppDriver.idleUntil, for up to 5 s of real time, before the outcome appears.
        assertTrue(AppDriver.idleUntil(() -> outcome.get() != null, 5000));
        assertEquals("done", outcome.get());
        assertSame(Looper.getMainLooper().getThread(), thread.get());

        IllegalStateException failure = new IllegalStateException("no");
        // Cleared so the second wait cannot pass on the first run's "done".
        outcome.set(null);
        new SafeTask<String>(listener) {
            @Override
            protected String run() {
                throw failure;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        assertTrue(AppDriver.idleUntil(() -> outcome.get() != null, 5000));
        // assertSame checks that onError gets the very exception run() threw, not a wrapper.
        assertSame(failure, outcome.get());
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }
}
