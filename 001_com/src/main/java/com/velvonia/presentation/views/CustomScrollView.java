/*
 * A ScrollView whose scrolling can be switched off and on at runtime; every constructor starts it
 * enabled.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView
{
    /**
     * Read on every touch event, so a change takes effect with the next event.
     */
    private boolean scrollingEnabled;

    public CustomScrollView(Context context)
    {
        super(context);
        this.scrollingEnabled = true;
    }

    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.scrollingEnabled = true;
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.scrollingEnabled = true;
    }

    public boolean isScrollingEnabled()
    {
        return this.scrollingEnabled;
    }

    public void setEnableScrolling(boolean enabled)
    {
        this.scrollingEnabled = enabled;
    }

    /**
     * When disabled, returning false never takes the gesture away, so child views keep receiving
     * all touches.
     */
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return isScrollingEnabled() ? super.onInterceptTouchEvent(event) : false;
    }

    /**
     * When disabled, touches reaching the scroll view itself are not consumed, so nothing scrolls
     * and the event is passed back up to the parent.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        return isScrollingEnabled() ? super.onTouchEvent(event) : false;
    }
}
