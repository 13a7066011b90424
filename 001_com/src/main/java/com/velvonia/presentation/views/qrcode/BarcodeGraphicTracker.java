package com.velvonia.presentation.views.qrcode;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.velvonia.presentation.views.camera.GraphicOverlay;

/**
 * Traccia e disegna l'ogetto grafico mentre i barcode/QRcode sono inseguiti dalla telecamera
 * Gli oggetti di questa classe sono dipendenti dall'oggetto BarcodeGraphic ottenuto dalla BarcodeTrackerFactory
 * Recupera un oggetto BarcodeGraphic e lo distribuisce allo stream della telecamera quando viene segnalato il rilevamento di un QR_CODE
 */
class BarcodeGraphicTracker  extends Tracker<Barcode>{


    private GraphicOverlay<BarcodeGraphic> overlay;
    private BarcodeGraphic graphic;

    BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
        this.overlay = overlay;
        this.graphic = graphic;
    }

    /**
     * Inizia il monitoraggio di un nuovo QRcode
     */
    @Override
    public void onNewItem(int trackingId, Barcode item) {
        // Only records the id; the graphic joins the overlay at the first onUpdate, so nothing is
        // drawn before then.
        graphic.setTrackingId(trackingId);
    }

    /**
     * Il codice rilevato è stato spotato in un nuova posizione nel frame della telecamera
     */
    @Override
    public void onUpdate(Detector.Detections<Barcode> result, Barcode item) {
        // Added on every update, so a graphic removed by onMissing comes back once the code is
        // seen again.
        overlay.add(graphic);
        graphic.setBarcode(item);
    }

    /**
     * L'oggetto QRcode non è più visibile nel frame della telecamera
     */
    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        // Temporary loss: a later onUpdate can add the same graphic again.
        overlay.remove(graphic);
    }

    /**
     * Il rilevamento dell'oggetto ormai è terminato, quindi bisogna smettere di mostrare le strutture grafiche
     */
    @Override
    public void onDone() {
        // Final callback for this tracker; no further updates follow.
        overlay.remove(graphic);
    }
}
