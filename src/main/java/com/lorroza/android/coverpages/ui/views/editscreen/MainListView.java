/*
 * Shows cover pages in a horizontal RecyclerView that snaps to one item at a time, and turns taps,
 * scrolls and overscrolls into bus events for the edit screen. Data comes from two store
 * observables and from bus events. Each update copies the pages, sorts them by local id, then
 * re-announces the snapped position as focused. Selecting the centred item posts
 * CoverPageSelectedEvent and sets the current page 100 ms later. Creating a page tries a remote
 * site first and falls back to a local page, then polls for the new item's view before selecting
 * it.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorroza.android.commons.internal.NetworkConnector;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPageManager;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.business.Syncer;
import com.lorroza.android.coverpages.db.MetaStore;
import com.lorroza.android.coverpages.db.SiteBillingStuffStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.SocialAccountStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.UISettingsStore;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.SiteBillingStuff;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.external.job.FetchBillingStuffJob;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.adapters.MainListAdapter;
import com.lorroza.android.coverpages.ui.components.Alert;
import com.lorroza.android.coverpages.ui.helpers.AttachedSubscriptions;
import com.lorroza.android.coverpages.ui.helpers.SnappingScrollListener;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.ui.uidepot.Toaster;
import com.lorroza.android.coverpages.ui.webview.SnapshotWithBackgroundView;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.coverpages.util.VisualUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.Site;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts as its own adapter listener and snapping callback, so item taps, deletions, new-page taps,
 * focus changes and left overscroll all arrive here.
 */
public class MainListView extends RecyclerView implements MainListAdapter.Listener, SnappingScrollListener.Callbacks {

  private static final Logger LOG = new Logger(MainListView.class);

  /**
   * Created by the first updateListView call and reused after that; later updates only push new
   * content into it.
   */
  private MainListAdapter adapter;

  private final Bus bus = InternalDepot.get().bus;
  private final Syncer syncer = BusinessDepot.get().syncer;
  private final CoverPageManager coverPageManager = BusinessDepot.get().coverPageManager;
  private final CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
  private final SocialAccountStore socialAccountStore = StoreDepot.get().socialAccountStore;
  private final UISettingsStore uiSettingsStore = StoreDepot.get().uiSettingsStore;
  private final SiteBillingStuffStore siteBillingStuffStore = StoreDepot.get().siteBillingStuffStore;
  private final SiteStore siteStore = StoreDepot.get().siteStore;
  private final MetaStore metaStore = StoreDepot.get().metaStore;
  private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;
  private final NetworkConnector networkConnector = InternalDepot.get().networkConnector;

  /**
   * Created on the constructing thread; every delayed step (toasts, selection, polling, refresh
   * checks) runs through it.
   */
  private Handler handler = new Handler();
  /**
   * Item margin in pixels, passed to the snapper with the thumbnail width to compute snap
   * positions.
   */
  private int padding;
  private LinearLayoutManager layoutManager;
  private SnappingScrollListener scrollSnapper;

  public MainListView(Context context) {
    this(context, null);
  }

  public MainListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    int itemWidth = uiSettingsStore.getThumbnailWidth();
    padding = (int) getContext().getResources().getDimension(R.dimen.list_item_margin);

    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    setLayoutManager(layoutManager);

    // Registers the @Subscribe handlers below (site view updates, logout, billing fetched).
    bus.register(this);

    // Each emitted cover page list is wrapped in a new ArrayList before rendering; current page
    // emissions scroll to that page.
    AttachedSubscriptions.hold(this, bus,
        () -> coverPageManager.getStoreObservable()
            .subscribe(list -> updateListView(new ArrayList<>(list))),
        () -> currentCoverPageManager.getStoreObservable()
            .subscribe(this::updateCoverPage));

