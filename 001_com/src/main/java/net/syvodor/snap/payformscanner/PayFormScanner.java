package net.syvodor.snap.payformscanner;

/**
 * Recognises bank payment forms in camera frames.
 */
public interface PayFormScanner {

    /**
     * @param imageBytes the frame, NV21
     */
    io.scanbot.payformscanner.PayFormScanner.DetectionResult detectForm(byte[] imageBytes, int imageWidth, int imageHeight);
}
