package com.lorroza.android.tracker.business;

import com.lorroza.android.commons.util.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * While running, has the {@link Marshall} load the unsent events at once and then at a fixed
 * interval, so that stored events get sent.
 */
public class Scheduler {
    private static final Logger LOG = new Logger(Scheduler.class);

    static final long INTERVAL_SECONDS = 30;

    private final Marshall marshall;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;

    public Scheduler(Marshall marshall) {
        this.marshall = marshall;
    }

    /**
     * Starts the schedule; a running schedule is left as it is.
     */
    public synchronized void run() {
        if (future == null) {
            LOG.debug("Starting the send schedule");
            future = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    marshall.loadQueueFromDatabase();
                }
            }, 0, INTERVAL_SECONDS, TimeUnit.SECONDS);
        }
    }

    public synchronized void stop() {
        if (future != null) {
            LOG.debug("Stopping the send schedule");
            future.cancel(false);
            future = null;
        }
    }
}
