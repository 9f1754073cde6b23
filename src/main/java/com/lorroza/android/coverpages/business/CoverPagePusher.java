/*
 * Uploads one cover page to the server and returns an updated copy. The image is uploaded only
 * when ImagePusher says it should be. The server slide summary is then merged with one built from
 * the local page and its tweaks, duplicate slices are dropped, empty content ids are filled, and
 * the result is pushed, with the server reply applied to the copy. The site title is updated next;
 * if an image was sent, the image job is polled before the local image is marked synced. The
 * calling thread blocks during network calls and between polls.
 */
package com.lorroza.android.coverpages.business;

import android.content.Context;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.business.coverpagehelpers.SlideSummaryConverter;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.tweaks.Tweaks;
import com.lorroza.android.coverpages.external.CoverPageClient;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.SiteClient;
import com.lorroza.android.coverpages.external.job.PushCoverPageJob;
import com.lorroza.android.coverpages.external.model.JobStatus;
import com.lorroza.android.coverpages.external.model.SaveImageResponse;
import com.lorroza.android.coverpages.external.model.SlideSummary;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class CoverPagePusher {
    private static final Logger LOG = new Logger(CoverPagePusher.class);

    /**
     * Milliseconds slept after each check that is still pending. With MAX_JOB_CHECK at 10, polling
     * sleeps at most 10 × 500 ms = 5 s, plus request time.
     */
    private static final int POLL_INTERVAL = 500;
    private static final int MAX_JOB_CHECK = 10;

    private final CoverPageClient coverPageClient;
    private final SiteClient siteClient;
    private final ImagePusher imagePusher;
    private final Context context;

    public CoverPagePusher(Context context) {
        this.coverPageClient = ExternalDepot.get().coverPageClient;
        this.siteClient = ExternalDepot.get().siteClient;
        this.imagePusher = new ImagePusher();
        this.context = context;
    }

    /**
     * Only the returned copy carries the server's updates. Auth, IO and JSON errors propagate to
     * the caller, and a failed image job throws RuntimeException. The optional watcher is told
     * when the image phase and the slide phase begin.
     */
    public CoverPage pushCoverPage(String identifier,
                                   String authToken,
                                   CoverPage coverPage,
                                   Site site,
                                   PushCoverPageJob.CoverPagePushWatcher watcher)
            throws SquarespaceAuthException, IOException, JSONException {
        // Make a copy so live data isn't manipulated while syncing.
        coverPage = coverPage.copy();

        // Push image only if it has changed
        boolean needToPushImage = imagePusher.shouldPushImage(coverPage, context);
        LOG.debug("need to push image? " + needToPushImage);
        // Stays null when no image is pushed; pollImageJob is reached only under the same
        // needToPushImage check, so it never receives null.
        SaveImageResponse saveImageResponse = null;
        if (needToPushImage) {
            if (watcher != null) {
                watcher.onPushingImage();
            }

            // Save the image.
            saveImageResponse = imagePusher.pushImage(identifier, authToken, coverPage, context);
        }

        if (watcher != null) {
            watcher.onPushingSlide();
        }

        // Fetch the Slide and make sure that local changes are relayed to the server.
        SlideSummary remoteSlideSummary = coverPageClient.pullSlideSummary(identifier, authToken, coverPage.getId());

        SlideSummary localSlideSummary = SlideSummaryConverter.toSlideSummary(coverPage, getTweaksToPush(coverPage));
        // Any return value is ignored, and localSlideSummary.slices is read right afterwards as
        // the merged slice list.
        CoverPageUtils.mergeSlideSummaries(localSlideSummary, remoteSlideSummary);

        // Duplicates are removed before fixEmptyContentIds runs on finalSlices, and that list is
        // what goes into the rebuilt summary.
        List<Slice> finalSlices = CoverPageUtils.removeDuplicateSlices(localSlideSummary.slices);
        CoverPageUtils.fixEmptyContentIds(finalSlices);

        // Build the Slide with merged local and remote changes.
        localSlideSummary = new SlideSummary(localSlideSummary.id, localSlideSummary.slide, finalSlices, localSlideSummary.slideTweaks);
        // Push and update local objects.
        SlideSummary remoteSummary = coverPageClient.pushSlideSummary(identifier, authToken, localSlideSummary);
        SlideSummaryConverter.updateCoverPageFromSlideSummary(coverPage, remoteSummary);

        // Runs after the slide push; an exception here skips the image polling below, and no page
        // is returned.
        siteClient.updateSiteTitle(site.title, identifier, authToken);

        // Poll until the image processing finishes.
        if (needToPushImage) {
            pollImageJob(identifier, authToken, saveImageResponse);
            // Local image state is marked synced once polling ends, whether through success,
            // interruption or reaching the check limit; a FAILURE status throws before this line.
            imagePusher.updateLocalImageSyncState(coverPage, context);
        }

        return coverPage;
    }

    /**
     * Sends at most MAX_JOB_CHECK requests. It returns on SUCCESS, on interruption, or after ten
     * checks with any other status, and throws on FAILURE. For example, the statuses pending,
     * pending, SUCCESS mean three requests and two 500 ms sleeps.
     */
    private void pollImageJob(String identifier, String authToken, SaveImageResponse saveImageResponse)
            throws SquarespaceAuthException, JSONException {
        // Wait until the image job finishes, fails, or the check limit is reached.
        int checkCount = 0;
        while (checkCount < MAX_JOB_CHECK) {
            JobStatus status = coverPageClient.checkImageJob(identifier, authToken, saveImageResponse.jobId);
            LOG.debug("Polling image job, count: " + checkCount + ", status: " + status.name());

            if (status == JobStatus.SUCCESS) {
                break;
            } else if (status == JobStatus.FAILURE) {
                throw new RuntimeException("Image processing job failed");
            }

            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                LOG.error("Interrupted while polling image job, aborting", e);
                break;
            }
            checkCount++;
        }
    }

    /**
     * Copies the tweaks so that setting slideId does not change the page's own tweaks, and stamps
     * the page's slide id onto the copy that is pushed.
     */
    private Tweaks getTweaksToPush(CoverPage coverPage) {
        Tweaks tweaks = coverPage.getTweaks().copy();
        tweaks.slideId = coverPage.getSlide().id;
        return tweaks;
    }
}
