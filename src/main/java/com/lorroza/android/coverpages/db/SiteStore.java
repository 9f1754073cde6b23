/*
 * Keeps Site objects keyed by website id and posts an UpdateSitesViewsEvent on the Otto bus after
 * writes so listeners can refresh. Writes go to the base store through super.save or
 * super.replace. saveQuietly is the one write path that posts no event. The store registers itself
 * on the bus as soon as it is built.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.lorroza.android.coverpages.business.json.SiteJsonJuggler;
import com.lorroza.android.coverpages.db.storetemplates.AbstractMultiStore;
import com.lorroza.android.squarespaceapi.Site;
import com.squareup.otto.Bus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteStore extends AbstractMultiStore<String, Site> {

    private final Bus bus;


    SiteStore(Context context, Bus bus) {
        super(5, context);
        this.bus = bus;
        this.bus.register(this);
    }

    @Override
    protected String getPrimaryKey(Site object) {
        return object.websiteId;
    }

    @Override
    protected Site convertItemFromJson(JSONObject json) throws JSONException {
        return SiteJsonJuggler.fromJson(json);
    }

    @Override
    protected JSONObject convertItemToJson(Site object) throws JSONException {
        return SiteJsonJuggler.toJson(object);
    }

    public void setSites(List<Site> newSites) {
        // This calls the overriding replace below, which already posts an event, so one setSites
        // call posts UpdateSitesViewsEvent twice.
        replace(newSites);
        bus.post(new UpdateSitesViewsEvent());
    }

    public void updateSite(Site site) {
        // Calling super.save rather than the overriding save posts exactly one event per call.
        super.save(site);
        bus.post(new UpdateSitesViewsEvent());
    }

    public Site getSiteByWebsiteId(String id) {
        return getByPrimaryKey(id);
    }

    public void addSites(List<Site> newSites) {
        // Each site goes through super.save, which posts nothing, so a batch of any size posts a
        // single event once the loop ends.
        for (Site site : newSites) {
            super.save(site);
        }
        bus.post(new UpdateSitesViewsEvent());
    }

    public void saveQuietly(Site site) {
        // Writes without posting any event, for callers that do not want the views refreshed.
        super.save(site);
    }

    @Override
    public void save(Site entity) {
        super.save(entity);
        bus.post(new UpdateSitesViewsEvent());
    }

    @Override
    public void replace(List<Site> items) {
        super.replace(items);
        bus.post(new UpdateSitesViewsEvent());
    }

    public static class UpdateSitesViewsEvent {
    }
}
