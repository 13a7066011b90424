/*
 * Wraps a CollapseCalendarView so that a ResizeManager can collapse or expand it from touch
 * gestures on this container. setTargetView must run before any draw, touch or detach event,
 * because the resize manager is only created there. Each draw of the calendar is forwarded to the
 * manager, touches on the wrapper are handed to it, and size changes it reports are pushed back as
 * calendar state. Detaching from the window recycles the manager.
 */
package com.velvonia.presentation.collapsecalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.wefika.calendar.CollapseCalendarView;
import com.wefika.calendar.manager.CalendarManager;
import com.wefika.calendar.manager.ResizeManager;

public class ToogleWrapperView extends FrameLayout implements CollapseCalendarView.OnDispatchDrawListener {

    private CollapseCalendarView calendarView;

    @NonNull
    private ResizeManager resizeManager;

    public ToogleWrapperView(Context context) {
        super(context);
    }

    public ToogleWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToogleWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers this view as the calendar's draw listener and builds a new ResizeManager for it,
     * so calling it again replaces the previous manager.
     */
    public void setTargetView(CollapseCalendarView calendarView) {
        this.calendarView = calendarView;
        this.calendarView.setOnDispatchDrawListener(this);
        this.resizeManager = new ResizeManager(this.calendarView);
        this.resizeManager.setOnSizeChangeListener(new ResizeManager.OnSizeChangeListener() {
            @Override
            public void onSizeChange(CalendarManager.State state) {
                // Keeps the calendar's state in line with the size the manager settled on after a
                // resize.
                ToogleWrapperView.this.calendarView.setState(state);
            }
        });
    }


    @Override
    public void onDispatchDraw(Canvas canvas) {
        resizeManager.onDraw();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The manager decides whether a gesture is taken from the children, so the calendar can be
        // resized by dragging anywhere inside the wrapper.
        return resizeManager.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling still runs, but its result is ignored and the manager's result decides
        // whether the event is consumed.
        super.onTouchEvent(event);
        return resizeManager.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the manager's resources when the view leaves the window.
        resizeManager.recycle();
    }
}
