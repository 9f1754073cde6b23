/*
 * Feeds a RecyclerView one row per cover page and an add tile, with an invisible spacer at each
 * end, so adapter position p shows page p-1. Website rows render the page snapshot with the page's
 * social accounts and show the site's domain as the title. They offer delete unless the site is
 * active, and they show billing and trial labels. Clicks are reported through Listener. Sites and
 * billing data are indexed by website id in maps rebuilt whenever the data is replaced.
 * updateContent chooses between a full refresh and per-row change notifications.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.UISettingsStore;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.SiteBillingStuff;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.external.model.EmailVerificationStatus;
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.ui.webview.SnapshotWithBackgroundView;
import com.lorroza.android.coverpages.util.DomainUtils;
import com.lorroza.android.coverpages.util.VisualUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.model.SiteStatus;
import com.wnafee.vector.compat.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainListAdapter extends RecyclerView.Adapter {

    private static final Logger LOG = new Logger(MainListAdapter.class);

    /**
     * Read once per adapter; supplies the thumbnail size and the cover page width that every row
     * is sized and scaled by.
     */
    private final UISettingsStore uiSettingsStore = StoreDepot.get().uiSettingsStore;

    /**
     * The ids are what getItemViewType returns and what onCreateViewHolder and onBindViewHolder
     * compare against, so they must stay distinct.
     */
    private enum ViewType {
        WEBSITE(0), ADD(1), INVISIBLE(2);

        public final int id;

        ViewType(int id) {
            this.id = id;
        }
    }

    public interface Listener {

        /**
         * screenCoords is the two-element result of getLocationOnScreen on the row's image
         * container, and snapshotImage receives that same container view rather than the snapshot
         * view.
         */
        void onListItemSelected(CoverPage coverPage, int[] screenCoords, View snapshotImage);

        void onNewPage();

        void onDeletion(CoverPage coverPage);
    }

    /**
     * One holder class serves all three layouts; every field is optional, so those absent from the
     * inflated layout stay null and only the fields used by that row type's binding may be
     * touched.
     */
    protected class CoverPageViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.add_cover_page_frame)
        @Optional
        protected View addViewButton;

        @InjectView(R.id.cover_page_snapshot_item)
        @Optional
        protected SnapshotWithBackgroundView snapshotView;

        @InjectView(R.id.cover_page_list_text)
        @Optional
        protected TextView titleView;

        @InjectView(R.id.button_delete)
        @Optional
        protected ImageButton deleteButton;

        @InjectView(R.id.list_item_main_view)
        @Optional
        protected View mainView;

        @InjectView(R.id.image_container)
        @Optional
        protected View imageContainer;

        @InjectView(R.id.domain_status_label)
        @Optional
        protected TextView statusLabel;

        @InjectView(R.id.front_image)
        @Optional
        protected View frontImage;

        @InjectView(R.id.trial_label)
        @Optional
        protected View trialLabel;

        public CoverPageViewHolder(View itemView) {
            super(itemView);
            // Injection must run before the null check below, because deleteButton is only set
            // here; the drawable comes from the adapter's context field, which the constructor
            // assigns before any holder exists.
            ButterKnife.inject(this, itemView);
            if (deleteButton != null) {
                deleteButton.setImageDrawable(
                        ResourcesCompat.getDrawable(
                                context,
                                R.drawable.delete_icon
                        )
                );
            }
        }
    }

    private final LayoutInflater inflater;
    private final Listener listener;
    private Context context;

    private Map<String, Site> siteIdsToSites;
    private List<CoverPage> coverPages;
    private List<SocialAccount> socialAccounts;
    private List<SiteBillingStuff> billingStuffs;
    private List<Site> sites;

    private Map<String, SiteBillingStuff> siteIdsToBillingStuff;

    /**
     * Set to -9dp converted to pixels; applied as translationY, the negative value shifts the
     * delete button upward.
     */
    private float deleteButtonOffset;

    public MainListAdapter(Context context,
                           List<Site> sites,
                           List<CoverPage> coverPages,
                           List<SocialAccount> socialAccounts,
                           List<SiteBillingStuff> billingStuffs,
                           Listener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.coverPages = coverPages;
        this.socialAccounts = socialAccounts;
        this.billingStuffs = billingStuffs;
        this.sites = sites;
        // Keyed by websiteId so each cover page can find its site through getWebsiteId; append
        // adds entries to this map later.
        this.siteIdsToSites = Lists.index(sites, site -> site.websiteId);
        this.siteIdsToBillingStuff = Lists.index(billingStuffs, stuff -> stuff.websiteId);
        this.deleteButtonOffset = VisualUtils.dpsToPixels(context, -9);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every layout's frame gets the same stored thumbnail size, so the spacers and the add
        // tile occupy as much room as a website row.
        int thumbnailSizeWidthPx = uiSettingsStore.getThumbnailWidth();
        int thumbnailSizeHeightPx = uiSettingsStore.getThumbnailHeight();

        if (viewType == ViewType.ADD.id) {
            view = inflater.inflate(R.layout.cover_page_list_add, parent, false);
            ImageView addImage = (ImageView) view.findViewById(R.id.cover_page_list_image);
            addImage.setImageDrawable(ResourcesCompat.getDrawable(view.getContext(), R.drawable.add));
            View frame = view.findViewById(R.id.add_cover_page_frame);
            frame.getLayoutParams().width = thumbnailSizeWidthPx;
            frame.getLayoutParams().height = thumbnailSizeHeightPx;
        } else if (viewType == ViewType.WEBSITE.id) {
            view = inflater.inflate(R.layout.cover_page_list_item, parent, false);
            View frame = view.findViewById(R.id.image_container);
            frame.getLayoutParams().width = thumbnailSizeWidthPx;
            frame.getLayoutParams().height = thumbnailSizeHeightPx;
        } else {
            // INVISIBLE
            view = inflater.inflate(R.layout.invisible_list_item, parent, false);
            View frame = view.findViewById(R.id.invisible_frame);
            frame.getLayoutParams().width = thumbnailSizeWidthPx;
            frame.getLayoutParams().height = thumbnailSizeHeightPx;
        }

        CoverPageViewHolder viewHolder = new CoverPageViewHolder(view);

        return viewHolder;
    }

    /**
     * With two cover pages there are five positions: 0 is a spacer, 1 and 2 are pages, 3 is the
     * add tile and 4 is a spacer.
     */
    @Override
    public int getItemViewType(int position) {
        // The first and the last position hold invisible dummy items. Binding leaves them
        // untouched; they only take up space around the real items.
        if (position == 0 || position == coverPages.size() + 2) {
            // INVISIBLE
            return ViewType.INVISIBLE.id;

        } else if (position == coverPages.size() + 1) {
            return ViewType.ADD.id;
        } else {
            return ViewType.WEBSITE.id;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0l;
    }

    @Override
    public int getItemCount() {
        // Cover pages plus the add tile and two spacers, which must match the position layout in
        // getItemViewType.
        return coverPages.size() + 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CoverPageViewHolder cpHolder = (CoverPageViewHolder) viewHolder;

        int viewType = getItemViewType(position);

        if (viewType == ViewType.ADD.id) {
            // The click listener is set again on every bind, so a recycled add tile always calls
            // onNewPage.
            cpHolder.addViewButton.setOnClickListener(v -> listener.onNewPage());
        } else if (viewType == ViewType.WEBSITE.id) {
            // Subtracting 1 turns the adapter position into a coverPages index, because position 0
            // is the leading spacer.
            bindCoverPageView((CoverPageViewHolder)viewHolder, position - 1);
        } else if (viewType == ViewType.INVISIBLE.id) {
            // do nothing
        }
    }

    /**
     * The site may be null when no site has the page's website id; billing data is looked up only
     * through a found site, so it is null whenever the site is null.
     */
    private void bindCoverPageView(CoverPageViewHolder holder, int position) {
        CoverPage coverPage = coverPages.get(position);
        Site site = siteIdsToSites.get(coverPage.getWebsiteId());
        List<SocialAccount> pageSocialAccounts = getSocialAccountsForCoverPage(coverPage);
        SiteBillingStuff billingStuff = null;
        if (site != null) {
            billingStuff = siteIdsToBillingStuff.get(site.websiteId);
        }

        int idealCoverPageWidth = uiSettingsStore.getCoverPageViewWidth();
        int thumbnailSizeWidthPx = uiSettingsStore.getThumbnailWidth();
        int thumbnailSizeHeightPx = uiSettingsStore.getThumbnailHeight();

        // A zero thumbnail size returns before any view is touched, so the recycled row keeps
        // whatever it showed before.
        if (thumbnailSizeWidthPx == 0 || thumbnailSizeHeightPx == 0) {
            LOG.debug("uiSettingsStore not initialized yet, bailing out");
            return;
        }

        renderSnapshot(
                holder,
                coverPage,
                site,
                pageSocialAccounts,
                thumbnailSizeWidthPx,
                thumbnailSizeHeightPx,
                idealCoverPageWidth);

        renderBillingStatusLabel(
                holder,
                billingStuff,
                site);
    }

    private void renderSnapshot(CoverPageViewHolder holder,
                                CoverPage coverPage,
                                Site site,
                                List<SocialAccount> pageSocialAccounts,
                                int thumbnailWidth,
                                int thumbnailHeight,
                                int idealCoverPageWidth) {
        SnapshotWithBackgroundView snapshotView = holder.snapshotView;
        ImageButton deleteButton = holder.deleteButton;
        View imageContainer = holder.imageContainer;
        LOG.debug("rendering cover page: " + coverPage.getId());
        // The scale factor is thumbnail width over ideal cover page width, for example 300 / 1200
        // = 0.25; multiplying by 1f forces float division, where integer division would give 0.
        // The callback swaps the front image for the snapshot once it has loaded.
        snapshotView.render(
                coverPage,
                pageSocialAccounts,
                thumbnailWidth,
                thumbnailHeight,
                (thumbnailWidth * 1f) / (idealCoverPageWidth * 1f),
                onSnapshotLoaded(holder.snapshotView, holder.frontImage));

        // No site or an empty primary domain gives an empty title, which also clears text left by
        // a recycled row.
        if (site == null || TextUtils.isEmpty(site.primaryDomain))
            holder.titleView.setText("");
        else
            holder.titleView.setText(DomainUtils.fixHost(site.primaryDomain));

        // Delete is offered for a missing site or any status other than ACTIVE; visibility and
        // translation are set in both branches because holders are reused across pages.
        if (site == null || site.siteStatus != SiteStatus.ACTIVE) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setTranslationY(deleteButtonOffset);
            deleteButton.setOnClickListener(v -> listener.onDeletion(coverPage));
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // The listener captures this bind's cover page, and the container's screen position is
        // read at click time, so it reflects the current scroll.
        holder.mainView.setOnClickListener((View v) -> {
            int[] coords = new int[2];
            imageContainer.getLocationOnScreen(coords);
            LOG.debug("cover page selected: " + coverPage.getId());
            listener.onListItemSelected(coverPage, coords, imageContainer);
        });

        // Overwritten on each bind, so the tag always holds the local id of the page the row
        // currently shows.
        holder.imageContainer.setTag(coverPage.getLocalId());
    }

    /**
     * Uses the first managed domain that is not a Squarespace domain together with the
     * verification status at the same index, which requires emailVerificationStatuses to be at
     * least as long as managedDomains. The label shows pending verification first, then expired,
     * then past due, and otherwise hides.
     */
    private void renderBillingStatusLabel(CoverPageViewHolder holder,
                                          SiteBillingStuff billingStuff,
                                          Site site) {
        ManagedDomain domain = null;
        EmailVerificationStatus emailVerificationStatus = null;
        if (billingStuff != null && billingStuff.managedDomains != null) {
            final int domainIdx = Lists.indexOf(
                    billingStuff.managedDomains,
                    thisDomain -> !DomainUtils.isSquarespaceDomain(thisDomain.name)
            );
            // Lists.indexOf gives -1 when every managed domain is a Squarespace domain, and then
            // both the domain and the status stay null.
            if (domainIdx != -1) {
                domain = billingStuff.managedDomains.get(domainIdx);
                emailVerificationStatus = billingStuff.emailVerificationStatuses.get(domainIdx);
            }
        }

        // If we have neither a ManagedDomain nor a Site, just hide the status label.
        if (domain == null && site == null) {
            holder.statusLabel.setVisibility(View.GONE);

        // Update the status label based on the data we have
        } else {
            // The else branch is reached only with a site: a domain can be found only through
            // billing data, and billing data is looked up only when a site exists. So the later
            // site.siteStatus reads have a non-null site.
            if (emailVerificationStatus != null && emailVerificationStatus.status == EmailVerificationStatus.DomainVerificationStatus.PENDING) {
                holder.statusLabel.setVisibility(View.VISIBLE);
                holder.statusLabel.setText(R.string.email_verification_required);
                holder.statusLabel.setBackgroundColor(context.getResources().getColor(R.color.verification_required_label));
            } else if (site.siteStatus == SiteStatus.EXPIRED) {
                holder.statusLabel.setVisibility(View.VISIBLE);
                holder.statusLabel.setText(R.string.site_expired);
                holder.statusLabel.setBackgroundColor(context.getResources().getColor(R.color.expired_label));
            } else if (site.siteStatus == SiteStatus.PASTDUE) {
                holder.statusLabel.setVisibility(View.VISIBLE);
                holder.statusLabel.setText(R.string.past_due);
                holder.statusLabel.setBackgroundColor(context.getResources().getColor(R.color.past_due_label));
            } else {
                holder.statusLabel.setVisibility(View.GONE);
            }
        }

        // The trial label only depends on the site status, not on the billing data
        if (SiteStatus.TRIAL.equals(site != null ? site.siteStatus : null)) {
            holder.trialLabel.setVisibility(View.VISIBLE);
        } else {
            holder.trialLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The views are passed in directly, so the runnable acts on the holder that was bound when
     * render was called.
     */
    private Runnable onSnapshotLoaded(final View snapshotView, final View frontImage) {
        return () -> {
            snapshotView.setVisibility(View.VISIBLE);
            frontImage.setVisibility(View.GONE);
        };
    }

    /**
     * Returns the adapter's own list, so changes made through it bypass the adapter's
     * notifications.
     */
    public List<CoverPage> getCoverPages() {
        return coverPages;
    }

    /**
     * Mutates coverPages and the site map in place, so both must be modifiable. The sites and
     * social account lists are left unchanged.
     */
    public void append(CoverPage coveragePage, Site site) {
        LOG.debug("append: " + coveragePage.getLocalId());
        coverPages.add(coveragePage);
        siteIdsToSites.put(coveragePage.getWebsiteId(), site);
        // After the add the new page sits at index size-1, which is adapter position size. With
        // two pages, the third page lands at position 3, where the add tile was, and the tile
        // moves to 4.
        notifyItemInserted(coverPages.size());
    }

    public void updateContent(List<CoverPage> newCoverPages,
                              List<Site> sites,
                              List<SocialAccount> socialAccounts,
                              List<SiteBillingStuff> billingStuffs) {

        // The old references are kept so they can be compared after the fields point at the new
        // data.
        List<CoverPage> oldCoverPages = coverPages;
        List<SiteBillingStuff> oldBillingStuffs = this.billingStuffs;
        List<Site> oldSites = this.sites;

        this.coverPages = newCoverPages;
        this.socialAccounts = socialAccounts;
        this.billingStuffs = billingStuffs;
        this.sites = sites;
        this.siteIdsToSites = Lists.index(sites, site -> site.websiteId);
        this.siteIdsToBillingStuff = Lists.index(billingStuffs, stuff -> stuff.websiteId);

        // Any change in count, billing data or sites refreshes every row, while equal counts with
        // unchanged billing and sites notify only pages whose equals fails. Social accounts are
        // not compared.
        if (oldCoverPages.size() != newCoverPages.size()) {
            LOG.debug("number of items changed: "
                    + oldCoverPages.size() + " -> " + newCoverPages.size());
            notifyDataSetChanged();
        } else if (!oldBillingStuffs.equals(billingStuffs)) {
            LOG.debug("billingStuffs changed");
            notifyDataSetChanged();
        } else if (!oldSites.equals(sites)) {
            LOG.debug("sites changed");
            notifyDataSetChanged();
        } else {
            for (int i = 0; i < oldCoverPages.size(); i++) {
                CoverPage oldCp = oldCoverPages.get(i);
                CoverPage newCp = newCoverPages.get(i);
                if (!oldCp.equals(newCp)) {
                    LOG.debug("item changed: " + i);
                    // Index i maps to adapter position i + 1 because of the leading spacer.
                    notifyItemChanged(i + 1);
                }
            }
        }
    }

    private List<SocialAccount> getSocialAccountsForCoverPage(CoverPage coverPage) {
        // A null account list gives a fresh empty list; otherwise only accounts whose websiteId
        // equals the page's website id are kept.
        return socialAccounts == null ? new ArrayList<>() : Lists.filter(
                socialAccounts,
                (SocialAccount socialAccount) ->
                        socialAccount.websiteId.equals(coverPage.getWebsiteId())
        );
    }

    /**
     * The page must be in coverPages, matched by local id, because its index is used directly for
     * removal.
     */
    public void delete(CoverPage coverPage) {
        LOG.debug("delete: " + coverPage.getLocalId());
        int position = Lists.indexOf(coverPages, thisPage -> thisPage.getLocalId() == coverPage.getLocalId());
        coverPages.remove(position);
        // The index plus 1 is the removed row's adapter position. With three pages, deleting index
        // 1 removes position 2, and the range from 1 over three items then rebinds page 0, the
        // page moved down to index 1, and the add tile.
        notifyItemRemoved(position + 1);
        notifyItemRangeChanged(position, coverPages.size() + 1);
    }
}
