package com.velvonia.presentation.views;

// SKELETON-I12
public abstract class InfiniteScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {}
