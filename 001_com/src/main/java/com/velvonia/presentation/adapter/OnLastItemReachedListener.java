package com.velvonia.presentation.adapter;

/**
 * Callback that receives the page size and current page when a list's last item is reached.
 */
public interface OnLastItemReachedListener {

    void onLastItemReached(long pageSize, long currentPage);
}
