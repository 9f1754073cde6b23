/*
 * Shows a search field over a paged list of domain results, where searches go out as bus events
 * and results come back through the two @Subscribe handlers. A search starts when the field
 * reports its text left unchanged or when the keyboard search action fires; each new query clears
 * the list and requests offset 0, and later pages come from the pagination scroll listener calling
 * nextPage. previousSearches blocks repeat requests for the same term and offset until reset
 * clears it. The focused flag, set from outside, gates both paging and which results are accepted,
 * and the spinner's alpha doubles as an in-flight marker.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.internal.NetworkConnector;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.business.DomainSearchRequest;
import com.lorroza.android.coverpages.db.DomainDiscountStore;
import com.lorroza.android.coverpages.db.DomainOfferingStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.external.model.Domain;
import com.lorroza.android.coverpages.external.model.DomainOffering;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.DomainEvents;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.adapters.SearchDomainListAdapter;
import com.lorroza.android.coverpages.ui.components.IdleNotifyingEditText;
import com.lorroza.android.coverpages.ui.helpers.AttachedSubscriptions;
import com.lorroza.android.coverpages.ui.helpers.AuthExceptionHelper;
import com.lorroza.android.coverpages.ui.helpers.pagination.RecyclerPaginationScrollListener;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.DomainUtils;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.squarespaceapi.model.PageResponse;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Search field + list of results for searching domains.  Requests searches and receives results via the bus.
 */
public class DomainSearchDialog extends RelativeLayout implements RecyclerPaginationScrollListener.NextPageGetter {

    private static final Logger LOG = new Logger(DomainSearchDialog.class);

    private final DomainOfferingStore domainOfferingsStore = StoreDepot.get().domainOfferingStore;
    private final Bus bus = InternalDepot.get().bus;
    private final SiteStore siteStore = StoreDepot.get().siteStore;
    private final CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
    private final NetworkConnector networkConnector = InternalDepot.get().networkConnector;
    private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;
    private final DomainDiscountStore domainDiscountStore = StoreDepot.get().domainDiscountStore;

    private SearchDomainListAdapter domainListAdapter;
    /**
     * Requests posted since the last reset; duplicate detection relies on contains, and so on
     * DomainSearchRequest equality.
     */
    private List<DomainSearchRequest> previousSearches = new ArrayList<>();
    private RecyclerPaginationScrollListener paginator;
    /**
     * While false, nextPage requests nothing and incoming result events are ignored.
     */
    private boolean focused;

    @InjectView(R.id.domain_search_field)
    protected IdleNotifyingEditText searchField;

    @InjectView(R.id.domain_list)
    protected RecyclerView domainList;

    @InjectView(R.id.domain_spinner)
    protected View spinner;

    @InjectView(R.id.button_clear)
    protected View clearButton;

    public DomainSearchDialog(Context context) {
        this(context, null);
    }

    public DomainSearchDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true puts the layout's children inside this RelativeLayout,
        // which ButterKnife.inject(this) needs to find the ids.
        LayoutInflater.from(context).inflate(R.layout.dialog_domain_search, this, true);
        ButterKnife.inject(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        domainList.setLayoutManager(layoutManager);

        // The paginator must exist before any callback reaches reset or addPageToResults, both of
        // which use it.
        setScrollListener(layoutManager);

        domainListAdapter = new SearchDomainListAdapter(context);
        domainList.setAdapter(domainListAdapter);

        // Registering is what lets the @Subscribe handlers below receive search results and
        // failures.
        bus.register(this);
        AttachedSubscriptions.hold(this, bus);
        setupSearch();
        setTouchListeners();
    }

    private void setTouchListeners() {

        // Returning false leaves the touch unconsumed, so the list still scrolls and handles
        // clicks after the keyboard is hidden.
        domainList.setOnTouchListener((view, motionEvent) -> {
            AndroidUtils.hideKeyboard(getContext(), searchField);
            return false;
        });

    }

    private void setScrollListener(LinearLayoutManager layoutManager) {
        paginator = new RecyclerPaginationScrollListener(layoutManager, this);
        domainList.setOnScrollListener(paginator);
    }

