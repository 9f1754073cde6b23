/*
 * Wraps a PreferenceStore of app-wide values: whether the intro ran, whether dialogs are showing,
 * the video pause second, whether to hide sites, whether the initial render happened and whether
 * to show the login message. Each getter and setter pair shares one key constant. The constructor
 * also makes sure an installation id exists and seeds it from the device's ANDROID_ID the first
 * time.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorroza.android.commons.util.Logger;

/**
 * Stores random bits of information about the general state of the app.
 */
public class MetaStore {

    private static final Logger LOG = new Logger(MetaStore.class);
    private static final int VERSION = 0;
    private static final String INTRO_RAN = "introRan";
    private static final String DIALOGS_SHOWING = "dialogsShowing";
    private static final String INSTALLATION_ID = "installationId";
    private static final String VIDEO_PAUSE = "videoPause";
    /**
     * The stored key string differs from the constant's name; changing either string would orphan
     * values already saved under the old key.
     */
    private static final String SHOW_LOGIN_MESSAGE = "showedLoginMessage";
    private static final String SHOULD_HIDE_SITES = "shouldHideSites";
    private static final String DID_INITIAL_RENDER = "didInitialRender";

    private final PreferenceStore store;

    MetaStore(Context context) {
        this.store = new PreferenceStore(MetaStore.class, VERSION, context);
        // Must run after store is assigned, since the method reads and writes through it.
        initInstallationId(context);
    }

    public boolean didIntroRun() {
        return store.getBoolean(INTRO_RAN);
    }

    public void setIntroRan(boolean value) {
        store.putBoolean(INTRO_RAN, value);
    }

    public boolean areDialogsShowing() {
        return store.getBoolean(DIALOGS_SHOWING);
    }

    public void setDialogsShowing(boolean showingDialogs) {
        store.putBoolean(DIALOGS_SHOWING, showingDialogs);
    }

    public String getInstallationId() {
        return store.getString(INSTALLATION_ID);
    }

    public void setInstallationId(String value) {
        store.putString(INSTALLATION_ID, value);
    }

    public int getVideoPauseSecond() {
        return store.getInt(VIDEO_PAUSE);
    }

    public void setVideoPause(int second) {
        store.putInt(VIDEO_PAUSE, second);
    }


    private void initInstallationId(Context context) {
        String id = getInstallationId();
        // Only a null or empty id is replaced, so a value already set through setInstallationId is
        // kept on later constructions.
        if (TextUtils.isEmpty(id)) {
            // ANDROID_ID is read as a string from secure settings, and Settings.Secure.getString
            // returns null when that setting is absent.
            id = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            setInstallationId(id);
        }
    }

    public void setShouldHideSites(boolean shouldHideSites) {
        store.putBoolean(SHOULD_HIDE_SITES, shouldHideSites);
    }

    public boolean shouldHideSites() {
        return store.getBoolean(SHOULD_HIDE_SITES);
    }
    
    public void setDidInitialRender(boolean didInitialRender) {
        store.putBoolean(DID_INITIAL_RENDER, didInitialRender);
    }

    public boolean getDidInitialRender() {
        return store.getBoolean(DID_INITIAL_RENDER);
    }

    public void setShouldShowLoginMessage(boolean showLaunchMessage) {
        store.putBoolean(SHOW_LOGIN_MESSAGE, showLaunchMessage);
    }

    public boolean shouldShowLoginMessage() {
        return store.getBoolean(SHOW_LOGIN_MESSAGE);
    }
}
