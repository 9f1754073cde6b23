/*
 * Holds the signed-in account in memory and mirrors it as JSON into a PreferenceStore, next to an
 * auth token and an install referrer. The constructor restores a stored account through
 * setAccount. setAccount posts an AccountStoreUpdatedEvent on the bus and then writes the account
 * back. The user counts as logged in exactly when an account is held. clear drops the in-memory
 * account, clears the preference store and posts the same event.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.business.json.AccountJsonJuggler;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;
import com.squareup.otto.Bus;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountStore {

    private static final Logger LOG = new Logger(AccountStore.class);
    private static final int VERSION = 0;
    private static final String ACCOUNT = "account";
    private static final String AUTH_TOKEN = "authToken";
    private static final String INSTALL_REFERRER = "install_referrer";

    private final PreferenceStore store;
    private final Bus bus;
    private SquarespaceAccount account;

    AccountStore(Context context, Bus bus) {

        this.store = new PreferenceStore(AccountStore.class, VERSION, context);
        this.bus = bus;

        SquarespaceAccount restoredAccount = retrieveAccount();
        if (restoredAccount != null) {
            // Restoring goes through setAccount, so subscribers already get an update event during
            // construction and the same JSON is written again.
            setAccount(restoredAccount);
        }
    }

    public SquarespaceAccount getAccount() {
        return this.account;
    }

    public boolean isLoggedIn() {
        return this.account != null;
    }


    public void setAccount(SquarespaceAccount account) {

        // The field is assigned before posting, so subscribers that call getAccount while handling
        // the event see the new value.
        this.account = account;

        bus.post(new AccountStoreUpdatedEvent());

        storeAccount(account);
    }

    public void storeAuthToken(String token) {
        store.putString(AUTH_TOKEN, token);
    }

    public String getAuthToken() {
        return store.getString(AUTH_TOKEN);
    }

    public void setInstallReferrer(String referrer) {
        store.putString(INSTALL_REFERRER, referrer);
    }

    public String getInstallReferrer() {
        return store.getString(INSTALL_REFERRER);
    }


    private void storeAccount(SquarespaceAccount account) {
        store.putString(ACCOUNT, AccountJsonJuggler.toJson(account));
    }

    private SquarespaceAccount retrieveAccount() {
        SquarespaceAccount res = null;
        // A null result means nothing is stored. Unparseable JSON is logged, and both cases leave
        // the user logged out.
        String accountJson = store.getString(ACCOUNT);
        if (accountJson != null) {
            try {
                JSONObject obj = new JSONObject(accountJson);
                res = AccountJsonJuggler.fromJSON(obj);
            } catch (JSONException e) {
                LOG.error("Error parsing stored account", e);
            }
        }
        return res;
    }

    public void clear() {
        this.account = null;
        store.clear();
        bus.post(new AccountStoreUpdatedEvent());
    }

    /**
     * Empty marker posted whenever the held account is set or cleared.
     */
    public static class AccountStoreUpdatedEvent { }
}