    private void setupSearch() {

        searchField.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Alpha 0 means no search is loading (showSpinner raises it to 0.4), so the action
                // is ignored while loading or with empty text, though the keyboard is still
                // hidden.
                if (spinner.getAlpha() == 0 && !TextUtils.isEmpty(v.getText())) {
                    reset();
                    search(v.getText().toString());
                }

                AndroidUtils.hideKeyboard(getContext(), v);
            }
            return false;
        });

        searchField.setCallbacks(new IdleNotifyingEditText.Callbacks() {
            // No search on each keystroke; searching waits for onTextLeftUnchanged.
            @Override
            public void onTextChanged(String query) {

            }

            @Override
            public void onTextLeftUnchanged(String query) {
                search(query);
            }

            @Override
            public void notEmpty() {
                showClearButton();
            }

            @Override
            public void empty() {
                // Emptying the field also drops the current results and request history, not just
                // the clear button.
                reset();
                hideClearButton();
            }
        });
    }

    /**
     * Offline, only a toast shows and the list is untouched; a valid query clears old results and
     * requests the first page; an invalid one just hides the spinner and leaves any current list.
     */
    private void search(String query) {
        if (networkConnector.isNotConnected()) {
            ToastUtils.show(getContext(), "You must be connected to a network to search for domains");
        } else if (DomainUtils.isValidDomainQuery(query)) {
            reset();
            showSpinner();
            searchDomains(query, 0);
        } else {
            hideSpinner();
        }
    }

    private void showClearButton() {
        // Exact alpha checks skip the fade when the button is already shown or hidden, so repeated
        // notEmpty calls don't restart it; while a fade is midway, neither branch runs.
        if (clearButton.getAlpha() == 0) {
            ObjectAnimator.ofFloat(clearButton, "alpha", 0, 1).start();
        }
    }

    private void hideClearButton() {
        if (clearButton.getAlpha() == 1) {
            ObjectAnimator.ofFloat(clearButton, "alpha", 1, 0).start();
        }
    }

    public void getFocus() {
        searchField.requestFocus();
        AndroidUtils.showKeyboard(getContext());
    }

    @OnClick(R.id.button_clear)
    public void onClear() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "domainSearch_clearSearchButton");
        // Clearing the text before refocusing leaves an empty field ready for new input with the
        // keyboard shown.
        resetSearch();
        getFocus();
    }

    @OnClick(R.id.domain_search_field)
    public void onSearchClicked() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "domainSearch_domainTextField");
    }

    public void resetSearch() {
        searchField.setText("");
        reset();
    }

    /**
     * Each request asks for 20 results starting at offset. For example, searching "shop" posts
     * (shop, 20, 0); nextPage(20) then posts (shop, 20, 20), and a second nextPage(20) before a
     * reset is dropped as a duplicate.
     */
    private synchronized void searchDomains(final String searchTerm, final int offset) {

        final DomainSearchRequest searchRequest = new DomainSearchRequest(searchTerm, 20, offset);
        if (!previousSearches.contains(searchRequest)) {
            previousSearches.add(searchRequest);
            LOG.debug("Requesting domain search, searchTerm: " + searchTerm + ", offset: " + offset);
            bus.post(new DomainEvents.RequestDomainSearchEvent(searchRequest));
        } else {
            LOG.debug("Received duplicate domain search request, ignoring: " + searchTerm + ", offset: " + offset);
        }
    }

    @Override
    public void nextPage(int paginationOffset) {
        // The term is the field's current text, not the query that produced the list.
        if (focused) {
            searchDomains(searchField.getText().toString(), paginationOffset);
        }
    }

    @Subscribe
    public void on(DomainEvents.DomainSearchResultsEvent event) {
        // Only exact matches with the current field text are accepted, so a late response for an
        // earlier query is dropped.
        if (focused && event.query.equals(searchField.getText().toString())) {
            addPageToResults(event.domainPageResponse);
        }
    }

    private void addPageToResults(PageResponse<Domain> domainPageResponse) {
        List<Domain> results = domainPageResponse.getResults();
        setDomainPrices(results);

        // A page with no previous page is a first page, so the list and paginator are reset before
        // adding and a fresh query replaces old rows; any later page is appended.
        if (domainPageResponse.isHasPreviousPage()) {
            domainListAdapter.addDomains(results);
        } else {
            domainListAdapter.clear();
            paginator.reset();
            domainListAdapter.addDomains(results);
        }

        // Each page tells the paginator whether to ask for another one.
        paginator.setHasNextPage(domainPageResponse.isHasNextPage());
        hideSpinner();
    }

    @Subscribe
    public void on(DomainEvents.DomainSearchFailedEvent event) {
        Throwable throwable = event.throwable;
        hideSpinner();
        // Auth failures are handed to the main activity over the bus; any other failure shows a
        // toast and asks the edit view to hide its dialogs.
        if (AuthExceptionHelper.isAuthException(throwable)) {
            bus.post(new TheMainActivity.AuthExceptionEvent());
        } else {
            failGracefully();
        }
    }

    /**
     * Prices are written into the Domain objects in place: each domain takes the base price of the
     * offering with the same plan level; if several match, the last wins, and with no match the
     * price is left as it was.
     */
    private void setDomainPrices(List<Domain> results) {
        for (Domain domain : results) {
            for (DomainOffering offering : domainOfferingsStore.getItem()) {
                if (domain.domainPlanLevel == offering.domainPlanLevel) {
                    domain.price = offering.basePrice.decimalValue;
                }
            }
        }
    }

    public void setup() {

        // Pushes the discount store's current item into the adapter so the rows reflect whether a
        // discount applies.
        domainListAdapter.setDiscountActive(domainDiscountStore.getItem());

    }

    private void failGracefully() {
        ToastUtils.show(getContext(), getContext().getString(R.string.error_domain_search));
        bus.post(new EditViewOrchestrator.HideDialogsEvent());
    }

    /**
     * Clearing the history lets the same query be requested again; setting alpha directly hides
     * the spinner without animation, which also re-enables the keyboard search action.
     */
    private void reset() {
        previousSearches.clear();
        domainListAdapter.clear();
        paginator.reset();
        spinner.setAlpha(0);
    }

    private void showSpinner() {
        // The list fades out while the spinner fades to 0.4, each over 200 ms; hideSpinner
        // reverses both to full list and hidden spinner.
        domainList.animate().alpha(0).setDuration(200).start();
        spinner.animate().alpha(0.4f).setDuration(200).start();
    }

    private void hideSpinner() {
        domainList.animate().alpha(1).setDuration(200).start();
        spinner.animate().alpha(0f).setDuration(200).start();
    }

    /**
     * Called from outside, so paging and result handling stay off until the dialog is marked
     * focused.
     */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
