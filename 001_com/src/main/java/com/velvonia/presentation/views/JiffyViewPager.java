/*
 * ViewPager whose swiping can be switched off: with swipeable false it neither intercepts nor
 * handles touches, so its children still receive them while pages change only from code.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JiffyViewPager extends ViewPager
{
    private boolean swipeable = true;

    public JiffyViewPager(Context context)
    {
        super(context);
    }

    public JiffyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setSwipeable(final boolean swipeable)
    {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return swipeable ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return swipeable ? super.onTouchEvent(event) : false;
    }
}
