package com.garmerix.opsbuyer;

import android.widget.AbsListView;

/**
 * Calls onLoadMore with the next page when the list is scrolled to within visibleThreshold items
 * of its end.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private int startingPageIndex = 0;

    public EndlessScrollListener() {
    }

    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startingPageIndex = startPage;
        this.currentPage = startPage;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A smaller total means the list was cleared or replaced, so paging restarts at the
        // starting page. An empty list stays in the loading state until items arrive.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        // Growth of the total while loading marks the requested page as arrived, which advances
        // currentPage.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // With threshold 5, first visible item 10, 8 visible items and 23 in total, 10 + 8 + 5 >=
        // 23, so page currentPage + 1 is requested.
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** Loads the given page; returns true while that load is under way. */
    public abstract boolean onLoadMore(int page, int totalItemsCount);
}
