/*
 * Draws and drives a two-ring circular selector: the outer ring picks one of eight amounts from 20
 * to 100, and the inner ring picks a duration of 15, 30 or 60 minutes. onDraw stacks pie slices
 * and filled circles in a fixed order, so later circles hide the slices' centres and leave only
 * ring segments, then places a handle and an icon on each ring. A touch that goes down within a
 * band around either ring marks that ring active and turns it green and the other gray. Each move
 * inside the band then updates the ring's value and fires the matching change listener. Lifting
 * the finger snaps the active ring to an option through setImporto or setTime and fires the
 * matching selected listener. The outer ring works on state inherited from CircleDisplay, while
 * the inner ring keeps its own value, sweep angle and maximum, which setTime sets to 51.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;

/**
 * Reads and writes inherited CircleDisplay state directly for the outer ring (currentValue,
 * valueAngle, stepSize, maxDisplayValue, phase, startAngle), while the inner ring uses the
 * parallel fields declared below.
 */
public class SelezioneImportoTimerView extends CircleDisplay {

    private final int amount20 = 20;
    private final int amount40 = 40;
    private final int amount50 = 50;
    private final int amount60 = 60;
    private final int amount70 = 70;
    private final int amount80 = 80;
    private final int amount90 = 90;
    private final int amount100 = 100;
    /**
     * Minutes; the inner ring stores them as minutes minus 12.
     */
    private final int[] timeOptions = { 15, 30, 60 };
    /**
     * Must stay in ascending order, because indexForAmount walks it upward and compares
     * neighbours.
     */
    private final int[] amountOptions = {amount20, amount40, amount50, amount60, amount70, amount80, amount90, amount100};
    /**
     * Field initialisers run after the superclass constructor returns, so getContext() and
     * getResources() already work here.
     */
    private final int colorGreen = (ContextCompat.getColor(getContext(), R.color.green_main_258900));
    private final int colorGray = (ContextCompat.getColor(getContext(), R.color.gray_main_6F6F6F_opacity_aa));

    private Paint arcPaint;
    private Paint innerArcPaint;
    private Paint innerFillPaint;
    private Paint innerBackgroundPaint;
    private Paint outerBackgroundPaint;
    private RectF outerArcRect, innerArcRect;
    private RectF innerRect = new RectF();
    private Paint iconPaint;
    private Paint clockPaint;
    private int outerColor, innerColor;
    /**
     * Set on ACTION_DOWN when the touch lands in a ring's band, and cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    boolean innerTouched = false;
    boolean outerTouched = false;
    /**
     * Not used for drawing: it is the half-width of the touch bands for both rings in
     * onTouchEvent.
     */
    private final float outerHandleRadius = CircleDisplay.Utils.dpToPx(getResources(), 15f);
    /**
     * A handle is a 12dp disc in the background colour under an 11.3dp disc in the ring's colour,
     * leaving a 0.7dp rim.
     */
    private final float handleRadius = CircleDisplay.Utils.dpToPx(getResources(), 12f);
    private final float handleRadiusDp = 11.3f;
    private final float innerHandleRadius = CircleDisplay.Utils.dpToPx(getResources(), 11.3f);
    private final float innerWidgetInset = CircleDisplay.Utils.dpToPx(getResources(), 40f);
    /**
     * getDiameter already subtracts innerWidgetInset, so the inner ring's diameter is
     * super.getDiameter() minus 40dp minus this 100dp, 140dp in all.
     */
    private final float innerWidgetOffset = 2 * innerWidgetInset + CircleDisplay.Utils.dpToPx(getResources(), 20f);
    private Bitmap versaIconBitmap, clockBitmap;
    /**
     * A threshold in minutes, not ring units: in commitInnerFromTouch a computed time above 55
     * snaps to 60.
     */
    private final float outerLimit = 55f;
    private final float outerMaxValue = 91f;
    private final float innerMaxValue = 95f;
    /**
     * Inner value in ring units (minutes minus 12). It pairs with innerSweepAngle in degrees and
     * maxValue, which converts values to angles.
     */
    private float innerWidgetValue = 0f;
    private float innerSweepAngle = 0f;
    /**
     * Kept at 1 here, so inner values snap to whole units.
     */
    private float innerStep = 1f;
    /**
     * Starts at 0, so the first inner touch before any setValue gives actualValue 0, which falls
     * outside 3..48; setTime(60) then sets this to 51.
     */
    private float maxValue = 0;
    /**
     * Width, in outer value units, of the background-coloured wedge that drawOuterArc and
     * drawInnerArc lay over each ring.
     */
    private final float angleMargin = 10f;
    private boolean initialized;
    private PointF center;
    private SelectionInnerWidgetListener innerSelectionListener;

