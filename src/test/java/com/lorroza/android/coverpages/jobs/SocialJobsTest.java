/*
 * Exercises the social-links editor, which each test opens by tapping the social button in a
 * page's editor. Services are picked from the grid by their index in the OAuth white list. A
 * connection is confirmed by a toast string and by reading the social accounts stored for the
 * first site. The OAuth test plays the web view's part itself: it calls the test server through an
 * HTTP proxy with the web view's cookie, then hands the completion address to the web view client.
 * Email and Vine go through an input dialog instead.
 */
package com.lorroza.android.coverpages.jobs;

import static com.lorroza.android.coverpages.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.OAuthWhiteList;
import com.lorroza.android.coverpages.business.TweaksHelper;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.SocialButtonTheme;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/** Social links: the services grid, connecting by OAuth, email and Vine, and disconnecting. */
public class SocialJobsTest extends AppTest {

    private TheMainActivity main;

    @Before
    public void socialEditor() throws Exception {
        main = AppDriver.editor();
        click(main.findViewById(R.id.button_social));
        // The pause lets the grid lay out its children before tapService reads them.
        AppDriver.idleFor(500);
    }

    private void tapService(OAuthServiceProvider provider) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.oauth_grid);
        // Grid position is taken as the provider's index in the white list, so the grid must show
        // the providers in that order; a provider missing from the list gives -1.
        int position = OAuthWhiteList.WHITE_LIST.indexOf(provider);
        grid.performItemClick(grid.getChildAt(position), position, position);
        AppDriver.idleFor(600);
    }

    /**
     * Accounts of the first stored site, looked up by its website id; the list is empty when
     * nothing is connected.
     */
    private static List<SocialAccount> accounts() {
        String siteId = StoreDepot.get().siteStore.getAll().get(0).websiteId;
        return StoreDepot.get().socialAccountStore.getSocialAccountsForWebsite(siteId);
    }

    /**
     * Fills the latest dialog and presses yes; a null second input leaves the second field alone,
     * for dialogs that ask one thing.
     */
    private void answer(String input, String secondInput) throws Exception {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) alert.findViewById(R.id.input)).setText(input);
        if (secondInput != null) {
            ((EditText) alert.findViewById(R.id.second_input)).setText(secondInput);
        }
        click(alert.findViewById(R.id.button_yes));
    }

    /**
     * Compares the latest toast with the string resource, so it stays false until such a toast
     * appears.
     */
    private boolean toasted(int text) {
        return main.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oauthConnectOpensTheServicePageAndFindsTheNewAccount() throws Exception {
        tapService(OAuthServiceProvider.FACEBOOK);
        WebView web = (WebView) main.findViewById(R.id.oauth_webview);
        ShadowWebView shadow = Shadow.extract(web);
        String page = shadow.getLastLoadedUrl();
        // The web view starts on the site's external authentication initiate address.
        assertTrue(page.startsWith("https://alanturing-page.lorroza.com/auth/ExternalAuthenticationInitiate"));

        // The web view's part: the user allows the service on the page, which leads to the
        // completion address.
        String[] hostAndPort = server.address().split(":");
        // An HTTP proxy receives every request whatever host the URL names, so the page's own host
        // can stay in the address and still reach the test server.
        OkHttpClient browser = new OkHttpClient().setProxy(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress(hostAndPort[0], Integer.parseInt(hostAndPort[1]))));
        // Switches to plain HTTP and turns Initiate into Allow, so
        // ".../ExternalAuthenticationInitiate" becomes ".../ExternalAuthenticationAllow".
        String allow = page.replace("https://", "http://").replace("Initiate", "Allow");
        // The allow request carries the cookie the web view holds for that page.
        String cookie = CookieManager.getInstance().getCookie(page);
        assertEquals(200, browser.newCall(new Request.Builder().url(allow).header("Cookie", cookie).build()).execute().code());
        // The client is handed the Complete address as if the page had moved there; the app then
        // looks for the new account.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, page.replace("Initiate", "Complete"));

        assertTrue(AppDriver.idleUntil(() -> toasted(R.string.social_account_created), 10000));
        // The first stored account must be the one just connected.
        assertEquals(OAuthServiceProvider.FACEBOOK, accounts().get(0).serviceProvider);
    }

    @Test
    public void emailAccountIsConnectedAndThenDisconnected() throws Exception {
        tapService(OAuthServiceProvider.EMAIL);
        answer("alan@example.com", null);
        assertTrue(AppDriver.idleUntil(() -> toasted(R.string.social_account_created), 10000));
        assertEquals(OAuthServiceProvider.EMAIL, accounts().get(0).serviceProvider);

        // Tapping the connected email service again brings up a dialog, and yes there removes the
        // account.
        tapService(OAuthServiceProvider.EMAIL);
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_yes));

        assertTrue(AppDriver.idleUntil(() -> accounts().isEmpty(), 10000));
    }

    @Test
    public void vineLinkMustPointAtVine() throws Exception {
        tapService(OAuthServiceProvider.VINE);
        // A link without the vine.co host is rejected with a toast.
        answer("example.com/alan", "Alan");
        assertTrue(AppDriver.idleUntil(() -> toasted(R.string.enter_valid_vine_url), 5000));

        tapService(OAuthServiceProvider.VINE);
        answer("vine.co/alan", "Alan");
        assertTrue(AppDriver.idleUntil(() -> toasted(R.string.social_account_created), 10000));
        assertEquals(OAuthServiceProvider.VINE, accounts().get(0).serviceProvider);
    }

    @Test
    public void styleIsSetInTheTweaks() throws Exception {
        // Picks the square style and confirms; the theme is read back from the current page's
        // tweaks, not from the server.
        click(main.findViewById(R.id.social_button_style_square));
        click(main.findViewById(R.id.confirm_button_editing));

        assertEquals(SocialButtonTheme.Square,
                TweaksHelper.getSocialButtonTheme(BusinessDepot.get().currentCoverPageManager.getCoverPage().getTweaks()));
    }
}
