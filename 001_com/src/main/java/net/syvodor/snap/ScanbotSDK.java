package net.syvodor.snap;

import android.content.Context;

import net.syvodor.snap.camera.barcode.ScanbotBarcodeDetector;

/**
 * Entry point of the scanning SDK for a screen: hands out its detectors.
 */
public class ScanbotSDK {

    /**
     * @param context the screen the SDK works for
     */
    public ScanbotSDK(Context context) {
    }

    public ScanbotBarcodeDetector barcodeDetector() {
        return new ScanbotBarcodeDetector();
    }
}