    public interface SelectionInnerWidgetListener {
        void onInnerValueChanged(float value, float maxValue);
        void onInnerValueSelected(float value, float maxValue);
    }

    public SelezioneImportoTimerView(Context context) {
        super(context);
        // Read before layout; drawOuterHandle and drawInnerHandle refresh it on each draw.
        center = getCenter();
        initPaints();
    }

    public SelezioneImportoTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        center = getCenter();
        initPaints();
    }

    public SelezioneImportoTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        center = getCenter();
        initPaints();
    }

    private void initPaints() {
        outerColor = colorGreen;
        innerColor = colorGray;
        // Forces onDraw to build innerRect on its first pass, once the view has a size.
        initialized = false;

        iconPaint = new Paint();
        clockPaint = new Paint();
        versaIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_versa_grey);
        clockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_orologio);

        outerBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerBackgroundPaint.setStyle(Paint.Style.FILL);
        outerBackgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_main_CCCCCC));

        // innerCirclePaint and valuePaint are inherited fields; they are reassigned here, and
        // onTouchEvent later recolours valuePaint.
        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_main_F5F5F5));

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(outerColor);

        innerBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerBackgroundPaint.setStyle(Paint.Style.FILL);
        innerBackgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_main_CCCCCC));

        innerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerFillPaint.setStyle(Paint.Style.FILL);
        innerFillPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_main_F5F5F5));

        innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerArcPaint.setStyle(Paint.Style.FILL);
        innerArcPaint.setColor(innerColor);

        // Same colour as the canvas fill in onDraw, so wedges drawn with it blend into the
        // background.
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_main_F5F5F5));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes getInnerWidgetDiameter, so the next onDraw rebuilds innerRect.
        initialized = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!initialized) {
            initialized = true;
            updateInnerRect();
        }

        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.gray_main_F5F5F5));

        // The order matters: drawValueArc and drawOuterArc paint pie slices whose middles
        // drawInnerCircle then covers, leaving ring segments, and the inner ring repeats this with
        // drawInnerSweep and drawInnerArc under drawInnerFill; handles and icons come after each
        // ring's layers.
        drawBackgroundCircle(canvas);  //outer background
        drawValueArc(canvas);
        drawOuterArc(canvas);
        drawInnerCircle(canvas);
        drawOuterHandle(canvas);
        // Centres the icon horizontally on the view and on the top edge of the outer circle, using
        // the center that drawOuterHandle just refreshed.
        canvas.drawBitmap(versaIconBitmap, center.x - versaIconBitmap.getWidth()/2, getHeight()/2 - getRadius() - versaIconBitmap.getWidth()/2, iconPaint);
        drawInnerBackground(canvas);
        drawInnerSweep(canvas);
        drawInnerArc(canvas);
        drawInnerFill(canvas);
        drawInnerHandle(canvas);
        // Same placement as the outer icon, on the top edge of the inner ring.
        canvas.drawBitmap(clockBitmap, center.x - clockBitmap.getWidth()/2, getHeight()/2 - getInnerWidgetDiameter()/2 - clockBitmap.getWidth()/2, clockPaint);
    }

    public void drawOuterHandle(Canvas canvas) {
        // Midway between the outer and inner radii, the middle of the outer ring band.
        float fixedRadius = getRadius() - (getRadius() - getInnerRadius()) / 2;
        center = getCenter();

        // Value angles count clockwise from 12 o'clock, so 90 minus that angle is the usual math
        // angle: 0 puts the handle straight up and 90 straight right. y is subtracted because
        // screen y grows downward.
        float handleAngleRad = (float) ((90 - getAngleForValue(getValue())) * Math.PI / 180);

        int handleX = (int) (center.x + fixedRadius * Math.cos(handleAngleRad));
        int handleY = (int) (center.y - fixedRadius * Math.sin(handleAngleRad));

        // Fresh Paint objects are built on every draw; this background-coloured disc goes first so
        // it shows as a rim around the coloured disc.
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_main_F5F5F5));
        canvas.drawCircle(handleX, handleY, handleRadius, strokePaint);

        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(outerColor);
        canvas.drawCircle(handleX, handleY, innerHandleRadius, fillPaint);
    }

    public void drawInnerHandle(Canvas canvas) {
        float innerWidgetRadius = getInnerWidgetRadius();
        // Middle of the inner ring band, since drawInnerFill covers everything more than
        // ringWidthDp inside the inner radius.
        float fixedRadius = innerWidgetRadius - CircleDisplay.Utils.dpToPx(getResources(), ringWidthDp) / 2;
        center = getCenter();

        float handleAngleRad = (float) ((90 - angleForInnerValue(getInnerWidgetValue())) * Math.PI / 180);

        int handleX = (int) (center.x + fixedRadius * Math.cos(handleAngleRad));
        int handleY = (int) (center.y - fixedRadius * Math.sin(handleAngleRad));

        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_main_F5F5F5));
        canvas.drawCircle(handleX, handleY, handleRadius, strokePaint);

        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // innerColor is green while the inner ring is active and gray otherwise, as set on
        // ACTION_DOWN.
        fillPaint.setColor(innerColor);
        canvas.drawCircle(handleX, handleY, innerHandleRadius, fillPaint);
    }

    public float getInnerWidgetValue() {
        return innerWidgetValue;
    }

    @Override
    public float getDiameter() {
        // Every size derived from getDiameter here, including the inner ring's, follows this 40dp
        // reduction.
        return super.getDiameter() - innerWidgetInset;
    }

    public float getInnerWidgetDiameter() {
        return getDiameter() - innerWidgetOffset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method returns true even when touchEnabled is false, so it consumes every event
        // either way.
        if (touchEnabled) {
            float x = event.getX();
            float y = event.getY();

            // Rings are hit-tested only by distance from the centre, never by angle.
            float distance = distanceToCenter(x, y);
            float circleRadius = getRadius();
            float innerWidgetRadius = getInnerWidgetDiameter() / 2;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LogUtils.info("WIDGET", "ACTION_DOWN");
                //outer widget
                if (distance <= circleRadius + outerHandleRadius + CircleDisplay.Utils.dpToPx(getResources(), 5f) && distance >= circleRadius - outerHandleRadius) {
                    outerTouched = true;
                    outerColor = colorGreen;
                    valuePaint.setColor(outerColor);
                    innerColor = colorGray;
                    innerArcPaint.setColor(innerColor);
                    updateValueFromTouch(x, y);
                    invalidate();
                    //listener
                    if (selectionListener != null) {
                        selectionListener.onValueChanged(currentValue, maxDisplayValue);
                    }
                }
                //inner widget
                if (distance <= innerWidgetRadius + outerHandleRadius && distance >= innerWidgetRadius - outerHandleRadius) {
                    innerTouched = true;
                    outerColor = colorGray;
                    valuePaint.setColor(outerColor);
                    innerColor = colorGreen;
                    innerArcPaint.setColor(innerColor);
                    updateInnerValueFromTouch(x, y);
                    invalidate();
                    //listener
                    if (innerSelectionListener != null) {
                        innerSelectionListener.onInnerValueChanged(innerWidgetValue, maxValue);
                    }
                }
            }
            // user is moving the pointer
            if ((event.getAction() == MotionEvent.ACTION_MOVE) && (outerTouched || innerTouched)) {
                LogUtils.info("WIDGET", "ACTION_MOVE");
                //outer widget
                if (outerTouched && distance <= circleRadius + outerHandleRadius + CircleDisplay.Utils.dpToPx(getResources(), 5f) && distance >= circleRadius - outerHandleRadius) {
                    updateValueFromTouch(x, y);
                    invalidate();
                    //listener
                    if (selectionListener != null) {
                        selectionListener.onValueChanged(currentValue, maxDisplayValue);
                    }
                }
                //inner widget
                if (innerTouched && distance <= innerWidgetRadius + outerHandleRadius && distance >= innerWidgetRadius - outerHandleRadius) {
                    updateInnerValueFromTouch(x, y);
                    invalidate();
                    //listener
                    if (innerSelectionListener != null) {
                        innerSelectionListener.onInnerValueChanged(innerWidgetValue, maxValue);
                    }
                }
            }
            // finger is removed from the screen
            if (event.getAction() == MotionEvent.ACTION_UP) {
                LogUtils.info("WIDGET", "ACTION_UP");
                // Commits from wherever the finger lifts, even outside the band. Clearing both
                // flags inside this branch means the inner branch below is skipped when the outer
                // ring was active.
                if (outerTouched) {
                    commitOuterFromTouch(x, y);
                    invalidate();
                    //listener
                    if (selectionListener != null) {
                        selectionListener.onValueSelected(currentValue, maxDisplayValue);
                    }
                    outerTouched = false;
                    innerTouched = false;
                }

                if (innerTouched) {
                    commitInnerFromTouch(x, y);
                    invalidate();
                    //listener
                    if (innerSelectionListener != null) {
                        innerSelectionListener.onInnerValueSelected(innerWidgetValue, maxValue);
                    }
                    outerTouched = false;
                    innerTouched = false;
                }
                // Clears the flags even when neither ring was touched.
                outerTouched = false;
                innerTouched = false;
            }
            // Cancel drops the flags without committing, so the last dragged value stays
            // unsnapped.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                LogUtils.info("WIDGET", "ACTION_CANCEL");
                outerTouched = false;
                innerTouched = false;
            }
        }
        return true;
    }

    protected void updateInnerRect() {
        int width = getWidth();
        int height = getHeight();

        float diameter = getInnerWidgetDiameter();

        // Square with side getInnerWidgetDiameter centred in the view; drawInnerSweep draws into
        // it.
        innerRect = new RectF(width / 2 - diameter / 2, height / 2 - diameter / 2, width / 2 + diameter / 2, height / 2 + diameter / 2);
    }

    @Override
    protected void updateValueFromTouch(float x, float y) {
        // Live outer update during a drag; actualValue is the touch angle's share of
        // maxDisplayValue, so with maxDisplayValue 100 a touch at 90° gives 25.
        float sideWidgetTouchAngle = getAngleForPoint(x, y);
        // One option's share of the span above 5; with maxDisplayValue 100 it is 95 / 8 = 11.875.
        float stepAmount = (maxDisplayValue - 5) / amountOptions.length;

        float actualValue = maxDisplayValue * sideWidgetTouchAngle / 360;

        // Only 5..95 moves the ring freely; with stepSize 0 the raw value is kept, and the return
        // skips the clamps below.
        if (actualValue <= 95 && actualValue >= 5) {
            if (stepSize == 0) {
                currentValue = actualValue;
                valueAngle = sideWidgetTouchAngle;
                return;
            }
            else {
                // Rounds to the nearest multiple of stepSize, with ties going down: with stepSize
                // 5, 37.5 leaves remainder 2.5 and becomes 35, while 38 becomes 40.
                float floorVal = actualValue % stepSize;

                float valueRounding;
                if (floorVal <= stepSize / 2)
                    valueRounding = actualValue - floorVal;
                else
                    valueRounding = actualValue - floorVal + stepSize;

                valueAngle = getAngleForValue(valueRounding);
                currentValue = valueRounding;
                actualValue = valueRounding;
            }
        }
        // Near the low end the ring jumps to the first option, and at or below 5 or above 95 to
        // the last, through setImporto.
        if (actualValue > 5 && actualValue <= stepAmount) {
            setImporto(getImportiDiDefault()[0], false);
        }
        if (actualValue <= 5 || actualValue > 95) {
            setImporto(getImportiDiDefault()[getImportiDiDefault().length-1], false);
        }
    }

    protected void updateInnerValueFromTouch(float x, float y) {
        float widgetTouchAngle = touchAngle(x, y);

        // With maxValue 51, a touch straight down (180°) gives 25.5, which rounds to 25 because
        // floorVal 0.5 ≤ 0.5, that is 37 minutes by timeForValue.
        float actualValue = maxValue * widgetTouchAngle / 360;

        // Values 3..48 are 15..60 minutes; with maxValue 51 that covers about 21° to 339°
        // clockwise from the top.
        if (actualValue <= 48f && actualValue >= 3f) {
            if (innerStep == 0) {
                innerWidgetValue = actualValue;
                innerSweepAngle = widgetTouchAngle;
            }
            else {
                float floorVal = actualValue % innerStep;

                float valueRounding;
                if (floorVal <= innerStep / 2)
                    valueRounding = actualValue - floorVal;
                else
                    valueRounding = actualValue - floorVal + innerStep;

                innerSweepAngle = angleForInnerValue(valueRounding);

                innerWidgetValue = valueRounding;
            }
        }
        else {
            // Anything outside that arc, including the gap near the top, jumps to 60 minutes.
            setTime(timeOptions[timeOptions.length - 1], false);
        }
    }

    /**
     * Same arithmetic as updateInnerValueFromTouch, but the result is snapped to one of
     * timeOptions through setTime.
     */
    public void commitInnerFromTouch(float x, float y) {
        float widgetTouchAngle = touchAngle(x, y);

        float actualValue = maxValue * widgetTouchAngle / 360;
        int commitTime;

        if (actualValue <= 48f && actualValue >= 3f) {
            // With innerStep 0 the raw value is kept and no option is chosen.
            if (innerStep == 0) {
                innerWidgetValue = actualValue;
                innerSweepAngle = widgetTouchAngle;
            }
            else {
                float floorVal = actualValue % innerStep;

                float valueRounding;
                if (floorVal <= innerStep / 2)
                    valueRounding = actualValue - floorVal;
                else
                    valueRounding = actualValue - floorVal + innerStep;

                // Turns the rounded value back into minutes, which is the value plus 12.
                commitTime = timeForValue(valueRounding);
                // The last option at or below the time wins, and anything above 55 goes to 60.
                // Value 20 (32 min) gives 30, 18 (30 min) gives 30, 3 (15 min) gives 15, and 44
                // (56 min) gives 60. setTime then overwrites innerWidgetValue and innerSweepAngle
                // with the chosen option's own value.
                for (int i = 0; i < timeOptions.length; i++) {
                    if (commitTime >= timeOptions[i]) {
                        innerWidgetValue = valueRounding;
                        innerSweepAngle = angleForInnerValue(valueRounding);
                        setTime(timeOptions[i], false);
                    }
                    if (commitTime > outerLimit) {
                        innerWidgetValue = valueRounding;
                        innerSweepAngle = angleForInnerValue(valueRounding);
                        setTime(timeOptions[timeOptions.length - 1], false);
                    }
                }
            }
        }
        else {
            // Outside 3..48 the commit picks 60 minutes, as during a drag.
            setTime(timeOptions[timeOptions.length - 1], false);
        }
    }

    /**
     * Outer counterpart of commitInnerFromTouch: it rounds as updateValueFromTouch does, then
     * snaps to an amount through amountForValue and setImporto.
     */
    public void commitOuterFromTouch(float x, float y) {
        float sideWidgetTouchAngle = getAngleForPoint(x, y);
        float stepAmount = (maxDisplayValue - 5) / amountOptions.length;

        float actualValue = maxDisplayValue * sideWidgetTouchAngle / 360;

        if (actualValue <= 95 && actualValue >= 5) {
            if (stepSize == 0) {
                currentValue = actualValue;
                valueAngle = sideWidgetTouchAngle;
                return;
            }
            float floorVal = actualValue % stepSize;

            if (floorVal <= stepSize / 2)
                actualValue = actualValue - floorVal;
            else
                actualValue = actualValue - floorVal + stepSize;

            // currentValue and valueAngle take the rounded value first; setImporto then passes
            // that amount's own position to showValue.
            int commitAmount = amountForValue(actualValue);
            currentValue = actualValue;
            valueAngle = getAngleForValue(actualValue);
            setImporto(commitAmount, false);
        }
        // These clamps run on the rounded value after setImporto above, so they override it: at
        // most stepAmount gives 20, and at or below 5 or above 95 gives 100.
        if (actualValue > 5 && actualValue <= stepAmount) {
            setImporto(amountOptions[0], false);
        }
        if (actualValue <= 5 || actualValue > 95) {
            setImporto(amountOptions[amountOptions.length - 1], false);
        }
    }

    public float angleForInnerValue(float value) {
        // Degrees for an inner value: with maxValue 51, value 18 (30 minutes) gives about 127°.
        return value / maxValue * 360;
    }

    /**
     * Clockwise angle from 12 o'clock, from the acos of the vertical offset over the distance:
     * straight right gives 90, down 180, left 270, straight up 360, and just clockwise of the top
     * a value near 0.
     */
    public float touchAngle(float x, float y) {
        PointF centerPoint = getCenter();

        double x1 = x - centerPoint.x;
        double y1 = y - centerPoint.y;

        float currentAngel = (float) Math.toDegrees(Math.acos(y1 / Math.sqrt(x1 * x1 + y1 * y1)));

        float counterAngel;
        // acos only spans 0..180, so points right of the centre are mirrored into 180..360 before
        // the half-turn shift below.
        if (x > centerPoint.x) {
            counterAngel = 360f - currentAngel;
        }
        else {
            counterAngel = currentAngel;
        }

        float finalAngle = counterAngel + 180;

        if (finalAngle > 360)
            return finalAngle - 360;
        else
            return finalAngle;
    }

    public void setValue(float value, float maxValue, boolean animate) {
        // The sweep comes from the inherited getAngleForPercent, with value taken as a percentage
        // of maxValue.
        innerSweepAngle = getAngleForPercent(value / maxValue * 100);  //percent of 100
        innerWidgetValue = value;
        this.maxValue = maxValue;

        if (animate) {
            animateValue();
        }
        else {
            // phase scales the sweeps in drawValueArc and drawInnerSweep, so 1 draws them in full
            // at once.
            phase = 1;
            invalidate();
        }
    }

    @Override
    protected void drawBackgroundCircle(Canvas canvas) {
        // A full circle of radius getRadius behind the outer ring.
        float diameter = getRadius();
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, diameter, outerBackgroundPaint);
    }

    @Override
    protected void drawValueArc(Canvas canvas) {
        // Pie slice from startAngle, scaled by phase during animation; drawInnerCircle later hides
        // its middle.
        float sAngel = valueAngle * phase;
        canvas.drawArc(circleBox, startAngle, sAngel, true, valuePaint);
    }

    @Override
    protected void drawInnerCircle(Canvas canvas) {
        // Leaves a ring ringWidthDp wide, just inside getRadius, for the outer value arc.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getRadius() - CircleDisplay.Utils.dpToPx(getResources(), ringWidthDp), innerCirclePaint);
    }

    protected void drawInnerBackground(Canvas canvas) {
        float innerWidgetRadius = getInnerWidgetRadius();
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerWidgetRadius, innerBackgroundPaint);
    }

    protected void drawInnerFill(Canvas canvas) {
        // Leaves an inner ring ringWidthDp wide, on which the inner handle sits.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getInnerWidgetDiameter()/2 - CircleDisplay.Utils.dpToPx(getResources(), ringWidthDp), innerFillPaint);
    }

    public float getInnerWidgetRadius() {
        return getInnerWidgetDiameter() / 2;
    }

    protected void drawOuterArc(Canvas canvas) {
        // The box is 2dp wider than getDiameter, so the covering wedge reaches a little past it.
        float diameter = getDiameter() + CircleDisplay.Utils.dpToPx(getResources(), 2);
        outerArcRect = new RectF(getWidth() / 2 - diameter / 2, getHeight() / 2 - diameter / 2, getWidth() / 2 - diameter / 2 + diameter, getHeight() / 2 - diameter / 2 + diameter);
        // Background-coloured pie wedge whose start and sweep come from getAngleForValue(95) and
        // getAngleForValue(angleMargin); drawInnerCircle later hides its middle, leaving a gap in
        // the ring.
        canvas.drawArc(outerArcRect, Math.abs(90 - getAngleForValue(95f)), Math.abs(getAngleForValue(angleMargin)), true, arcPaint);
    }

    protected void drawInnerArc(Canvas canvas) {
        float diameter = getInnerWidgetDiameter() + CircleDisplay.Utils.dpToPx(getResources(), 2);
        innerArcRect = new RectF(getWidth() / 2 - diameter / 2, getHeight() / 2 - diameter / 2, getWidth() / 2 - diameter / 2 + diameter, getHeight() / 2 - diameter / 2 + diameter);
        // Uses the same start and sweep as the outer wedge, so the inner gap lines up with the
        // outer one.
        canvas.drawArc(innerArcRect, Math.abs(90 - getAngleForValue(95f)), Math.abs(getAngleForValue(angleMargin)), true, arcPaint);
    }

    protected void drawInnerSweep(Canvas canvas) {
        float sAngel = innerSweepAngle * phase;
        // Drawn into innerRect, which is rebuilt only on the first draw and after a size change.
        canvas.drawArc(innerRect, startAngle, sAngel, true, innerArcPaint);
    }

    public void setInnerSelectionListener(SelectionInnerWidgetListener listener) {
        this.innerSelectionListener = listener;
    }

    /**
     * Rounds value to a multiple of stepForValue, then returns the option of the first closed
     * range [i·step, (i+1)·step] holding it. With maxDisplayValue 100 the step is 11.875: 47.5
     * falls in range 3 and gives 60, and 0 gives 20.
     */
    public int amountForValue(float value) {
        int amount = 0;
        LogUtils.debug("CircleDisplay correspondingValue", "initial value: " + value);
        float divider = 1;
        float stepForValue = (maxDisplayValue - 5) / amountOptions.length;
        float firstStep = divide(stepForValue, divider);

        LogUtils.debug("CircleDisplay correspondingValue", "value % stepForValue: " + value % stepForValue);

        if(value % stepForValue <= stepForValue / 2) {  //mid-point rounding rule
            value = value - (value % stepForValue);
        }
        else {
            value = ((int) (value / stepForValue) + 1) * stepForValue;
        }
        LogUtils.debug("CircleDisplay correspondingValue", "value rounded to: " + value);

        // Both range ends count and the loop stops at the first hit, so a rounded k·step with k ≥
        // 1 lands in range k − 1: 37 rounds to 35.625 and returns 50.
        for (int i = 0; i < amountOptions.length; i++) {
            if (isWithinRange(value, firstStep, i * stepForValue, 1)) {
                LogUtils.debug("CircleDisplay correspondingValue", "amount index: " + i);
                LogUtils.debug("CircleDisplay correspondingValue", "returned amount value: " + amountOptions[i]);
                LogUtils.debug("CircleDisplay correspondingValue", "---------------------------------------------");
                amount = amountOptions[i];
                return amount;
            }
        }

        LogUtils.debug("CircleDisplay correspondingValue", "returned amount value: " + amount);
        LogUtils.debug("CircleDisplay correspondingValue", "---------------------------------------------");

        // Zero when the rounded value lies past every range; with maxDisplayValue 100, 102 rounds
        // to 106.875 and gets 0.
        return amount;
    }

    public int timeForValue(float value) {
        // Ring value plus 12, truncated: 3 gives 15 minutes, 18 gives 30 and 48 gives 60.
        return (int) value - 3 + 15;
    }

    public void setTime(float timeMinutes, boolean animate) {
        float sweepAngles;

        // Minutes outside 15..60 fall back to 15. The value is minutes minus 12 on a maximum of
        // 51, so 60 maps to 48 and 15 to 3.
        if (timeMinutes >= timeOptions[0] && timeMinutes <= timeOptions[timeOptions.length - 1]) {
            sweepAngles = timeMinutes + 3 - 15;
            setValue(sweepAngles, 51, animate );
        }
        else {
            sweepAngles = timeOptions[0] + 3 - 15;
            setValue(sweepAngles, 51, animate );
        }
    }

    public int getTime() {
        // After a commit through setTime this is 15, 30 or 60.
        return timeForValue(innerWidgetValue);
    }

    public void setImporto(int amount, boolean animate) {
        // angleForAmount returns a position on the 0..95 value scale, so setImporto(60) passes
        // 47.5 with maximum 100 to showValue.
        showValue(angleForAmount(amountOptions , amount), 100, animate);
    }

    public int getImporto() {
        // Converts the inherited currentValue back to an amount; 47.5 gives 60 when
        // maxDisplayValue is 100.
        return amountForValue(currentValue);
    }

    private float divide(float a, float b) {
        return a/b;
    }

    private boolean isWithinRange(float number, float first, float prevLimit, int middle) {
        // True when number lies in the closed range from prevLimit to prevLimit + middle × first.
        return number >= prevLimit && number <= prevLimit + (middle * first);
    }

    /**
     * Index of the option nearest amount, with ties rounding up; below the first option it gives
     * 0, and at or above the last it gives the last index.
     */
    private int indexForAmount(int[] availabeAmount, int amount) {
        int index = 0;

        if (amount < availabeAmount[0]) {
            LogUtils.debug("CircleDisplay", "Amount (" + amount + ") is lower than the min amount available. Index(" + index + ")");
            return index;
        }

        if (amount >= availabeAmount[availabeAmount.length - 1]) {
            index = availabeAmount.length -1;
            LogUtils.debug("CircleDisplay", "Amount (" + amount + ") is greater than the max amount available. Index(" + index + ")");
            return index;
        }

        // Stops at the first option above amount; the earlier check against the last option ends
        // the walk before the array end.
        while (amount >= availabeAmount[index] && index < availabeAmount.length) {
            index++;
        }

        if (index < availabeAmount.length) {
            // Rounds down when amount is less than half the gap above the lower option: 44 gives
            // 40, 45 gives 50, and an exact 40 stays 40 because 0 < 5.
            if (amount - availabeAmount[index - 1] < (availabeAmount[index] - availabeAmount[index - 1]) / 2.0F) {
                index--;
                LogUtils.debug("CircleDisplay", "Amount (" + amount + ") is between the min and the max amount available and is rounded down. Index(" + index + ")");
                return index;
            }
            LogUtils.debug("CircleDisplay", "Amount (" + amount + ") is between the min and the max amount available and is rounded up. Index(" + index + ")");
            return index;
        }
        else {
            index = availabeAmount.length - 1;
            LogUtils.debug("CircleDisplay", "Amount (" + amount + ") is greater than the max available amount. Index(" + index + ")");
        }

        return index;
    }

    /**
     * Each option gets 95 / 8 = 11.875 units, and index i maps to (i + 1) × 11.875, so 20 gives
     * 11.875 and 100 gives 95.
     */
    private float angleForAmount(int[] availabeAmount, int amount) {
        float pieCount = availabeAmount.length;

        float piePartition = 95 / pieCount;

        return piePartition * (indexForAmount(availabeAmount, amount) +1);
    }

    /**
     * Returns the field itself; updateValueFromTouch reads its first and last entries through
     * here.
     */
    public int[] getImportiDiDefault() {
        return amountOptions;
    }
}
