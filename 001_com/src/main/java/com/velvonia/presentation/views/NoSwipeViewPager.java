package com.velvonia.presentation.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSwipeViewPager extends ViewPager {

    // true if scrolling should be enabled, false if it should be disabled
    private boolean enabled = true;

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignore touches while paging is disabled
        return enabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Don't intercept touches while paging is disabled
        return enabled && super.onInterceptTouchEvent(event);
    }

    /**
     * Takes effect from the next touch event; page changes made in code, such as setCurrentItem,
     * are not blocked.
     */
    public void setPagingEnabled(boolean b) {
        enabled = b;
    }
}
