package com.velvonia.presentation.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base of the round dials on which a value is chosen by dragging round a ring (the amount and
 * time of a cardless withdrawal, a timer). It keeps the value with its angle, measured clockwise
 * from twelve o'clock, and the geometry of the circle; each subclass draws the layers in its own
 * order with the draw hooks and turns touches into values.
 */
public abstract class CircleDisplay extends View {

    /** The value shown and the angle of its arc. */
    protected float currentValue;
    protected float valueAngle;
    /** The value that fills the whole ring. */
    protected float maxDisplayValue = 100f;
    /** Values are rounded to a multiple of this; 0 keeps them as touched. */
    protected float stepSize = 1f;
    /** Share (0 to 1) of the arc drawn while it is animated. */
    protected float phase = 1f;
    /** Arcs start at twelve o'clock (the canvas measures from three o'clock). */
    protected float startAngle = 270f;
    /** Width of the ring, in dp. */
    protected float ringWidthDp = 25f;
    protected boolean touchEnabled = true;
    /** The square the circle is drawn in. */
    protected RectF circleBox = new RectF();
    protected Paint valuePaint;
    protected Paint innerCirclePaint;
    protected SelectionListener selectionListener;
    /** Tells a quick swipe, which is not a choice of value, from a drag round the ring. */
    protected GestureDetector gestureDetector;

    public CircleDisplay(Context context) {
        super(context);
        init();
    }

    public CircleDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleDisplay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }
        });
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float diameter = getDiameter();
        PointF center = getCenter();
        circleBox.set(center.x - diameter / 2, center.y - diameter / 2, center.x + diameter / 2, center.y + diameter / 2);
    }

    /** Draws the disc under the ring. */
    protected abstract void drawBackgroundCircle(Canvas canvas);

    /** Draws the arc of the value. */
    protected abstract void drawValueArc(Canvas canvas);

    /** Draws the disc that hides the middle, so that the arc becomes a ring. */
    protected abstract void drawInnerCircle(Canvas canvas);

    /** Sets the value from the touched point. */
    protected abstract void updateValueFromTouch(float x, float y);

    /**
     * Shows the value on a ring whose whole length is maxValue, growing the arc when animated.
     */
    public void showValue(float value, float maxValue, boolean animate) {
        maxDisplayValue = maxValue;
        currentValue = value;
        valueAngle = getAngleForValue(value);
        if (animate) {
            animateValue();
        } else {
            phase = 1f;
            invalidate();
        }
    }

    /**
     * Grows the arcs from nothing to their length.
     */
    public void animateValue() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public float getValue() {
        return currentValue;
    }

    public float getDiameter() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
    }

    public float getRadius() {
        return getDiameter() / 2f;
    }

    /** Radius of the hole inside the ring. */
    public float getInnerRadius() {
        return getRadius() - Utils.dpToPx(getResources(), ringWidthDp);
    }

    public PointF getCenter() {
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    public float distanceToCenter(float x, float y) {
        PointF center = getCenter();
        return (float) Math.hypot(x - center.x, y - center.y);
    }

    /** The angle of the point round the centre, clockwise from twelve o'clock (0 to 360). */
    public float getAngleForPoint(float x, float y) {
        PointF center = getCenter();
        double angle = Math.toDegrees(Math.atan2(y - center.y, x - center.x)) + 90;
        return (float) (angle < 0 ? angle + 360 : angle);
    }

    public float getAngleForValue(float value) {
        return value / maxDisplayValue * 360f;
    }

    public float getAngleForPercent(float percent) {
        return percent / 100f * 360f;
    }

    /**
     * Told while the user drags round the ring and when the user lets go.
     */
    public interface SelectionListener {
        void onValueChanged(float value, float maxValue);

        void onValueSelected(float value, float maxValue);
    }

    /**
     * Unit conversions for the dials.
     */
    public static final class Utils {

        private Utils() {
        }

        public static float dpToPx(Resources resources, float dp) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        }
    }
}
