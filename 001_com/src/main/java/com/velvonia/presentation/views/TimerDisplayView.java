package com.velvonia.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;

/**
 * Circular dial that draws a filled progress wedge over a background disc, with an inner circle
 * and a minutes label.
 */
public class TimerDisplayView extends CircleDisplay {

    private final float strokeWidth = 5;
    private final float touchMargin = 20;

    private Paint backgroundPaint;
    private Paint labelPaint;
    private Paint arcPaint;
    private RectF arcBounds;

    /**
     * Static, so a change applies to every instance.
     */
    public static float maxTimerValue = 66f;

    public TimerDisplayView(Context context) {
        super(context);

        initPaints();
    }

    public TimerDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    public TimerDisplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaints();
    }

    /**
     * Initialize the paints for text, background and selection.
     */
    private void initPaints() {
        // initialize the Paint for the background
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(),R.color.gray_main_CCCCCC));

        // initialize the Paint for the label text
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_main_6F6F6F));
        labelPaint.setTextSize(CircleDisplay.Utils.dpToPx(getResources(), 15f));

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(ContextCompat.getColor(getContext(),R.color.white_main_FFFFFF));
    }

    /**
     * Draws the label near the top of the ring.
     */
    public void drawLabel(Canvas canvas, float selectedValue) {
        // the label is centered horizontally
        float x = getWidth() / 2;
            /*
             * Not centered vertically; put the label in the upper part of the
             * drawable area
             */
        float y = CircleDisplay.Utils.dpToPx(getResources(), 2.5f) + getDiameter() / 2 -  getInnerRadius() + labelPaint.descent();

            /*
             * Draw the label text
             */

        int timerFormatted = (int) currentValue;
        // The int subtraction runs before the string concatenation. For example, value 33.7 gives
        // 33 and the text "30 min".
        canvas.drawText(timerFormatted - 3+ " min", x, y, labelPaint);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: each layer paints over the previous one, the inner circle turns the
        // wedge into a ring, and the label goes on top.
        super.onDraw(canvas);
        // draw the Arc for the selection, the label and the inner circle
        drawBackgroundCircle(canvas);
        drawValueArc(canvas);
        drawHighlight(canvas);
        drawInnerCircle(canvas);
        drawLabel(canvas, currentValue);
    }

    @Override
    public float getDiameter() {
        // Shrinks the diameter by 5dp for every calculation here that uses getDiameter.
        return super.getDiameter() - CircleDisplay.Utils.dpToPx(getResources(), 5);
    }

    /**
     * Handle Touch input.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, events go to the default View handling.
        if (!touchEnabled) { // call for superclass if unselectable
            return super.onTouchEvent(event);
        }

        // check if a listener is specified
        if (selectionListener == null) {
            LogUtils.logDebug("CircleDisplay", "No SelectionListener specified. Use setSelectionListener(...) to set a listener for callbacks when selecting values.");
        }

        // only act if no SwipeGesture was used in the meantime
        if (gestureDetector.onTouchEvent(event)) {
            // A detected gesture consumes the event before any selection change.
            return true;
        }

        // check for correct touch position on the ring of the circle (not in the middle)
        float x = event.getX();
        float y = event.getY();
        float distance = distanceToCenter(x, y);
        float maxRadius = getRadius();
        // Only touches within 20dp on either side of the ring radius count. For example, a 150px
        // radius at density 2 accepts distances from 110px to 190px.
        if (distance <= maxRadius + CircleDisplay.Utils.dpToPx(getResources(), touchMargin)
                && distance >= maxRadius - CircleDisplay.Utils.dpToPx(getResources(), touchMargin)) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // update position, but don't notify the listener
                    updateValueFromTouch(x, y);
                    invalidate();

                    break;
                case MotionEvent.ACTION_UP:
                    // notify about the selection
                    if (selectionListener != null) {
                        // The final value is reported only when the finger lifts inside that band.
                        selectionListener.onValueSelected(currentValue, maxDisplayValue);
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // update position while swiping
                    updateValueFromTouch(x, y);
                    invalidate();
                    if (selectionListener != null) {
                        selectionListener.onValueChanged(currentValue, maxDisplayValue);
                    }

                    break;
                default:
                    // do nothing
                    break;
            }

        }
        // With touch enabled, the event is always consumed, so the view keeps receiving the whole
        // gesture even outside the band.
        return true;
    }


    @Override
    protected void updateValueFromTouch(float x, float y) {
        // get angle from coordinate
        float angle = getAngleForPoint(x, y);

        // calculate selected value
        float value = (maxDisplayValue * angle) / 360f;

        // handle degree selection (step size 1)
        if (stepSize == 0) {
            // A step size of 0 keeps the raw value and angle.
            this.currentValue = value;
            this.valueAngle = angle;
        }
        // handle int or float selection
        else {
            // round the value to the nearest multiple of the step size
            float mod = value % stepSize;
            // Rounds to the nearest step. With step 1, 12.4 becomes 12 and 12.6 becomes 13. An
            // exact half rounds down.
            if (mod <= stepSize / 2)
                value -= mod;
            else
                value = value - mod + stepSize;

            // calculate corrected angle from rounded value
            this.valueAngle = getAngleForValue(value);
            // The angle is recomputed from the rounded value so the arc snaps to the step.
            this.currentValue = value;
        }
    }

    @Override
    protected void drawBackgroundCircle(Canvas canvas) {
        float radius = getRadius();
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, backgroundPaint);
    }

    @Override
    protected void drawValueArc(Canvas canvas) {
        // calculate the degrees to draw
        float newDegree = valueAngle * phase;

        // phase scales the sweep, so the arc grows as phase goes from 0 to 1.
        canvas.drawArc(circleBox, startAngle, newDegree, true, valuePaint);
    }

    @Override
    protected void drawInnerCircle(Canvas canvas) {
        // The inner circle leaves a ring of width arcWidth dp around it.
        canvas.drawCircle(getWidth()/2, getHeight()/2, getRadius()- CircleDisplay.Utils.dpToPx(getResources(), ringWidthDp), innerCirclePaint);
    }

    private void drawHighlight(Canvas canvas){
        // The highlight oval is 2dp wider than the diameter and centered in the view.
        float size = CircleDisplay.Utils.dpToPx(getResources(), 2f) + getDiameter();
        RectF oval = new RectF(getWidth()/2 - size/2f, getHeight()/2 - size/2f, getWidth()/2 - size/2f + size, getHeight()/2 - size/2f + size);

        arcBounds = oval;

        // Draws a fixed wedge derived from the values 63 and 6. It is independent of the current
        // selection and covers the progress drawn before it.
        canvas.drawArc(arcBounds, Math.abs(90f - getAngleForValue(63f)), Math.abs(getAngleForValue(6f)), true, arcPaint);
    }


}
