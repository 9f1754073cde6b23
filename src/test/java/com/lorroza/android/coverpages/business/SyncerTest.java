/*
 * Runs sign-up and then log-in through the Syncer held by BusinessDepot, checking both the
 * returned profile and what lands in the stores.
 */
package com.lorroza.android.coverpages.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.Profile;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class SyncerTest extends AppTest {

    @Test
    public void signUpThenLogInReachTheServerAndStoreTheAccount() throws Exception {
        Syncer syncer = BusinessDepot.get().syncer;
        AtomicReference<Object> signedUp = new AtomicReference<>();
        // Success and error both go into the same reference, so the wait ends either way; an error
        // then surfaces as a ClassCastException on the cast below.
        syncer.signup(new SignupParams("Alan", "Turing", "alan@example.com", "enigma1"))
                .subscribe(signedUp::set, signedUp::set);
        // The result arrives asynchronously, so the app is idled for up to 10 seconds until one is
        // set.
        assertTrue(AppDriver.idleUntil(() -> signedUp.get() != null, 10000));
        Profile profile = (Profile) signedUp.get();
        assertEquals("Alan Turing", profile.squarespaceAccount.displayName);
        // Sign-up leaves exactly one site in the site store.
        assertEquals(1, StoreDepot.get().siteStore.getAll().size());

        AtomicReference<Object> loggedIn = new AtomicReference<>();
        syncer.login(new LoginParams("alan@example.com", "enigma1")).subscribe(loggedIn::set, loggedIn::set);
        assertTrue(AppDriver.idleUntil(() -> loggedIn.get() != null, 10000));
        assertEquals("alan@example.com", ((Profile) loggedIn.get()).squarespaceAccount.email);
        assertTrue(StoreDepot.get().accountStore.isLoggedIn());
    }
}
