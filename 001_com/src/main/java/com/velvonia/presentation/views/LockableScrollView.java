/*
 * Adds a scrolling lock to ScrollView: while scrolling is disabled it neither intercepts touches
 * from its children nor starts a gesture of its own, and with the lock off it behaves like a plain
 * ScrollView.
 */
package com.velvonia.presentation.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LockableScrollView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Ignore the gesture while scrolling is disabled
            if (scrollingEnabled) {
                return super.onTouchEvent(ev);
            }
            // This is reached only when scrolling is disabled, so it returns false. Android then
            // stops sending the rest of that gesture to this view, which is why only ACTION_DOWN
            // needs checking.
            return scrollingEnabled;

        default:
            return super.onTouchEvent(ev);
        }
    }

    // Don't intercept touches while scrolling is disabled
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollingEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
