/*
 * Lazily creates one shared holder of the app's network clients and helpers, which callers must
 * fill by calling initialize with a context before reading any client field. Fixed request headers
 * are computed once at class load from the system's http agent and device build values. initialize
 * picks production hosts or a local proxy server, builds a ClientDepot from that choice, and hands
 * its single Retrofitter to every API client, so all of them share one connection setup and header
 * set.
 */
package com.lorroza.android.coverpages.external;

import android.content.Context;
import android.os.Build;

import com.lorroza.android.coverpages.business.CoverPagePusher;
import com.lorroza.android.coverpages.business.ImageDownloader;
import com.lorroza.android.coverpages.external.job.JobScheduler;
import com.lorroza.android.coverpages.external.video.VideoClient;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.StethoUtils;
import com.lorroza.android.squarespaceapi.AuthenticationClient;
import com.lorroza.android.squarespaceapi.ClientDepot;
import com.lorroza.android.squarespaceapi.ContentClient;
import com.lorroza.android.tracker.resources.api.TrackingClient;

import com.squareup.okhttp.OkHttpClient;
import com.stripe.Stripe;

import org.apache.commons.lang.StringUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

import retrofit.RestAdapter;

import retrofit.client.OkClient;

public class ExternalDepot {

    /**
     * System property naming the site server to use instead of production, as "host:port".
     */
    public static final String SERVER_SETTING = "coverpages.server";
    private static final String PRODUCTION_DOMAIN = "lorroza.com";

    /**
     * Null when the http.agent property is unset; it is passed on to the ClientDepot as is.
     */
    private static final String AGENT_HEADER = getUserAgentHeader();
    private static final String OS_HEADER = "android/" + Build.VERSION.SDK_INT;
    private static final String HARDWARE_HEADER = Build.PRODUCT + "," + Build.MODEL;

    /**
     * These public fields stay null until initialize runs, and each call to initialize replaces
     * them all with new instances.
     */
    public AuthenticationClient authClient;
    public ContentClient contentClient;
    public CoverPageClient coverPageClient;
    public SiteClient siteClient;
    public DomainClient domainClient;
    public ConnectedAccountClient connectedAccountClient;
    public BillingClient billingClient;
    public CoverPagePusher coverPagePusher;
    public VideoClient videoClient;
    public JobScheduler jobScheduler;
    public ImageDownloader imageDownloader;
    public TrackingClient trackingClient;

    private static ExternalDepot instance;

    private static String getUserAgentHeader() {
        String agent = System.getProperty("http.agent");
        if (agent != null) {
            String[] components = agent.split(" ");
            // Only the first space-separated token is replaced, so "A B C" becomes
            // "CoverPages/com.lorroza.android.coverpages B C".
            components[0] = "CoverPages/com.lorroza.android.coverpages";
            agent = StringUtils.join(components, " ");
        }
        return agent;
    }

    private ExternalDepot() {
    }

    /**
     * Synchronized so that concurrent first callers still share one instance; initialize itself is
     * not synchronized.
     */
    public static synchronized ExternalDepot get() {
        if (instance == null) {
            instance = new ExternalDepot();
        }
        return instance;
    }

    public void initialize(Context context) {

        String appHeader = AndroidUtils.getAppHeader(context);
        OkClient okClient = StethoUtils.createOkClient();

        // The setting SERVER_SETTING ("host:port") sends the API hosts through that server, over
        // http; unset, the production hosts are used.
        String server = System.getProperty(SERVER_SETTING);
        ClientDepot clientDepot;
        if (server == null) {
            clientDepot = ClientDepot.createProduction(
                    AGENT_HEADER, appHeader, OS_HEADER, HARDWARE_HEADER, okClient);
        } else {
            String[] hostAndPort = server.split(":");
            OkHttpClient proxied = new OkHttpClient().setProxy(new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(hostAndPort[0], Integer.parseInt(hostAndPort[1]))));
            // Requests still name the production domain but use plain http with full logging, and
            // travel through the proxy client built above.
            clientDepot = ClientDepot.createCustom(PRODUCTION_DOMAIN, "http", RestAdapter.LogLevel.FULL,
                    AGENT_HEADER, appHeader, OS_HEADER, HARDWARE_HEADER, new OkClient(proxied));
            // Stripe requests are redirected to the same server, so payment calls follow the API
            // calls.
            Stripe.overrideApiBase("http://" + server);
        }

        authClient = clientDepot.authenticationClient;
        contentClient = clientDepot.contentClient;
        // Each of these clients reuses the depot's one Retrofitter, so headers and the http client
        // chosen above apply to all of them.
        coverPageClient = new CoverPageClient(clientDepot.retrofitter);
        siteClient = new SiteClient(clientDepot.retrofitter);
        domainClient = new DomainClient(clientDepot.retrofitter);
        connectedAccountClient = new ConnectedAccountClient(clientDepot.retrofitter);
        billingClient = new BillingClient(clientDepot.retrofitter);
        videoClient = new VideoClient(clientDepot.retrofitter);
        jobScheduler = new JobScheduler(context);
        trackingClient = new TrackingClient(clientDepot.retrofitter);
        coverPagePusher = new CoverPagePusher(context);
        imageDownloader = new ImageDownloader(context);
    }

}
