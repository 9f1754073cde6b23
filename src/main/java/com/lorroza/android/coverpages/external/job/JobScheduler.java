/*
 * Runs jobs on a pool of four worker handler threads, picked by group id so jobs of one group
 * share a thread, while a separate master thread takes requests and matches them against active
 * jobs by job id. Active jobs sit in a static queue and are saved to the job store until they
 * finish or are canceled. Failures retry after a growing random backoff, polling jobs repeat every
 * second until done, and a connectivity broadcast gives every active job one more attempt when the
 * network returns. Results go to Rx subscribers registered under the job id.
 */
package com.lorroza.android.coverpages.external.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.JobStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.util.functional.Function;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.functional.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;

public class JobScheduler extends BroadcastReceiver {

    private static final Logger LOG = new Logger(JobScheduler.class);

    /**
     * Size of the worker pool; group ids map onto it by modulo in getHandlerFor.
     */
    private static final int NUM_THREADS = 4;

    /**
     * Bounds of each job's first retry delay, picked at random between 2000 and 5000 ms by
     * getInitialBackoff.
     */
    private static final long START_MIN = TimeUnit.SECONDS.toMillis(2);
    private static final long START_MAX = TimeUnit.SECONDS.toMillis(5);
    /**
     * Factor applied to a job's backoff after each retry is posted: 2000 ms grows to 3000, then
     * 4500, then 6750.
     */
    private static final float UPDATE = 1.5f;
    /**
     * Upper bound of the random delay, 0 to 10000 ms, given to each active job when the network
     * comes back, spreading their retries over that window.
     */
    private static final long MAX_DELAY_WHEN_BACK_ONLINE = TimeUnit.SECONDS.toMillis(10);
    /**
     * Delay in ms between successive poll() calls of an unfinished polling job.
     */
    private static final long POLLING_PERIOD = 1000;

    /**
     * Static, so shared by every scheduler instance; holds jobs from scheduling until cleanupJob,
     * and is the list that reconnection retries walk.
     */
    private static final ConcurrentLinkedQueue<ScheduledJob> activeJobs = new ConcurrentLinkedQueue<>();
    /**
     * Subscribers waiting on a job id; notifySubscribers drains the queue for that id when a job
     * with that id finishes.
     */
    private static final ConcurrentMap<String, ConcurrentLinkedQueue<Subscriber<?>>> idsToSubscribers = new ConcurrentHashMap<>();

    /**
     * Starts at -1 so the first group seen gets index 0.
     */
    private static AtomicInteger threadCounter = new AtomicInteger(-1);

    /**
     * Once a group has a counter it keeps it, so that group always lands on the same worker
     * thread.
     */
    private static ConcurrentMap<String, Integer> groupIdsToThreads = new ConcurrentHashMap<>();


    /**
     * Wraps a job with its own retry state; ScheduledJob does not override equals, so
     * activeJobs.remove matches this wrapper by identity, not by job id.
     */
    static class ScheduledJob {

        /**
         * Current retry delay in ms, multiplied by UPDATE each time handleError posts a retry.
         */
        public long backoff = getInitialBackoff();
        public final Job delegate;
        /**
         * Set when a replacing job arrives; runJob then drops this job instead of running it.
         */
        public boolean canceled;

        public ScheduledJob(Job delegate) {
            this.delegate = delegate;
        }
    }

    private final JobStore jobStore;
    private final List<Handler> handlers;
    private NetworkInfo lastNetworkInfo;
    private final Handler masterHandler;

    /**
     * Registers for connectivity broadcasts, starts the master and worker threads, and records the
     * current network state that retry checks before each run.
     */
    public JobScheduler(Context context) {
        this.jobStore = StoreDepot.get().jobStore;
        this.masterHandler = createMasterHandler();
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Each Integer input becomes a started HandlerThread named with that number plus one,
        // wrapped in a Handler on its looper.
        this.handlers = Lists.times(NUM_THREADS, new Function() {
            @Override
            public Object apply(Object input) {
                Integer num = (Integer) input;
                HandlerThread thread = new HandlerThread(JobScheduler.class.getSimpleName() + " #" + (num + 1));
                thread.start();
                return new Handler(thread.getLooper());
            }
        });
        this.lastNetworkInfo = getNetworkInfo(context);
    }

