package net.syvodor.snap.camera.barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Reads barcodes (all the formats ZXing knows) in camera frames.
 */
public class ScanbotBarcodeDetector {

    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Decodes an NV21 frame, reusing the reader's set-up from the frames before.
     *
     * @return the barcode, null when the frame shows none
     */
    public synchronized Result decodeWithState(byte[] nv21Data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21Data, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
