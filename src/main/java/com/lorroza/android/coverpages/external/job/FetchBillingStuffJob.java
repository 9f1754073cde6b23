/*
 * Gathers billing info, website and domain subscriptions, purchased domains and email-verification
 * statuses for each distinct site linked to a cover page. It then replaces the stored billing data
 * with the results and posts a BillingStuffFetchedEvent on the bus. Dependencies are looked up in
 * init() at the start of run(), so the fields stay null until then. A site whose calls return 404
 * is skipped. Any other HTTP error ends the run before anything is stored. Because the id and
 * group id are fixed strings, serialization carries only the base fields.
 */
package com.lorroza.android.coverpages.external.job;

import android.content.Context;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.CoverPageStore;
import com.lorroza.android.coverpages.db.SiteBillingStuffStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.SiteBillingStuff;
import com.lorroza.android.coverpages.external.BillingClient;
import com.lorroza.android.coverpages.external.DomainClient;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.coverpages.external.model.EmailVerificationStatus;
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.external.model.ProductType;
import com.lorroza.android.coverpages.external.model.Subscription;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.util.DomainUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.HttpStatusException;
import com.lorroza.android.squarespaceapi.Site;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchBillingStuffJob extends Job<Void> {

    private static final Logger LOG = new Logger(FetchBillingStuffJob.class);

    private DomainClient domainClient;
    private BillingClient billingClient;

    private AccountStore accountStore;
    private SiteBillingStuffStore siteBillingStuffStore;

    private Bus bus;

    public static class BillingStuffFetchedEvent {}

    /**
     * Called from run() rather than the constructor, so a job built by fromJson touches the depots
     * only when it executes.
     */
    private void init() {
        domainClient = ExternalDepot.get().domainClient;
        billingClient = ExternalDepot.get().billingClient;

        accountStore = StoreDepot.get().accountStore;
        siteBillingStuffStore = StoreDepot.get().siteBillingStuffStore;

        bus = InternalDepot.get().bus;
    }

    @SuppressWarnings("unchecked")
    @Override
    Void run() throws Throwable {
        init();

        // Sites are deduplicated first, so two cover pages on one website cause a single set of
        // remote calls.
        List<Site> sites = getAllUniqueSites();

        String authToken = accountStore.getAuthToken();
        List<SiteBillingStuff> stuffs = new ArrayList<>();
        for (Site site : sites) {
            try {
                BillingInfo billingInfo = billingClient.getCustomerBilling(site.identifier, authToken);
                // Website subscriptions come first in the combined list, followed by domain
                // subscriptions.
                List<Subscription> subscriptions = Lists.concat(
                        billingClient.getSubscriptions(ProductType.WEBSITE, site.identifier, authToken),
                        billingClient.getSubscriptions(ProductType.DOMAIN, site.identifier, authToken));

                List<ManagedDomain> domains = domainClient.getPurchasedDomains(site.identifier, authToken);
                // Yields one status per domain, in the same order as the domains. The entry is
                // null for Squarespace domains and for domains whose lookup answered 500.
                List<EmailVerificationStatus> emailVerificationStatuses = Lists.map(domains, (domain) -> {
                    EmailVerificationStatus status = null;
                    if (!DomainUtils.isSquarespaceDomain(domain.name)) {
                        try {
                            status = domainClient.getEmailVerificationStatus(site.identifier, authToken, domain);
                        } catch (HttpStatusException e) {
                            // A 500 is treated as "no status". Any other code, or any other
                            // failure, is rethrown unchecked and aborts the whole job.
                            if (e.code != 500) {
                                throw new RuntimeException(e);
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                    return status;
                });
                stuffs.add(new SiteBillingStuff(site.websiteId, billingInfo, subscriptions, domains, emailVerificationStatuses));
            } catch (HttpStatusException e) {
                // site has no billing info we can grab
                if (e.code != 404) {
                    // A non-404 error leaves run() here, so replace() is never reached and the
                    // stored data stays as it was.
                    throw e;
                } else {
                    LOG.debug("no billing info for site: " + site.identifier);
                }
            }
        }

        // Reached only after every site has either succeeded or been skipped on a 404.
        siteBillingStuffStore.replace(stuffs);
        // Posted after the store is updated, so listeners reacting to the event read the new data.
        bus.post(new BillingStuffFetchedEvent());

        return null;
    }

    /**
     * Maps each cover page to its site. A page gets null if it has no website or the store has no
     * matching site. Nulls are then dropped and duplicates removed by identifier. For example,
     * pages A and B on website W plus page C with no website yield [W].
     */
    private List<Site> getAllUniqueSites() {
        CoverPageStore coverPageStore = StoreDepot.get().coverPageStore;
        SiteStore siteStore = StoreDepot.get().siteStore;

        List<Site> sites = Lists.map(coverPageStore.getAll(), (page) -> {
            return page.hasWebsite() ? siteStore.getSiteByWebsiteId(page.getWebsiteId()) : null;
        });
        sites = Lists.filter(sites, (site) -> {
            return site != null;
        });
        return Lists.uniq(sites, (site) -> site.identifier);
    }

    @Override
    public String getId() {
        return FetchBillingStuffJob.class.getSimpleName();
    }

    @Override
    public String toString() {
        return getId();
    }

    @Override
    String getGroupId() {
        // The group equals the id, so this job is grouped only with other instances of itself.
        return getId();
    }

    public static FetchBillingStuffJob fromJson(JSONObject json, Context context) throws JSONException {
        return new FetchBillingStuffJob();
    }
}