    /**
     * The work is posted to the master thread, so lookup in activeJobs and replacement happen one
     * request at a time.
     */
    public void schedule(final Job jobToRun) {
        masterHandler.post(new Runnable() {
            @Override
            public void run() {
                LOG.debug("job requested: " + jobToRun);

                ScheduledJob job = new ScheduledJob(jobToRun);
                ScheduledJob activeJob = getActiveJob(job);

                // If an active job has this id and the new job does not replace it, the new one is
                // not added to activeJobs, yet it is still saved and run once below.
                if (activeJob != null) {
                    if (job.delegate.replaceExisting()) {
                        LOG.debug(" --> canceled previous job: " + activeJob.delegate);
                        // The old job's pending runnables still fire, but runJob sees canceled and
                        // skips it; cleanupJob removes it from the queue and store now.
                        activeJob.canceled = true;
                        cleanupJob(activeJob);
                        activeJobs.add(job);
                    }
                } else {
                    LOG.debug(" --> new job queued: " + jobToRun);
                    activeJobs.add(job);
                }

                // Saved in every branch, including when the existing job is kept.
                jobStore.save(job.delegate);

                Handler handler = getHandlerFor(jobToRun);
                LOG.debug(" --> scheduling job: " + jobToRun + " on thread " + handler.getLooper().getThread().getName());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // retryAgain is false only when an already active job with this id is kept.
                        if (activeJob != null && !job.delegate.replaceExisting()) {
                            // A single attempt: if it fails, handleError posts no further retry.
                            retry(job, false);
                        } else {
                            retry(job, true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Registration happens at subscribe time, so each subscription adds its subscriber under the
     * job id and schedules the job again; the first run of that id to finish completes every
     * subscriber waiting on it.
     */
    public <T> Observable<T> scheduleAndObserve(final Job<T> jobToRun) {
        Observable<T> result = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onStart();
                    ConcurrentLinkedQueue<Subscriber<?>> subs = idsToSubscribers.get(jobToRun.getId());
                    if (subs == null) {
                        subs = new ConcurrentLinkedQueue<>();
                        idsToSubscribers.put(jobToRun.getId(), subs);
                    }
                    subs.add(subscriber);
                    schedule(jobToRun);
                }
            }
        });
        return result;
    }

    /**
     * Skips the queue, store, network check and retries: the job runs once on the master thread
     * and its result or thrown error goes straight to the subscriber, while schedule requests wait
     * behind it on that thread.
     */
    public <T> rx.Single<T> scheduleOnceAndObserve(final Job<T> jobToRun) {
        rx.Single<T> single = rx.Single.create(new Single.OnSubscribe<T>() {

            @Override
            public void call(final SingleSubscriber<? super T> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    masterHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                T result = jobToRun.run();
                                subscriber.onSuccess(result);
                            } catch (Throwable throwable) {
                                subscriber.onError(throwable);
                            }
                        }
                    });
                }
            }
        });
        return single;
    }

    /**
     * Only a transition counts, available now while the previous info was null or unavailable;
     * further broadcasts while online do nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = getNetworkInfo(context);

        boolean becameAvailable = networkInfo != null
                && networkInfo.isAvailable()
                && (lastNetworkInfo == null || !lastNetworkInfo.isAvailable());

        // Updated before the retries are posted, so retry sees the network as available.
        lastNetworkInfo = networkInfo;

        if (becameAvailable) {
            onNetworkBecameAvailable();
        }
    }

    /**
     * Each active job gets one attempt with retryAgain false on its group's thread after its own
     * random delay; a job whose backoff chain is still running gets this attempt in addition.
     */
    private void onNetworkBecameAvailable() {
        LOG.debug("onNetworkBecameAvailable()");
        for (final ScheduledJob job : activeJobs) {
            getHandlerFor(job).postDelayed(new Runnable() {
                @Override
                public void run() {
                    retry(job, false);
                }
            }, getRandomDelay());
        }
    }

    /**
     * A thrown error and being offline both go to handleError, so with retryAgain true an offline
     * job keeps backing off until the network returns.
     */
    private void retry(ScheduledJob job, boolean retryAgain) {
        if (lastNetworkInfo != null && lastNetworkInfo.isAvailable()) {
            try {
                runJob(job);
            } catch (Throwable t) {
                handleError(job, retryAgain, t);
            }
        } else {
            Throwable t = new RuntimeException("we are offline");
            handleError(job, retryAgain, t);
        }
    }

    /**
     * Canceled jobs are removed here instead of run, polling jobs take one poll step, and other
     * jobs run once and finish with their result.
     */
    private void runJob(ScheduledJob job) throws Throwable {
        LOG.debug("Running: " + job.delegate);
        if (job.canceled) {
            LOG.debug("job was canceled: " + job.delegate);
            cleanupJob(job);
        } else if (job.delegate instanceof PollingJob) {
            runPollingJob(job);
        } else {
            Object result = job.delegate.run();
            finishJob(job, result);
        }
    }

    /**
     * An unfinished poll re-posts itself after POLLING_PERIOD with retryAgain true, so a later
     * thrown poll error enters the backoff path; a finished poll completes with getResult.
     */
    private void runPollingJob(final ScheduledJob job) throws Throwable {
        PollingJob pollingJob = (PollingJob) job.delegate;
        boolean done = pollingJob.poll();

        if (!done) {
            LOG.debug("Polling not complete, rescheduling");
            getHandlerFor(pollingJob).postDelayed(new Runnable() {
                @Override
                public void run() {
                    retry(job, true);
                }

            }, POLLING_PERIOD);
        } else {
            Object result = pollingJob.getResult();
            finishJob(job, result);
        }
    }

    /**
     * Cleanup comes before notifying, so the job is gone from activeJobs and the store by the time
     * subscribers get the result.
     */
    private void finishJob(ScheduledJob job, Object result) {
        cleanupJob(job);
        notifySubscribers(job, result);
        LOG.debug("Job ran: " + job.delegate);
    }

    private void cleanupJob(ScheduledJob job) {
        activeJobs.remove(job);
        jobStore.delete(job.delegate);
    }

    /**
     * Without retryAgain the error is only logged and the job stays in activeJobs and the store
     * until the next reconnection. Example: backoff 3000 posts a retry in 3000 ms and then becomes
     * 4500.
     */
    private void handleError(final ScheduledJob job, boolean retryAgain, Throwable t) {
        LOG.debug("Error", t);
        if (retryAgain) {
            LOG.debug("Retrying again in " + job.backoff + " ms");
            getHandlerFor(job).postDelayed(new Runnable() {
                @Override
                public void run() {
                    retry(job, true);
                }
            }, job.backoff);
            job.backoff = Math.round(job.backoff * UPDATE);
        }
    }

    /**
     * poll removes each subscriber as it is called, so each gets onNext and onCompleted once; the
     * emptied queue stays in the map.
     */
    private void notifySubscribers(ScheduledJob job, Object result) {
        String id = job.delegate.getId();
        Queue<Subscriber<?>> subs = idsToSubscribers.get(id);
        if (subs != null) {
            LOG.debug("calling subscribers: " + subs.size());
            while (true) {
                Subscriber sub = subs.poll();
                if (sub == null) {
                    break;
                }
                sub.onNext(result);
                sub.onCompleted();
            }
        }
    }

    /**
     * Searches a copy of the queue, matching on job id; schedule treats a null result as no match.
     */
    private ScheduledJob getActiveJob(final ScheduledJob job) {
        ScheduledJob activeJob = Lists.find(new ArrayList<>(activeJobs), new Predicate<ScheduledJob>() {
            @Override
            public boolean apply(ScheduledJob thisJob) {
                return thisJob.delegate.getId().equals(job.delegate.getId());
            }
        });
        return activeJob;
    }

    /**
     * Example: the first group seen gets counter 0, the fifth distinct group gets 4, and 4 % 4 = 0
     * puts it back on the first thread.
     */
    private Handler getHandlerFor(Job job) {
        Integer counter = groupIdsToThreads.get(job.getGroupId());

        if (counter == null) {
            counter = threadCounter.incrementAndGet();
            groupIdsToThreads.put(job.getGroupId(), counter);
        }

        return handlers.get(counter % NUM_THREADS);
    }

    private Handler getHandlerFor(ScheduledJob job) {
        return getHandlerFor(job.delegate);
    }

    /**
     * Example: Math.random() of 0.5 gives 2000 + 0.5 * 3000 = 3500 ms.
     */
    private static long getInitialBackoff() {
        return Math.round(START_MIN + (Math.random() * (START_MAX - START_MIN)));
    }

    private static long getRandomDelay() {
        return Math.round(Math.random() * MAX_DELAY_WHEN_BACK_ONLINE);
    }

    /**
     * Null when no network is active; retry and onReceive treat null as offline.
     */
    private NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Separate from the worker pool, so schedule requests are not queued behind jobs running on
     * the worker threads.
     */
    private Handler createMasterHandler() {
        HandlerThread thread = new HandlerThread(JobScheduler.class.getSimpleName() + " master");
        thread.start();
        return new Handler(thread.getLooper());
    }
}
