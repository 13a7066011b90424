/*
 * Holds paging state for incremental loading: a busy flag, whether more pages remain, the current
 * page and a total.
 */
package com.velvonia.presentation.utils.search;

public class PageData {

    public boolean loading;
    public boolean hasNext = true;
    public int page;
    public int total;

    /**
     * Goes back to page zero and allows loading again, but leaves total unchanged.
     */
    public void reset() {
        loading = false;
        page = 0;
        hasNext = true;
    }
}
