package com.velvonia.presentation.views.qrcode;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.velvonia.presentation.views.camera.GraphicOverlay;

/**
 * Un fattory per la creazione di un Tracker per ogni barcode/QR_CODE rilevato.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {


    private GraphicOverlay<BarcodeGraphic> graphicOverlay;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay) {
        this.graphicOverlay = graphicOverlay;
    }

    /**
     * Produce il tracker per ogni oggetto detectato
     */
    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // Each detected barcode gets its own graphic and tracker, so several codes can be boxed at
        // once.
        BarcodeGraphic graphic = new BarcodeGraphic(graphicOverlay);
        return new BarcodeGraphicTracker(graphicOverlay, graphic);
    }
}
