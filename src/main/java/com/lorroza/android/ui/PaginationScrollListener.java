/*
 * Scroll listener that asks for the next page once, when the visible range nears the end of the
 * list, and forwards every scroll callback to an optional extra listener. The done flag is never
 * reset after it fires, so each further page needs a new listener.
 */
package com.lorroza.android.ui;

import android.widget.AbsListView;

public class PaginationScrollListener implements AbsListView.OnScrollListener {

    public interface NextPageGetter {
        void nextPage();
    }

    /**
     * Item count used both as a minimum scroll depth and as the distance from the end that
     * triggers loading.
     */
    private final int triggerIndex;
    private final NextPageGetter nextPageGetter;
    private final AbsListView.OnScrollListener extraListener;
    private boolean done;

    public PaginationScrollListener(final int triggerIndex, final NextPageGetter nextPageGetter) {
        this(triggerIndex, nextPageGetter, null);
    }

    public PaginationScrollListener(
            final int triggerIndex,
            final NextPageGetter nextPageGetter,
            final AbsListView.OnScrollListener extraListener
    ) {
        this.triggerIndex = triggerIndex;
        this.nextPageGetter = nextPageGetter;
        this.extraListener = extraListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (extraListener != null) {
            extraListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (extraListener != null) {
            extraListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (!done) {
            // This is one past the index of the last visible item.
            int lastVisibleItem = firstVisibleItem + visibleItemCount;
            if (lastVisibleItem >= triggerIndex) {
                int shouldGetNextPageAfter = totalItemCount - triggerIndex;
                // Example: triggerIndex 5 and 20 items. Showing 12–15 gives 16, which is greater
                // than 15, so it fires; showing 10–13 gives 14, so it waits. A list of 3 items
                // never reaches 5 and so never fires.
                if (lastVisibleItem > shouldGetNextPageAfter) {
                    nextPageGetter.nextPage();
                    // Set right after requesting, so the many onScroll calls during loading do not
                    // request the page again.
                    done = true;
                }
            }
        }
    }
}
