package com.lorroza.android.tracker;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.j256.ormlite.dao.Dao;
import com.lorroza.android.commons.internal.NetworkConnector;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.tracker.business.Marshall;
import com.lorroza.android.tracker.business.Queue;
import com.lorroza.android.tracker.business.Retrier;
import com.lorroza.android.tracker.business.Scheduler;
import com.lorroza.android.tracker.business.SendQueue;
import com.lorroza.android.tracker.business.Sender;
import com.lorroza.android.tracker.business.StoreQueue;
import com.lorroza.android.tracker.db.TrackingDatabaseHelper;
import com.lorroza.android.tracker.db.dao.EventDao;
import com.lorroza.android.tracker.model.Event;
import com.lorroza.android.tracker.resources.api.TrackingClient;

/**
 * The factory used to build and/or return the Tracker instance. There should only be one instance of the Tracker per
 * application to ensure the stability of the queue.
 * <p>
 * Example initialization; Say you have a TrackingApplication that initializes the event tracker.
 * <pre>
 *     public class TrackingApplication extends Application {
 *          &#064;Override
 *          public void onCreate() {
 *              super.onCreate();
 *              TrackerFactory.get().initialize(this, givenTrackingClient, installationId);
 *          }
 *     }
 * </pre>
 * </p>
 */
public class TrackerFactory {
    private static final Logger LOG = new Logger(TrackerFactory.class);

    /**
     * Created lazily under the class lock in get() and never reset, so the one factory lives as
     * long as the process.
     */
    private static TrackerFactory instance;

    /**
     * Gets the factory instance. If there isn't one, it creates one.
     *
     * @return The app-scoped singleton factory.
     */
    public synchronized static TrackerFactory get() {
        if (instance == null) {
            instance = new TrackerFactory();
        }

        return instance;
    }

    private Tracker tracker;

    /**
     * Initiates the tracker instance.
     *
     * @param application The application instance.
     * @param trackingClient the provided {@link TrackingClient} used to record events.
     * @param installationId The installation ID to be included in each request.
     */
    public void initialize(Application application, TrackingClient trackingClient, String installationId) {
        // A second call would start another Queue thread and register the lifecycle callbacks
        // twice. tracker is only assigned near the end, so a call that throws before then leaves
        // the factory uninitialized.
        if (tracker != null) {
            throw new IllegalStateException("Already initialized!");
        }

        LOG.info("Initializing database...");
        EventDao eventDao = initEventDao(application);

        LOG.info("Initializing sender...");
        Retrier retrier = new Retrier(eventDao);
        ConnectivityManager connectivityManager =
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        Sender sender = new Sender(retrier, trackingClient, new NetworkConnector(connectivityManager), installationId);

        LOG.info("Starting queues...");
        // One Queue is shared by StoreQueue, SendQueue and Marshall, so database access and
        // sending run one task at a time, in submission order, on its thread.
        Queue queue = new Queue();
        queue.startQueueProcessing();
        SendQueue sendQueue = new SendQueue(queue, sender);
        StoreQueue storeQueue = new StoreQueue(queue, retrier);

        LOG.info("Loading unsent events into queue...");
        Marshall marshall = new Marshall(sendQueue, eventDao, queue);
        Scheduler scheduler = new Scheduler(marshall);
        // This runs before tracker is assigned, so no record() call can get in ahead of this step.
        // getTracker() throws until then.
        scheduler.run();

        LOG.info("Initializing app tracker...");
        // Assigned only after the whole pipeline exists. Until then the create and get methods
        // below throw IllegalStateException.
        tracker = new Tracker(storeQueue);
        AppEventTracker appEventTracker = new AppEventTracker(tracker, scheduler);

        LOG.info("Registering listeners...");
        registerListeners(application, appEventTracker);

        LOG.info("Initialization complete!");
    }

    private void registerListeners(Application application, AppEventTracker tracker) {
        // Registered once per successful initialize. A second registration would report each
        // lifecycle event twice.
        application.registerActivityLifecycleCallbacks(new AppEventCallbacks(tracker));
    }

    private EventDao initEventDao(Context context) {
        TrackingDatabaseHelper helper = TrackingDatabaseHelper.getInstance(context);
        Dao<Event, Long> eventDao = helper.dao(Event.class);
        return new EventDao(eventDao);
    }

    /**
     * Each call returns a new wrapper, but all of them share the single Tracker.
     */
    public NoteEventTracker createNoteEventTracker() {
        if (tracker == null) { throw new IllegalStateException("Tracking not initialized! Call start()"); }
        return new NoteEventTracker(tracker);
    }

    public BlogEventTracker createBlogEventTracker() {
        if (tracker == null) { throw new IllegalStateException("Tracking not initialized! Call start()"); }
        return new BlogEventTracker(tracker);
    }

    public Tracker getTracker() {
        if (tracker == null) { throw new IllegalStateException("Tracking not initialized! Call start()"); }
        return tracker;
    }
}