    // Needs the layout manager set just above; snap positions are derived from itemWidth and
    // padding.
    scrollSnapper = new SnappingScrollListener(getContext(), itemWidth, padding, layoutManager, this);
    setOnScrollListener(scrollSnapper);
  }

  /**
   * Re-renders with the pages the adapter already holds, so only sites, accounts and billing data
   * are re-read.
   */
  @Subscribe
  public void on(SiteStore.UpdateSitesViewsEvent event) {
    updateListView(adapter.getCoverPages());
  }

  private void updateListView(List<CoverPage> coverPages) {
    // While sites are hidden, an empty adapter is installed once and every later update is
    // ignored; onPageCreated clears this flag.
    if (metaStore.shouldHideSites()) {
      if (adapter == null) {
        adapter = new MainListAdapter(getContext(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), this);
        setAdapter(adapter);
        snapToFirstItem();
      }
      return;
    }

    LOG.debug("updateListView: " + Lists.map(coverPages, CoverPage::getLocalId));

    List<Site> sites = siteStore.getAll();
    List<SocialAccount> socialAccounts = socialAccountStore.getAll();
    List<SiteBillingStuff> billingStuffs = siteBillingStuffStore.getAll();
    // The adapter receives copies ordered by local id, e.g. ids 7, 3, 5 become 3, 5, 7, whatever
    // order the manager emitted.
    List<CoverPage> copies = Lists.sortedCopy(Lists.map(coverPages, CoverPage::copy), CoverPage::getLocalId);

    if (adapter == null) {
      adapter = new MainListAdapter(getContext(), sites, copies, socialAccounts, billingStuffs, this);
      setAdapter(adapter);

      CoverPage current = currentCoverPageManager.getCoverPage();
      // Snaps to the start only when the list is first built with no pages or no current page;
      // otherwise the current page subscription scrolls to that page.
      if (copies == null || copies.isEmpty() || current == null) {
        snapToFirstItem();
      }
    } else {
      adapter.updateContent(copies, sites, socialAccounts, billingStuffs);
    }

    // Re-posts focus for the snapped index after every update, so listeners receive the page's
    // latest instance from the manager.
    int position = scrollSnapper.getFixedScrollPosition();
    onItemFocused(position);

    LOG.debug("Updated list");
  }

  /**
   * Jumps without animation and announces index 0 as focused.
   */
  private void snapToFirstItem() {
    scrollSnapper.moveToInstantly(0);
    onItemFocused(0);
  }

  /**
   * Null current pages are ignored, leaving the scroll position unchanged.
   */
  private void updateCoverPage(CoverPage coverPage) {
    if (coverPage != null) {
      setCoverPage(coverPage);
    }
  }

  /**
   * On logout, resets to the first item without animation and announces it as focused.
   */
  @Subscribe
  public void on(TheMainActivity.LogoutEvent event) {
    scrollSnapper.moveToInstantly(0);
    onItemFocused(0);
  }

  /**
   * Hides the edit screen's other views while the dialog shows and unhides them on dismiss; only
   * the positive action deletes.
   */
  private void showDeleteDialog(CoverPage coverPage) {
    Alert alert = new Alert(getContext());
    alert.message = getContext().getString(R.string.really_delete);
    alert.showEditField = false;
    alert.showTitle = false;
    alert.onPositive = () -> deleteCoverPage(coverPage);
    alert.onDismiss = () -> bus.post(new EditViewOrchestrator.UnhideEverythingEvent());
    bus.post(new EditViewOrchestrator.HideEverythingEvent());
    alert.show();
  }

  /**
   * Finds the page by local id in the adapter's list, e.g. ids 3, 5, 7 with id 5 gives index 1; an
   * absent page is logged and the scroll is left unchanged.
   */
  public void setCoverPage(CoverPage coverPage) {
    final int index = Lists.indexOf(adapter.getCoverPages(), thisPage -> {
      return coverPage.getLocalId() == thisPage.getLocalId();
    });
    if (index == -1) {
      LOG.error("The current page is not in the list");
    } else {
      scrollSnapper.moveToInstantly(index);
    }
  }

  /**
   * Removes the item from the adapter at once, then asks the syncer to delete the page.
   */
  private void deleteCoverPage(CoverPage coverPage) {
    adapter.delete(coverPage);
    syncer.deleteCoverPage(coverPage);
  }

  public int getCount() {
    return adapter.getItemCount();
  }

  @Override
  public void onListItemSelected(CoverPage coverPage, int[] location, View view) {
    selectPage(coverPage, location, view, false);
  }

  /**
   * location[0] is the tapped item's on-screen x. A negative x scrolls one item left and x past
   * half the screen scrolls one right, e.g. on a 1080 px screen x = 600 > 540 moves right; only
   * the centred item is opened.
   */
  private void selectPage(CoverPage coverPage, int[] location, View view, boolean newTrial) {
    LOG.debug("onSelection: " + coverPage.getLocalId());
    if (location[0] < 0) {
      LOG.debug("left item selected, move left");
      scrollSnapper.moveTo(scrollSnapper.getFixedScrollPosition() - 1, this);
    } else if (location[0] > VisualUtils.getScreenWidth(getContext()) / 2) {
      LOG.debug("left item selected, move right");
      scrollSnapper.moveTo(scrollSnapper.getFixedScrollPosition() + 1, this);
    } else {
      // Looks the page up again in the manager, so the event carries the manager's instance, not
      // the adapter's copy; null means it was deleted.
      final CoverPage selected = coverPageManager.getByLocalId(coverPage.getLocalId());
      if (selected == null) {
        LOG.debug("user selected a deleted cover page; ignoring");
        return;
      }

      List<SocialAccount> socialAccounts = socialAccountStore.getSocialAccountsForWebsite(coverPage.getWebsiteId());
      eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "coverPageList_coverPageCell");

      if (CoverPageUtils.isUnsupported(selected)) {
        // The unsupported notice is delayed 200 ms after the selection event is posted.
        handler.postDelayed(() -> bus.post(new Toaster.ToastEvent(R.string.unsupported_cover_page_notice)), 200);
      }

      SnapshotWithBackgroundView snapshotWithBackgroundView = (SnapshotWithBackgroundView) view.findViewById(R.id.cover_page_snapshot_item);
      bus.post(new CoverPageSelectedEvent(selected, socialAccounts, location, snapshotWithBackgroundView));

      // The current page is set 100 ms after the selection event; newTrial is true only for pages
      // created through onNewPage.
      handler.postDelayed(() -> {
        currentCoverPageManager.setCoverPage(selected);
        if (newTrial) {
          eventTracker.recordTrialStart();
        }
      }, 100);
    }
  }

  @Override
  public void onDeletion(CoverPage coverPage) {
    showDeleteDialog(coverPage);
  }

  /**
   * Position equal to the page count passes the first check but stops at the second, so no event
   * is posted for that index.
   */
  @Override
  public void onItemFocused(int position) {
    if (position < 0 || position > adapter.getCoverPages().size()) {
      return;
    }

    LOG.debug("onItemFocused(" + position + ")");

    List<CoverPage> coverPages = adapter.getCoverPages();
    if (coverPages == null || position >= coverPages.size()) return;

    CoverPage coverPage = coverPages.get(position);
    // Posts the manager's instance for that id, which may be null if the manager no longer has it.
    final CoverPage selected = coverPageManager.getByLocalId(coverPage.getLocalId());
    bus.post(new CoverPageFocusedEvent(selected));
  }

  @Override
  public boolean fling(int velocityX, int velocityY) {
    scrollSnapper.fling(this, velocityX);
    return true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    boolean handled = super.onTouchEvent(e);
    scrollSnapper.onTouchEvent(this, e);
    return handled;
  }

  /**
   * Index equal to the page count is the new-page cell. Tapping while another index is focused
   * only scrolls one step right, e.g. 3 pages with focus 1 moves to 2; focus 3 creates a page.
   */
  @Override
  public void onNewPage() {
    bus.post(new NewPageClickedEvent());

    final int focusedPosition = scrollSnapper.getFixedScrollPosition();

    if (focusedPosition != adapter.getCoverPages().size()) {
      scrollSnapper.moveTo(focusedPosition + 1, this);
      return;
    } else {
      eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "coverPageList_newCoverPageCell");
    }

    uiSettingsStore.setHasPageBeenCreated(true);

    // Offline goes straight to a local page; online tries a remote site first and, on error, hides
    // the spinner and falls back to local.
    if (networkConnector.isNotConnected()) {
      createLocalOnly();
    } else {
      bus.post(new ShowMainSpinnerEvent("Creating a new trial Cover Page"));
      currentCoverPageManager.createSiteAndPage()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(coverPage -> {
            onPageCreated(coverPage);
          }, throwable -> {
            bus.post(new HideMainSpinnerEvent());
            LOG.error("Failed to create a remote site, falling back to local page");
            createLocalOnly();
          });
    }
  }

  /**
   * Failure only shows a toast, and no spinner is hidden here; on the online path the error
   * handler has already hidden it.
   */
  private void createLocalOnly() {
    currentCoverPageManager.createLocalPage()
        .subscribe(this::onPageCreated,
            throwable -> ToastUtils.show(getContext(), "There was an error creating your page"));
  }

  /**
   * Clearing the hide-sites flag lets later updates build the full list. The 700 ms delay gives
   * the appended item time to be laid out before its view is looked up.
   */
  final void onPageCreated(CoverPage coverPage) {
    bus.post(new HideMainSpinnerEvent());
    metaStore.setShouldHideSites(false);
    final Site site = siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
    adapter.append(coverPage, site);
    final int initialDelay = 700;
    handler.postDelayed(() -> selectNewPage(coverPage, 0), initialDelay);
  }

  /**
   * Polls for the item's view by its local id tag every 50 ms. count runs from 0 and stops once it
   * exceeds 5, so there are at most seven lookups before it gives up.
   */
  private void selectNewPage(CoverPage coverPage, int count) {
    LOG.debug("selectPage: " + coverPage.getLocalId());
    final int maxTries = 5;
    View view = findViewWithTag(coverPage.getLocalId());
    if (view == null) {
      if (count > maxTries) {
        LOG.error("Could not find the page in the list, re-enabling the list");
      } else {
        LOG.debug("page isn't in the list yet, delaying");
        handler.postDelayed(() -> selectNewPage(coverPage, count + 1), 50);
      }
    } else {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      // Uses the view's real screen position, so selectPage treats it like a tap and newTrial
      // records the trial start.
      selectPage(coverPage, location, view, true);

      // Refresh the list once the selection has been applied
      handler.postDelayed(() -> updateListView(coverPageManager.getCoverPages()), 300);
    }
  }

  /**
   * Nothing happens for an empty list. Otherwise a refresh follows only if the list is still at
   * the left boundary 500 ms later.
   */
  @Override
  public void onOverscrolledLeft() {
    if (!adapter.getCoverPages().isEmpty()) {
      ToastUtils.show(getContext(), "Hold to refresh");
      handler.postDelayed(() -> {
        if (scrollSnapper.isAtLeftBoundary()) {
          onRefreshRequested();
        }
      }, 500);
    }
  }

  /**
   * Refreshing needs a network connection; the spinner is hidden on both success and error.
   */
  public void onRefreshRequested() {
    eventTracker.recordInteract(CoverPagesEventTracker.Interaction.SWIPE, "about_refresh");

    if (networkConnector.isNotConnected()) {
      ToastUtils.show(getContext(), "You must be connected to a network to refresh your data");
    } else {
      bus.post(new ShowMainSpinnerEvent("Refreshing your Cover Pages..."));
      syncer
          .refresh(true)
          .subscribe(ignored -> {
            bus.post(new HideMainSpinnerEvent());
            LOG.debug("Refresh successful");
          }, throwable -> {
            bus.post(new HideMainSpinnerEvent());
            ToastUtils.show(getContext(), "There was an error refreshing data, please try again later");
          });
    }
  }

  /**
   * New billing data triggers a re-render from the manager's full page list.
   */
  @Subscribe
  public void on(FetchBillingStuffJob.BillingStuffFetchedEvent event) {
    List<CoverPage> coverPages = coverPageManager.getCoverPages();
    updateListView(new ArrayList<>(coverPages));
  }

  /**
   * Posted on every new-page tap, before it is known whether the tap scrolls or creates.
   */
  public static class NewPageClickedEvent { }

  /**
   * Carries the manager's page for the focused index, which may be null.
   */
  public static class CoverPageFocusedEvent {
    public final CoverPage coverPage;

    public CoverPageFocusedEvent(CoverPage coverPage) {
      this.coverPage = coverPage;
    }
  }

  /**
   * Carries the selected page, the social accounts for its website, the tap location and the
   * item's snapshot view.
   */
  public static class CoverPageSelectedEvent {
    public final CoverPage coverPage;
    public final List<SocialAccount> socialAccounts;
    public final int[] location;
    public final SnapshotWithBackgroundView view;

    public CoverPageSelectedEvent(CoverPage coverPage, List<SocialAccount> socialAccounts, int[] location,
                                  SnapshotWithBackgroundView view) {
      this.coverPage = coverPage;
      this.socialAccounts = socialAccounts;
      this.location = location;
      this.view = view;
    }
  }

}
