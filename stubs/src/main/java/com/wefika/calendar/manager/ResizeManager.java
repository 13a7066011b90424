package com.wefika.calendar.manager;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.wefika.calendar.CollapseCalendarView;

/**
 * Stand-in for the collapse calendar's ResizeManager (com.wefika:calendar, served by no registry):
 * turns vertical drags over the calendar into collapsing and expanding. A drag upwards on a month
 * asks for the week state, a drag downwards on a week for the month state; the listener applies it
 * on release.
 */
public class ResizeManager {

    /** Told which state the calendar is to take. */
    public interface OnSizeChangeListener {
        void onSizeChange(CalendarManager.State state);
    }

    private final CollapseCalendarView calendarView;
    private final int touchSlop;
    private OnSizeChangeListener listener;
    private float downY;
    private float downX;
    private boolean dragging;

    public ResizeManager(CollapseCalendarView calendarView) {
        this.calendarView = calendarView;
        this.touchSlop = ViewConfiguration.get(calendarView.getContext()).getScaledTouchSlop();
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.listener = listener;
    }

    /** From onInterceptTouchEvent: answers whether a vertical drag has begun, so the events are taken. */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /** From onTouchEvent: on release after a drag, asks for the state the drag points to. */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            onInterceptTouchEvent(event);
            return true;
        }
        if (action == MotionEvent.ACTION_UP && dragging && calendarView.getManager() != null) {
            CalendarManager.State state = calendarView.getManager().getState();
            float dy = event.getY() - downY;
            if (dy < 0 && state == CalendarManager.State.MONTH && listener != null) {
                listener.onSizeChange(CalendarManager.State.WEEK);
            } else if (dy > 0 && state == CalendarManager.State.WEEK && listener != null) {
                listener.onSizeChange(CalendarManager.State.MONTH);
            }
        }
        dragging = false;
        return true;
    }

    /**
     * From the calendar's drawing: the resize has no running animation to advance, since the new
     * state is applied at once on release.
     */
    public void onDraw() {
    }

    /** From onDetachedFromWindow: drops any drag under way. */
    public void recycle() {
        dragging = false;
    }
}
