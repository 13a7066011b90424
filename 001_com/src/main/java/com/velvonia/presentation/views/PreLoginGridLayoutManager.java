package com.velvonia.presentation.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Questo custom LayoutManager per la grid del layout PreLogin disabilita lo scrolling verticale.
 */
public class PreLoginGridLayoutManager extends GridLayoutManager {


    public PreLoginGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returning false blocks vertical scrolling, so rows beyond the visible area cannot be reached
     * by scrolling.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
