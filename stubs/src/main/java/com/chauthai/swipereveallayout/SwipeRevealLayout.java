package com.chauthai.swipereveallayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout, served by no
 * registry). It holds two children: the first is the secondary view (e.g. a delete button) that
 * lies at the right edge, the second the main view on top of it. Dragging the main view to the left
 * reveals the secondary view; on release the layout opens if more than half of it shows, else it
 * closes. {@link #close(boolean)} closes it.
 */
public class SwipeRevealLayout extends ViewGroup {

    /** Told when the layout opens or closes (used by {@link ViewBinderHelper}). */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout layout, boolean open);
    }

    private final int touchSlop;
    private StateListener stateListener;
    private boolean open;
    /** Left edge of the main view: 0 when closed, minus the secondary view's width when open. */
    private int offset;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Closes the layout, sliding the main view back when {@code animation} is true. */
    public void close(boolean animation) {
        moveTo(false, animation);
    }

    void open(boolean animation) {
        moveTo(true, animation);
    }

    boolean isOpen() {
        return open;
    }

    void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    private void moveTo(boolean toOpen, boolean animation) {
        int target = toOpen ? -secondaryWidth() : 0;
        if (animator != null) {
            animator.cancel();
        }
        if (animation && getChildCount() >= 2) {
            animator = ValueAnimator.ofInt(offset, target);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        } else {
            setOffset(target);
        }
        if (open != toOpen) {
            open = toOpen;
            if (stateListener != null) {
                stateListener.onStateChanged(this, toOpen);
            }
        }
    }

    private int secondaryWidth() {
        return getChildCount() >= 2 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    private void setOffset(int newOffset) {
        offset = Math.max(-secondaryWidth(), Math.min(0, newOffset));
        if (getChildCount() >= 2) {
            View main = getChildAt(1);
            main.offsetLeftAndRight(getPaddingLeft() + offset - main.getLeft());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        if (getChildCount() >= 1) {
            View secondary = getChildAt(0);
            secondary.layout(right - secondary.getMeasuredWidth(), top, right, top + secondary.getMeasuredHeight());
        }
        if (getChildCount() >= 2) {
            View main = getChildAt(1);
            int left = getPaddingLeft();
            main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
            offset = open ? -secondaryWidth() : 0;
            setOffset(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    private void track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    setOffset(downOffset + (int) dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveTo(offset < -secondaryWidth() / 2, true);
                }
                dragging = false;
                break;
            default:
                break;
        }
    }
}
