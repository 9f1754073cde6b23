/*
 * Turns a video URL into saved video metadata for the cover page currently held by
 * CurrentCoverPageManager. The site identifier, account id and auth token are read from the stores
 * when the request is made. The embed lookup and the save then run on an io thread when the Single
 * is subscribed, and the saveVideo result is delivered on the main thread.
 */
package com.lorroza.android.coverpages.business;

import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.model.VideoMetaData;
import com.lorroza.android.coverpages.external.video.VideoClient;
import com.lorroza.android.squarespaceapi.Site;
import com.squareup.otto.Bus;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoManager {
    private final VideoClient videoClient;
    private final AccountStore accountStore;
    private final SiteStore siteStore;
    private final CurrentCoverPageManager currentCoverPageManager;

    public VideoManager(Bus bus,
                  CurrentCoverPageManager currentCoverPageManager) {
        this.videoClient = ExternalDepot.get().videoClient;
        this.accountStore = StoreDepot.get().accountStore;
        this.siteStore = StoreDepot.get().siteStore;
        bus.register(this);
        this.currentCoverPageManager = currentCoverPageManager;
    }

    /**
     * The current cover page is read at call time, so the request stays tied to that page even if
     * the current page changes before subscription.
     */
    public Single<VideoMetaData> requestVideoEmbed (final String videoUrl) {
        final CoverPage coverPage = currentCoverPageManager.getCoverPage();

        return getVideoMetaDataObservable(videoUrl, coverPage);
    }

    /**
     * The store lookups here run synchronously before the Single exists. Only the two videoClient
     * calls are deferred, and the embed response from the first is passed into saveVideo.
     */
    private Single<VideoMetaData> getVideoMetaDataObservable (final String videoUrl,
                                                                     final CoverPage coverPage) {
        String userIdentifier = accountStore.getAccount().id;
        final Site site = siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
        final String websiteId = site.identifier;
        final String authToken = accountStore.getAuthToken();

        return Single.fromCallable(() -> videoClient.getVideoEmbed(websiteId, authToken, videoUrl))
                .map(oembedResponse -> videoClient.saveVideo(
                        websiteId,
                        authToken,
                        oembedResponse,
                        userIdentifier,
                        videoUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
