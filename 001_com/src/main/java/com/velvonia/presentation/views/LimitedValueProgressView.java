/*
 * Draws a horizontal progress bar with an optional limit using child views sized by layout params,
 * not by canvas drawing. A track FrameLayout stacks a background view, a secondary view and a
 * primary view, and an indicator image plus an optional description view sit above it. The setters
 * only store values. Widths and margins are recomputed in onAttachedToWindow and in onMeasure,
 * where each value is converted to pixels as trackWidth * value / max. When the value passes a
 * non-negative limit, the primary bar stops at the limit, the secondary bar grows to the value
 * with the red drawable, and the indicator stays at the limit.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;

/**
 * Progress view made of three stacked bars plus an indicator: <br>
 * - Primary progress: the current value, drawn with a solid background up to the value, or up to
 * the limit when the value is over the limit<br>
 * - Secondary progress: drawn up to the limit, or in red up to the value when the value is over
 * the limit<br>
 * - Transparent background bar<br><br>
 * Here is a map of layer used:<br><br>
 * - indicator<br>|- indicator description<br>|- primaryProgress<br>|- secondaryProgress<br>|-
 * transparent gray background<br> <br>
 * all produced with a FrameLayout<br>
 */

public class LimitedValueProgressView extends FrameLayout {

    private ImageView indicatorView;
    private View primaryProgressView;
    private View secondaryProgressView;
    private View transparentView;
    private int primaryProgress;
    private int max = 100;
    /**
     * Bar height in pixels, used for the track and for every bar's layout params, and as the
     * description's top offset.
     */
    private int barHeight = 70;
    /**
     * -1 equals LayoutParams.MATCH_PARENT, so the background bar fills the track width.
     */
    private int transparentWidth = -1;
    private View indicatorDescriptionView;
    private Drawable transparentDrawable;
    private Drawable redBorderedDrawable;
    private Object transparentBorderedDrawable;
    private Drawable yellowBorderedDrawable;
    private Drawable indicatorDrawable;
    private FrameLayout trackLayout;
    /**
     * -1 means no limit: isOverLimit is then false and the secondary bar gets width 0.
     */
    private int limit = -1;
    private int measuredHeight;
    private int measuredWidth;

    public LimitedValueProgressView(Context ctx) {
        super(ctx);
        init();
    }

