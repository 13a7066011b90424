package com.velvonia.presentation.views.progress_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.velvonia.R;

/**
 * A round progress indicator: a grey ring with a green arc over it. It shows a percentage
 * ({@link #setProgress(int)}) or, while a job of unknown length runs, an arc that turns round
 * ({@link #setProgressIndeterminateAnimation(int)}).
 */
public class CircleProgressBar extends View {

    private static final int MAX_PROGRESS = 100;
    /** Length of the turning arc, in degrees. */
    private static final int INDETERMINATE_SWEEP = 90;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private int progress;
    private float startAngle = ProgressStartPoint.DEFAULT.getDegrees();
    private ValueAnimator indeterminateAnimator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.gray_main_CCCCCC));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.green_main_258900));
    }

    /**
     * Shows the given percentage (0-100) and stops the turning arc.
     */
    public void setProgress(int progress) {
        stopIndeterminate();
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    /**
     * Where the arc starts.
     */
    public void setStartPositionInDegrees(ProgressStartPoint startPoint) {
        this.startAngle = startPoint.getDegrees();
        invalidate();
    }

    /**
     * Turns an arc round the ring, one lap every given milliseconds, until a progress is set.
     */
    public void setProgressIndeterminateAnimation(int durationMillis) {
        stopIndeterminate();
        indeterminateAnimator = ValueAnimator.ofFloat(0f, 360f);
        indeterminateAnimator.setDuration(durationMillis);
        indeterminateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        indeterminateAnimator.setInterpolator(new LinearInterpolator());
        indeterminateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        indeterminateAnimator.start();
    }

    private void stopIndeterminate() {
        if (indeterminateAnimator != null) {
            indeterminateAnimator.cancel();
            indeterminateAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopIndeterminate();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = arcPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, ringPaint);
        if (indeterminateAnimator != null) {
            float turn = (Float) indeterminateAnimator.getAnimatedValue();
            canvas.drawArc(bounds, startAngle + turn, INDETERMINATE_SWEEP, false, arcPaint);
        } else if (progress > 0) {
            canvas.drawArc(bounds, startAngle, 360f * progress / MAX_PROGRESS, false, arcPaint);
        }
    }
}
