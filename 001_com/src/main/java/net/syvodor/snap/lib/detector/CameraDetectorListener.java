package net.syvodor.snap.lib.detector;

import android.graphics.PointF;

import java.util.List;

/**
 * Receives detection outcomes from the camera: barcode hits, and document results that succeeded,
 * succeeded with an error, or failed.
 */
public interface CameraDetectorListener {

  /**
   * Called when a barcode is detected
   * 
   * @param ean detected barcode value
   */
  void onBarcodeDetectionOK(String ean);

  /**
   * Called when a document is recognized
   * 
   * @param polygon points of the document's polygon
   */
  void onDetectionOK(final List<PointF> polygon);

  /**
   * Called when a document is recognized with an error
   * 
   * @param detectionResult detection result
   * @param polygon points of the document's polygon
   */
  void onDetectionWithError(final DetectionResult detectionResult,
      final List<PointF> polygon);

  /**
   * Called when a document is not recognized
   * 
   * @param detectionResult detection result
   */
  void onDetectionFailed(final DetectionResult detectionResult);

}
