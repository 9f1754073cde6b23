/*
 * Asks a callback for more list items as the user scrolls a list with a linear layout. Each scroll
 * event compares the last visible position with a threshold that grows by twenty for each page
 * requested. Nothing is requested until setHasNextPage(true) is called, because the flag starts
 * false. reset() goes back to page one but leaves the flag as it is.
 */
package com.lorroza.android.coverpages.ui.helpers.pagination;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerPaginationScrollListener extends RecyclerView.OnScrollListener {

    private static final int TRIGGER_INDEX = 20;

    private final LinearLayoutManager layoutManager;
    private final NextPageGetter nextPageGetter;
    private int currentPage = 1;
    private boolean hasNextPage;

    public RecyclerPaginationScrollListener(LinearLayoutManager layoutManager, NextPageGetter nextPageGetter) {
        this.layoutManager = layoutManager;
        this.nextPageGetter = nextPageGetter;
    }

    public void reset() {
        currentPage = 1;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (hasNextPage) {
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            // With currentPage 1 the threshold is 0, so any last visible position above 0 requests
            // offset 20 and moves to page 2, whose threshold is 20.
            int threshHold = (currentPage * TRIGGER_INDEX) - TRIGGER_INDEX;
            if (lastVisible > threshHold) {
                pullNextPage();
            }
        }
    }

    private void pullNextPage() {
        nextPageGetter.nextPage(currentPage * TRIGGER_INDEX);
        currentPage++;
    }

    public interface NextPageGetter {
        void nextPage(int nextPageOffset);
    }
}
