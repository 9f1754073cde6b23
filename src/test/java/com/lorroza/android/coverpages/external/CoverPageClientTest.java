/*
 * Calls CoverPageClient directly: a sign-up followed by log-in and site listing, then the kinds of
 * auth exception the client raises for a refused password, an account needing two-factor and a bad
 * token. The ada and grace accounts are logged into without a sign-up here.
 */
package com.lorroza.android.coverpages.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.business.SignupParams;
import com.lorroza.android.coverpages.db.model.Profile;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;

import org.junit.Test;

import java.util.List;

public class CoverPageClientTest extends AppTest {

    private final CoverPageClient client = ExternalDepot.get().coverPageClient;

    @Test
    public void logsInAndListsTheAccountsSites() throws Exception {
        client.signup(new SignupParams("Ada", "Byron", "byron@example.com", "poetical"), "landing-full-center-01");

        Profile profile = client.login("byron@example.com", "poetical");
        // The token is read from the static Profile.authToken, not from the returned profile.
        List<Site> sites = client.getSites(Profile.authToken, profile.squarespaceAccount.id);

        assertEquals("Ada Byron", profile.squarespaceAccount.displayName);
        assertEquals(1, sites.size());
        assertEquals(Site.SiteType.COVER_PAGE, sites.get(0).siteType);
        // The single site is a cover page titled with the account's display name.
        assertEquals("Ada Byron", sites.get(0).title);
    }

    @Test
    public void refusedCredentialsAndTokensBecomeAuthExceptions() throws Exception {
        // A wrong password surfaces as a COOKIE-type auth exception, not a generic failure.
        try {
            client.login("ada@example.com", "wrong");
            fail();
        } catch (SquarespaceAuthException e) {
            assertEquals(SquarespaceAuthException.Type.COOKIE, e.getType());
        }
        try {
            client.login("grace@example.com", "compiler");
            fail();
        } catch (SquarespaceAuthException e) {
            assertEquals(SquarespaceAuthException.Type.TWO_FACTOR, e.getType());
            // The two-factor exception's message is expected to be exactly "1".
            assertEquals("1", e.getMessage());
        }
        Profile profile = client.login("ada@example.com", "analytical");
        try {
            // Logging in first means only the token is bad; a refused token maps to the same
            // COOKIE type as a refused password.
            client.getSites("not-a-token", profile.squarespaceAccount.id);
            fail();
        } catch (SquarespaceAuthException e) {
            assertEquals(SquarespaceAuthException.Type.COOKIE, e.getType());
        }
    }
}
