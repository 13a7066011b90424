/*
 * Draws a filled dot at the view's centre and, when asked, a line from the centre to the top edge,
 * the bottom edge or both, so stacked views can join into one vertical line. Colour, radius,
 * stroke width and the line flags are plain fields read in onDraw, so changes show on the next
 * redraw.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VerticalDottedLineView extends View {

    private int paintColor = Color.BLACK;
    private int radius;
    private int strokeWidth;

    private boolean upLine = false;
    private boolean downLine = false;

    /**
     * Built once in the constructor, and onDraw sets its colour and stroke width again each time
     * so setter changes reach it.
     */
    private Paint paint;


    public VerticalDottedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // strokeWidth is still 0 when the constructor runs, so onDraw replaces this value.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

    }

    public void setPaintColor(int paintColor){
        this.paintColor = paintColor;
    }

    public int getPaintColor() {
        return this.paintColor;
    }

    public void setMyradius(int radius){
        this.radius =radius;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setUpLine(boolean flag) {
        this.upLine = flag;
    }

    public void setDownLine(boolean flag) {
        this.downLine = flag;
    }

    public void setUpAndBottomLine() {
        this.upLine = true;
        this.downLine = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        paint.setColor(getPaintColor());
        paint.setStrokeWidth(strokeWidth);
        // Halving uses integer division, so a 25 by 61 view puts the centre at 12, 30.
        canvas.drawCircle(width/2,height/2,radius,paint);

        if( upLine ) {
            canvas.drawLine(width/2,height/2,width/2,0 ,paint);
        }

        if( downLine ) {
            canvas.drawLine(width/2,height/2,width/2,height,paint);
        }
    }
}
