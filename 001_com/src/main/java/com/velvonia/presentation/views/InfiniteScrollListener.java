package com.velvonia.presentation.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of a paged list: when the user scrolls down to within the given number of rows
 * from the end, it asks for the next page with {@link #onLoadMore(int)}. It asks once for each
 * length of the list, so a page that is still loading is not asked for again; the caller keeps
 * its own loading flag as well.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    private final int visibleThreshold;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int requestedAtCount = -1;

    public InfiniteScrollListener(int visibleThreshold, LinearLayoutManager layoutManager) {
        this.visibleThreshold = visibleThreshold;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0 || layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (itemCount != requestedAtCount && lastVisible + visibleThreshold >= itemCount) {
            requestedAtCount = itemCount;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    /**
     * The user has reached the end of the list: load the next page (counted from 1).
     */
    public abstract void onLoadMore(int page);
}
