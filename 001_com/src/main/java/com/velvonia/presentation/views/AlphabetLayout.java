/*
 * Turns touches on a row or column of letter children into letter callbacks. Each touch event is
 * hit-tested against every child's bounds, and a matching child's tag is reported as the letter
 * along with the touch's y coordinate. Down and move events report a touch; any other action, such
 * as up or cancel, reports a release. The layout consumes every event, so its children never
 * receive touches themselves.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class AlphabetLayout extends LinearLayout {

    public AlphabetLayout(Context context) {
        super(context);
    }

    public AlphabetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private OnLetterTouchedListener listener;

    public interface OnLetterTouchedListener {
        void onLetterTouched(String letter, int yOffset);
        void onLetterReleased(String letter, int yOffset);
    }

    public void setOnLetterTouchedListener(OnLetterTouchedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Event coordinates are relative to this layout, the same space as the child bounds
        // compared below.
        int evX = Math.round(ev.getX());
        int evY = Math.round(ev.getY());

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Strict comparisons, so a touch exactly on a child's edge matches no child and no
            // callback fires.
            if(evX > child.getLeft() && evX < child.getRight())   {
                if(evY > child.getTop() && evY < child.getBottom()) {
                    if(listener != null) {
                        if(ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
                            // Each letter child needs a non-null tag, since its string form is the
                            // reported letter.
                            listener.onLetterTouched(child.getTag().toString(), evY);
                        } else {
                            listener.onLetterReleased(child.getTag().toString(), evY);
                        }
                    }
                }
            }
        }

        // return true will block ev to children
        return true;
    }
}
