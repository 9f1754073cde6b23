/*
 * Holds social accounts keyed by account id and posts SocialAccountsUpdatedEvent on the bus after
 * each public write. A bulk update saves every account and then posts a single event. Lookup by
 * website filters the whole stored list in memory.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.lorroza.android.coverpages.business.json.SocialJsonJuggler;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.storetemplates.AbstractMultiStore;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.squareup.otto.Bus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialAccountStore extends AbstractMultiStore<String, SocialAccount> {

    private final Bus bus;

    SocialAccountStore(Context context, Bus bus) {
        super(5, context);
        this.bus = bus;
        this.bus.register(this);
    }

    @Override
    protected String getPrimaryKey(SocialAccount object) {
        return object.id;
    }

    @Override
    protected SocialAccount convertItemFromJson(JSONObject json) throws JSONException {
        return SocialJsonJuggler.fromJson(json);
    }

    @Override
    protected JSONObject convertItemToJson(SocialAccount object) throws JSONException {
        return SocialJsonJuggler.toJson(object);
    }

    public void setSocialAccounts(List<SocialAccount> socialAccounts) {
        // replace is not overridden here, so unlike SiteStore this posts exactly one event.
        replace(socialAccounts);
        bus.post(new SocialAccountsUpdatedEvent());
    }

    public void update(List<SocialAccount> socialAccounts) {
        for (SocialAccount socialAccount : socialAccounts) {
            // save is not overridden, so the loop itself posts nothing and one event follows the
            // whole batch.
            save(socialAccount);
        }
        bus.post(new SocialAccountsUpdatedEvent());
    }

    public List<SocialAccount> getSocialAccountsForWebsite(String siteId) {
        // This reads every stored account on each call. Each stored account needs a non-null
        // websiteId, because equals is called on it.
        return Lists.filter(getAll(), (SocialAccount socialAccount) -> socialAccount.websiteId.equals(siteId));
    }

    public void removeById(String id) {
        deleteByPrimaryKey(id);
        // The event is posted unconditionally, whether or not an account with this id was stored.
        bus.post(new SocialAccountsUpdatedEvent());
    }

    public static class SocialAccountsUpdatedEvent {
    }
}
