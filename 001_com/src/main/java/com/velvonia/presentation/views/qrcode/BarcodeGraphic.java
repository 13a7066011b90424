package com.velvonia.presentation.views.qrcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.velvonia.presentation.views.camera.GraphicOverlay;

/**
 * Grafica per la visualizzazione di un codice a barre (barcode/QRCode).
 * Associa una tracking-id ad ogni codice rilevato.
 * Si occupa di disegnare un rettangolo di altezza e larghezza che permette di fare il box attorno al codice.
 * Per disegnare utilizza un oggetto Canvas
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {


    //Rettangolo di visualizzazione del QR_CODE
    private Paint rectPaint;
    private Paint textPaint;

    /**
     * Written by the detector callbacks and read in draw(), so volatile lets the drawing thread
     * see the latest barcode.
     */
    private volatile Barcode barcode;
    private int trackingId;


    BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        this.rectPaint = new Paint();
        rectPaint.setColor(Color.GREEN);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);

        this.textPaint = new Paint();
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(36.0f);
    }

    public void setTrackingId(int trackingId) {
        this.trackingId = trackingId;
    }

    void setBarcode(Barcode barcode) {
        this.barcode = barcode;
        // Requests a redraw so the new bounding box appears on the next frame.
        invalidate();
    }

    /**
     * Disegna il rettangolo in cui si inscrive il QR code sulla base del canvas
     */
    @Override
    public void draw(Canvas canvas) {
        // Copied into a local so the null check and the drawing use the same instance even if
        // setBarcode runs meanwhile.
        Barcode barcode = this.barcode;
        if (barcode != null) {
            RectF rect = new RectF(barcode.getBoundingBox());
            // Each edge goes through translateX/translateY so the box is drawn in the overlay's
            // coordinates rather than the frame's.
            rect.left = translateX(rect.left);
            rect.top = translateY(rect.top);
            rect.right = translateX(rect.right);
            rect.bottom = translateY(rect.bottom);
            canvas.drawRect(rect, rectPaint);
        }
    }
}
