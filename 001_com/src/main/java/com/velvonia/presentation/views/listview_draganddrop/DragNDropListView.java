package com.velvonia.presentation.views.listview_draganddrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A list whose rows the user reorders by dragging them by their handle (the view with the
 * adapter's {@link DragNDropAdapter#getDragHandleId()}). While a row is dragged it is shown faded;
 * where it is dropped the adapter and the listener are told the move.
 */
public class DragNDropListView extends ListView {

    private static final float DRAGGED_ALPHA = 0.5f;

    private DragNDropAdapter dragNDropAdapter;
    private OnItemDragNDropListener onItemDragNDropListener;
    private boolean draggingEnabled;
    private boolean dragging;
    private int startPosition = INVALID_POSITION;
    private View draggedView;

    public DragNDropListView(Context context) {
        super(context);
    }

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragNDropListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragNDropAdapter(DragNDropAdapter adapter) {
        this.dragNDropAdapter = adapter;
        setAdapter(adapter);
    }

    public void setDraggingEnabled(boolean draggingEnabled) {
        this.draggingEnabled = draggingEnabled;
    }

    public void setOnItemDragNDropListener(OnItemDragNDropListener listener) {
        this.onItemDragNDropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(event)) {
                return true;
            }
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                drop(pointToPosition((int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_CANCEL:
                drop(startPosition);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Starts dragging when the touch is on a row's handle.
     */
    private boolean startDrag(MotionEvent event) {
        if (!draggingEnabled || dragNDropAdapter == null || dragging) {
            return false;
        }
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        if (position == INVALID_POSITION) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(dragNDropAdapter.getDragHandleId());
        if (handle == null) {
            return false;
        }
        Rect hit = new Rect();
        handle.getHitRect(hit);
        offsetToRow(handle, row, hit);
        if (!hit.contains((int) event.getX() - row.getLeft(), (int) event.getY() - row.getTop())) {
            return false;
        }
        dragging = true;
        startPosition = position;
        draggedView = row;
        draggedView.setAlpha(DRAGGED_ALPHA);
        return true;
    }

    /** Moves the handle's hit rectangle from its parent's coordinates to the row's. */
    private static void offsetToRow(View handle, View row, Rect hit) {
        Object parent = handle.getParent();
        while (parent instanceof View && parent != row) {
            View view = (View) parent;
            hit.offset(view.getLeft(), view.getTop());
            parent = view.getParent();
        }
    }

    private void drop(int endPosition) {
        dragging = false;
        if (draggedView != null) {
            draggedView.setAlpha(1f);
        }
        if (endPosition == INVALID_POSITION) {
            endPosition = startPosition;
        }
        long id = dragNDropAdapter.getItemId(startPosition);
        if (endPosition != startPosition) {
            dragNDropAdapter.onItemMoved(this, draggedView, startPosition, endPosition, id);
            if (onItemDragNDropListener != null) {
                onItemDragNDropListener.onItemMoved(this, draggedView, startPosition, endPosition, id);
            }
        }
        dragNDropAdapter.onItemDropped(this, draggedView, endPosition, id);
        if (onItemDragNDropListener != null) {
            onItemDragNDropListener.onItemDropped(this, draggedView, endPosition, id);
        }
        if (dragNDropAdapter instanceof BaseAdapter) {
            ((BaseAdapter) dragNDropAdapter).notifyDataSetChanged();
        }
        draggedView = null;
        startPosition = INVALID_POSITION;
    }

    /**
     * Told when a dragged row is moved to another position and when it is let go.
     */
    public interface OnItemDragNDropListener {
        void onItemDropped(DragNDropListView parent, View view, int position, long id);

        void onItemMoved(DragNDropListView parent, View view, int startPosition, int endPosition, long id);
    }
}
