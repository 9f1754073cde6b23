/*
 * Drives one job through ExternalDepot's scheduler and idles the app's clock so the retries play
 * out, then measures the gaps between recorded run times. The job also queries the job store while
 * failing, which ties the test to the job staying stored until it succeeds.
 */
package com.lorroza.android.coverpages.external.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.external.ExternalDepot;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** The app's job queue: a failing job is kept and retried after a backoff that grows by half. */
public class JobSchedulerTest extends AppTest {

    /** Fails its first runs, noting the app's clock at each run. */
    static class FlakyJob extends Job<String> {
        /**
         * CopyOnWriteArrayList keeps the test's reads consistent if the scheduler runs the job on
         * another thread.
         */
        final List<Long> runs = new CopyOnWriteArrayList<>();

        @Override
        String run() throws Throwable {
            runs.add(SystemClock.uptimeMillis());
            if (runs.size() <= 3) {
                // Every failing run must see exactly one stored job with this id, so retries
                // neither drop nor duplicate it.
                assertEquals(1, StoreDepot.get().jobStore.query(job -> job.getId().equals("flaky")).size());
                throw new IOException("unreachable");
            }
            return "done";
        }

        @Override
        public String getId() {
            return "flaky";
        }

        @Override
        String getGroupId() {
            return "flaky";
        }
    }

    @Test
    public void failuresAreRetriedWithABackoffThatGrowsByHalf() throws Exception {
        FlakyJob job = new FlakyJob();
        AtomicReference<String> result = new AtomicReference<>();
        ExternalDepot.get().jobScheduler.scheduleAndObserve(job).subscribe(result::set);

        // 24 seconds covers three backoffs; for example gaps of 3000, 4500 and 6750 ms add up to
        // 14250.
        AppDriver.idleFor(24000);
        assertTrue(AppDriver.idleUntil(() -> "done".equals(result.get()), 10000));
        long first = job.runs.get(1) - job.runs.get(0);
        long second = job.runs.get(2) - job.runs.get(1);
        long third = job.runs.get(3) - job.runs.get(2);
        // The first gap must fall between 2 and 5.1 seconds, and each later gap must be 1.5 times
        // the one before, within 0.1.
        assertTrue(first >= 2000 && first <= 5100);
        assertEquals(1.5, (double) second / first, 0.1);
        assertEquals(1.5, (double) third / second, 0.1);
        // Once the job succeeds it is removed from the job store.
        assertTrue(StoreDepot.get().jobStore.query(stored -> stored.getId().equals("flaky")).isEmpty());
    }
}
