/*
 * Animates a view's layout height between two values frame by frame, and can make the view
 * invisible at the end; set every field before the animation starts.
 */
package com.velvonia.presentation.views.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightTransitionAnimation extends Animation {
    int fromHeight, toHeight;
    View target;
    boolean hideOnEnd;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            target.getLayoutParams().height = toHeight;
            target.requestLayout();
            if (hideOnEnd) {
                target.setVisibility(View.INVISIBLE);
            }
        } else {
            // Linear step truncated to int: from 200 to 50 at t = 0.5 gives 200 - 75 = 125.
            target.getLayoutParams().height = fromHeight - (int) ((fromHeight - toHeight) * interpolatedTime);
            target.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
