/*
 * Draws a progress bar as a LinearLayout with a single child view. The layout's weightSum holds
 * the maximum and the child's weight holds the current value, so the child fills current/max of
 * the length along the orientation; for example, max 100 and value 25 fill a quarter. Attributes
 * supply the max (default 100), the value (default 0) and an optional color or drawable for the
 * child's background. loadAttributes creates the child before it calls any setter.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velvonia.R;

public class PercentageIndicatorView extends LinearLayout {
    private int maxValue;
    private int currentValue;
    private int progressColor;
    private Drawable progressDrawable;

    private View progressView;

    /**
     * Skips loadAttributes, so progressView stays null and the value and color setters need an
     * instance built with one of the attribute constructors.
     */
    public PercentageIndicatorView(Context context) {
        super(context);
    }

    public PercentageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public PercentageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    protected void loadAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentageIndicatorView);

        maxValue = a.getInt(R.styleable.PercentageIndicatorView_indicatorMax, 100);
        currentValue = a.getInt(R.styleable.PercentageIndicatorView_indicatorValue, 0);

        final int progressColorId = a.getResourceId(R.styleable.PercentageIndicatorView_indicatorColor, 0);
        // getResourceId returns the 0 default when the attribute is absent, so a color is looked
        // up only for a real resource.
        if (progressColorId > 0) {
            progressColor = getResources().getColor(progressColorId);
        }

        final int progressDrawableId = a.getResourceId(R.styleable.PercentageIndicatorView_indicatorDrawable, 0);
        if (progressDrawableId > 0) {
            progressDrawable = getResources().getDrawable(progressDrawableId);
        }

        a.recycle();

        addProgressView(getContext());

        // The color is applied before the drawable, so when both are given the drawable replaces
        // the color background.
        if (progressColor != 0) {
            setProgressColor(progressColor);
        }

        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }

        // The max is set before the value because setCurrentValue clamps against maxValue.
        setMaxValue(maxValue);
        setCurrentValue(currentValue);
    }

    private void addProgressView(Context context) {
        progressView = new View(context);
        addView(progressView);

        LayoutParams lp = (LayoutParams) progressView.getLayoutParams();
        // Orientation is read once, after the superclass constructor has applied the XML
        // attributes. Only the axis along the orientation gets size 0, so the weight alone sizes
        // it.
        if (getOrientation() == LinearLayout.VERTICAL) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = 0;
        } else {
            lp.width = 0;
            lp.height = LayoutParams.MATCH_PARENT;
        }

        progressView.setLayoutParams(lp);
    }

    /**
     * Does not re-clamp the child's weight; call setCurrentValue afterwards when the new max is
     * below the current value.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setWeightSum(this.maxValue);
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        LayoutParams lp = (LayoutParams) progressView.getLayoutParams();
        // Values above the maximum are capped; for example, 150 with max 100 gives weight 100, a
        // full bar.
        lp.weight = Math.min(maxValue, this.currentValue);
        progressView.setLayoutParams(lp);
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        progressView.setBackgroundColor(progressColor);
    }

    public void setProgressDrawable(Drawable drawable) {
        this.progressDrawable = drawable;
        progressView.setBackground(progressDrawable);
    }
}
