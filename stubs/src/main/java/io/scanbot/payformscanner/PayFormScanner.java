package io.scanbot.payformscanner;

/**
 * Stand-in for the Scanbot SDK's PayFormScanner (io.scanbot, proprietary native code behind the
 * SDK's licence, served by no registry), which recognises bank payment forms in camera frames. With
 * no licensed SDK here, no frame is recognised: {@link #preVerifyForm} answers
 * {@link DetectionResult#NOTHING_DETECTED}.
 */
public class PayFormScanner {

    /** The outcome of a detection. */
    public enum DetectionResult {
        /** No payment form was recognised in the frame. */
        NOTHING_DETECTED
    }

    /**
     * @param tessdataPath folder of the OCR data
     * @param banksPath    file of the banks' data
     */
    public PayFormScanner(String tessdataPath, String banksPath) {
    }

    /** Looks for a payment form in an NV21 frame of the given size. */
    public DetectionResult preVerifyForm(byte[] image, int width, int height) {
        return DetectionResult.NOTHING_DETECTED;
    }
}
