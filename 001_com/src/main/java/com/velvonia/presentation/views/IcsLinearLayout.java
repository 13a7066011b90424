package com.velvonia.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The LinearLayout that LinearListView builds on. It keeps the divider's thickness along each axis
 * (dividerHeight between the rows of a vertical list, dividerWidth between the items of a
 * horizontal one) and draws the layout's divider drawable that thick before each shown child but
 * the first.
 */
public class IcsLinearLayout extends LinearLayout {

    protected int dividerWidth;
    protected int dividerHeight;

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Drawable divider = getDividerDrawable();
        if (divider == null) {
            return;
        }
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!first) {
                if (getOrientation() == VERTICAL) {
                    divider.setBounds(getPaddingLeft(), child.getTop() - dividerHeight, getWidth() - getPaddingRight(), child.getTop());
                } else {
                    divider.setBounds(child.getLeft() - dividerWidth, getPaddingTop(), child.getLeft(), getHeight() - getPaddingBottom());
                }
                divider.draw(canvas);
            }
            first = false;
        }
    }
}
