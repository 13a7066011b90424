/*
 * A RecyclerView decoration that draws a Drawable between the items of a LinearLayoutManager list.
 * getItemOffsets reserves space before each item, above it in vertical lists and to its left in
 * horizontal ones, equal to the drawable's intrinsic size. onDrawOver paints the drawable into
 * that space. Both skip adapter position 0 unless includeFirst is set, and both add a divider
 * after the last adapter item when includeLast is set. The orientation is read once from the
 * layout manager and cached, and any other layout manager makes the lookup throw
 * IllegalStateException.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /**
     * When true, item 0 also gets a divider before it.
     */
    private boolean includeFirst = false;
    /**
     * When true, the final adapter item also gets a divider after it.
     */
    private boolean includeLast = false;
    /**
     * Stays -1 until the first lookup and is then cached. A later change to the layout manager's
     * orientation is not picked up.
     */
    int orientation = -1;

    public DividerItemDecoration(Context context, final int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    public DividerItemDecoration(Context context, final int resId, boolean includeFirst, boolean includeLast) {
        this(context, resId);
        this.includeFirst = includeFirst;
        this.includeLast = includeLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (divider != null) {
            int position = parent.getChildAdapterPosition(view);

            // A view with NO_POSITION, such as one being removed, gets no offset.
            if (position != RecyclerView.NO_POSITION && (position != 0 || includeFirst)) {

                if (orientation == -1) {
                    getOrientation(parent);
                }

                if (orientation == LinearLayoutManager.VERTICAL) {
                    outRect.top = divider.getIntrinsicHeight();

                    // With 5 items and includeLast, position 4 gets space both before and after
                    // it.
                    if (includeLast && position == state.getItemCount() - 1) {
                        outRect.bottom = outRect.top;
                    }
                } else {
                    outRect.left = divider.getIntrinsicWidth();

                    if (includeLast && position == state.getItemCount() - 1) {
                        outRect.right = outRect.left;
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDrawOver(c, parent, state);
            return;
        }

        // Uses the cached orientation, or looks it up, which also fills the cache.
        int orientation = this.orientation != -1 ? this.orientation : getOrientation(parent);
        int childCount = parent.getChildCount();
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        int size;

        // In vertical lists a divider spans the parent's width minus its padding. In horizontal
        // lists it spans the height minus padding.
        if (orientation == LinearLayoutManager.VERTICAL) {
            size = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else { //horizontal
            size = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // Without includeFirst this skips the child at adapter position 0.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!includeFirst && parent.getChildAdapterPosition(child) == 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider sits just outside the child's margin. A child top of 100, a
                // topMargin of 8 and a size of 2 give bounds from 90 to 92.
                top = child.getTop() - params.topMargin - size;
                bottom = top + size;
            } else { //horizontal
                left = child.getLeft() - params.leftMargin - size;
                right = left + size;
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        //if draw last
        if (includeLast && childCount > 0) {
            View child = parent.getChildAt(childCount - 1);

            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                if (orientation == LinearLayoutManager.VERTICAL) {
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + size;
                } else { // horizontal
                    left = child.getRight() + params.rightMargin;
                    right = left + size;
                }

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Caches the LinearLayoutManager orientation on first use and throws for any other layout
     * manager.
     */
    private int getOrientation(RecyclerView parent) {
        if (orientation == -1) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            } else {
                throw new IllegalStateException(
                        "DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
        }

        return orientation;
    }

}