    public LimitedValueProgressView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init();
    }

    public LimitedValueProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * removeAllViews makes the child list start empty whichever constructor ran.
     */
    private void init() {
        LogUtils.logInfo("CALLBACK", "init: " + getTag());
        removeAllViews();
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, barHeight);

        trackLayout = new FrameLayout(getContext());
        transparentView = new View(getContext());
        primaryProgressView = new View(getContext());
        secondaryProgressView = new View(getContext());

        barParams.gravity = Gravity.TOP;

        addView(trackLayout, barParams);

        // Children draw in the order they are added, so the primary bar sits above the secondary
        // bar, which sits above the background.
        trackLayout.addView(transparentView);
        trackLayout.addView(secondaryProgressView);
        trackLayout.addView(primaryProgressView);

        indicatorView = new ImageView(getContext());
        // Added after the track so the indicator draws over the bars.
        addView(indicatorView);

    }

    /**
     * Stores the value only; the bars change at the next measure pass or window attach.
     */
    public void setValue(int value) {
        this.primaryProgress = value;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setLimit(int mLimit) {
        this.limit = mLimit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass measures the track so valueToWidth has a real width to scale against.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.logInfo("CALLBACK", "onMeasure: " + getTag());

        measuredWidth = trackLayout.getMeasuredWidth();
        measuredHeight = trackLayout.getMeasuredHeight();

        updateTransparentProgress();
        updateSecondaryProgress();
        updatePrimaryProgress();
        updateIndicator();

        // Measure again so the children use the layout params set above in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logInfo("CALLBACK", "onAttachedToWindow: " + getTag());
        // Before the first measure the track width is 0, so every bar gets width 0 here until
        // onMeasure recomputes them.
        updateTransparentProgress();
        updateSecondaryProgress();
        updatePrimaryProgress();
        updateIndicator();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtils.logInfo("CALLBACK", "onLayout");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.logInfo("CALLBACK", "onDraw");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtils.logInfo("CALLBACK", "onFinishInflate");
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.logInfo("CALLBACK", "onVisibilityChanged");
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        LogUtils.logInfo("CALLBACK", "onViewAdded");
    }

    public boolean isOverLimit() {
        // With limit 50, a value of 60 is over the limit and a value of 50 is not.
        return limit >=0 && primaryProgress > limit;
    }

    private void updateTransparentProgress() {
        Drawable background = getTransparentDrawable();
        FrameLayout.LayoutParams progressParams =
                new FrameLayout.LayoutParams(transparentWidth, barHeight);
        applyLayoutParams(transparentView, progressParams);
        transparentView.setBackground(background);
    }

    /**
     * Example with track 300px and max 100: limit 50 and value 60 give a red bar 180px wide; limit
     * 50 and value 30 give a bordered bar 150px wide marking where the limit is.
     */
    private void updateSecondaryProgress() {

        int progressSize;
        Drawable backgroundDrawable;

        if (isOverLimit()) {
            progressSize = valueToWidth(primaryProgress);
            backgroundDrawable = getRedBorderedDrawable();
        } else {
            progressSize = limit >= 0 ? valueToWidth(limit) : 0;
            backgroundDrawable = getTransparentBorderedDrawable();
        }

        FrameLayout.LayoutParams progressParams =
                new FrameLayout.LayoutParams(progressSize, barHeight);

        applyLayoutParams(secondaryProgressView, progressParams);
        secondaryProgressView.setBackground(backgroundDrawable);

        LogUtils.logInfo("CALLBACK",
                "drawSecondaryProgress: " + progressSize + " TAG: " + getTag() + " mLimit: "
                        + limit);
    }

    /**
     * The yellow bar is capped at the limit: with track 300px, max 100, limit 50 and value 60 it
     * is 150px wide, and with value 30 it is 90px.
     */
    private void updatePrimaryProgress() {

        Drawable background = getYellowBorderedDrawable();
        int progressSize = 0;
        if (isOverLimit()) {
            progressSize = valueToWidth(limit);
        } else {
            progressSize = valueToWidth(primaryProgress);
        }

        FrameLayout.LayoutParams progressParams =
                new FrameLayout.LayoutParams(progressSize, barHeight);

        applyLayoutParams(primaryProgressView, progressParams);
        primaryProgressView.setBackground(background);

        LogUtils.logInfo("CALLBACK",
                "drawPrimaryProgress: " + progressSize + " TAG: " + getTag()
                        + " mPrimaryProgressValue: " + primaryProgress);
    }

    /**
     * The indicator's left edge sits at the end of the primary bar, so it follows the same limit
     * cap.
     */
    private void updateIndicator() {
        if (indicatorDrawable == null)
            indicatorDrawable = getDefaultIndicatorDrawable();

        FrameLayout.LayoutParams indicatorParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        indicatorParams.gravity = Gravity.TOP;

        int indicatorLeftMargin;

        if (isOverLimit()) {
            indicatorLeftMargin = valueToWidth(limit);
        } else {
            indicatorLeftMargin = valueToWidth(primaryProgress);
        }
        indicatorParams.leftMargin = indicatorLeftMargin;

        indicatorView.setImageDrawable(indicatorDrawable);
        applyLayoutParams(indicatorView, indicatorParams);

        if (indicatorDescriptionView != null) {
            updateIndicatorDescription(indicatorLeftMargin);
        }
    }

    private void updateIndicatorDescription(int indicatorLeftMargin) {
        // 7dp becomes 14px at a display density of 2.
        int padding = dpToPx(7);
        int indicatorDescriptionVerticalSpace = dpToPx(7);

        FrameLayout.LayoutParams
                indicatorDescriptionViewParams =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Relies on the description's measured width from the first super.onMeasure pass. Example
        // at 14px padding and a 100px-wide description: margin 90 is under 128, so it goes right
        // at 104; margin 200 puts it on the left at 200 - 14 - 100 = 86.
        if (computeDescriptionSide(indicatorLeftMargin, padding) == 0) {
            indicatorDescriptionViewParams.leftMargin = indicatorLeftMargin + padding;
        } else {
            indicatorDescriptionViewParams.leftMargin =
                    indicatorLeftMargin - padding - indicatorDescriptionView.getMeasuredWidth();
        }
        // Puts the description below the bar with a 7dp gap.
        indicatorDescriptionViewParams.topMargin =
                barHeight + indicatorDescriptionVerticalSpace;
        applyLayoutParams(indicatorDescriptionView, indicatorDescriptionViewParams);
    }

    // 0: description goes right of the indicator, 1: it fits on the left
    private int computeDescriptionSide(int indicatorLeftMargin, int indicatorDescriptionPadding) {
        // The left side is chosen only when the description width plus padding on both sides fits
        // within the indicator's margin.
        return indicatorDescriptionView.getMeasuredWidth() + (indicatorDescriptionPadding * 2)
                > indicatorLeftMargin ? 0 : 1;
    }

    private int valueToWidth(int value) {
        // Multiplies before dividing so integer division loses less: width 300, max 100, value 40
        // gives 120. A max of 0 gives 0 instead of dividing by zero.
        return max != 0 ? (trackLayout.getMeasuredWidth() * value) / max : 0;
    }

    //HELPERS
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * setLayoutParams requests a new layout, so identical params are skipped; otherwise each
     * onMeasure would schedule another layout.
     */
    private static void applyLayoutParams(View view, FrameLayout.LayoutParams params) {
        ViewGroup.LayoutParams current = view.getLayoutParams();
        if (current instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams old = (FrameLayout.LayoutParams) current;
            if (old.width == params.width && old.height == params.height
                    && old.gravity == params.gravity && old.leftMargin == params.leftMargin
                    && old.topMargin == params.topMargin) {
                return;
            }
        }
        view.setLayoutParams(params);
    }

    /**
     * Changes the track's existing params in place and requests no layout; the bars pick up the
     * new height at their next update.
     */
    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
        ((FrameLayout.LayoutParams)trackLayout.getLayoutParams()).height = this.barHeight;
    }

    public void setIndicatorDescriptionView(View indicatorDescriptionView) {
        // Added last, so it draws above the indicator; it is placed only when updateIndicator
        // runs.
        this.indicatorDescriptionView = indicatorDescriptionView;
        addView(indicatorDescriptionView);
    }

    /**
     * NOTE: the indicator is laid out with WRAP_CONTENT LayoutParams
     */
    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        // Applied at the next updateIndicator; while no drawable is set there, a black 70 by 70
        // pixel square is used instead.
        this.indicatorDrawable = indicatorDrawable;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        // Sets the vertical padding to 0, and setVerticalPadding likewise sets the horizontal
        // padding to 0, so the two calls do not combine.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    public void setVerticalPadding(int verticalPadding) {
        setPadding(0, verticalPadding, 0, verticalPadding);
    }

    private Drawable getDefaultIndicatorDrawable() {
        Drawable shape = new ShapeDrawable(new RectShape());
        ((ShapeDrawable) (shape)).getPaint().setColor(Color.BLACK);
        ((ShapeDrawable) (shape)).getPaint().setStyle(Paint.Style.FILL);
        ((ShapeDrawable) (shape)).setIntrinsicHeight(70);
        ((ShapeDrawable) (shape)).setIntrinsicWidth(70);
        return shape;
    }

    private Drawable getRedBorderedDrawable() {
        // When the field is null, the drawable is loaded from resources again on each call.
        return redBorderedDrawable == null ? getContext().getResources().getDrawable(
                R.drawable.shape_red_progress_backround) : redBorderedDrawable;
    }

    private Drawable getTransparentDrawable() {
        return transparentDrawable == null ? getContext().getResources().getDrawable(
                R.drawable.shape_transparent_progress_backround) : transparentDrawable;
    }

    private Drawable getTransparentBorderedDrawable() {
        return transparentBorderedDrawable == null ? getContext().getResources().getDrawable(
                R.drawable.shape_transparent_bordered_progress_backround) : transparentDrawable;
    }

    private Drawable getYellowBorderedDrawable() {
        return
                yellowBorderedDrawable == null ? getContext().getResources().getDrawable(
                        R.drawable.shape_yellow_progress) : yellowBorderedDrawable;
    }

    public interface ValueFormatter {

    }
}
