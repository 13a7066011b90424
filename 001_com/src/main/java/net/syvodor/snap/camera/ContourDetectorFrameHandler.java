/*
 * Runs contour detection on each NV21 preview frame and hands the outcome to registered
 * ResultHandlers. When the handler is enabled and the license is active, the detector processes
 * the frame. The result is then bundled with the detector's polygon, its score, and the frame's
 * orientation and size into an immutable DetectedFrame. Unlike the barcode handler there is no
 * throttling, so every frame that passes the gate is detected and reported. handleFrame returns
 * true if any handler returned true. The angle and size score thresholds are checked against 0 to
 * 100 and then passed straight to the detector, so they take effect on the next frame.
 */
package net.syvodor.snap.camera;

import android.content.Context;
import android.graphics.PointF;

import io.scanbot.sap.SapManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.syvodor.snap.lib.detector.ContourDetector;
import net.syvodor.snap.lib.detector.DetectionResult;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

public class ContourDetectorFrameHandler implements PreviewBuffer.FrameHandler {
  private final Set<ResultHandler> handlers = new LinkedHashSet<ResultHandler>();
  private final Logger logger = LoggerProvider.getLogger();
  /**
   * One detector per handler; getPolygonF and getDetectionScore read state left by the latest
   * detect call, so reads must follow detect with no other frame in between.
   */
  private final ContourDetector contourDetector;
  private final SapManager sapManager;

  private boolean enabled = true;

  public ContourDetectorFrameHandler(Context context) {
    contourDetector = new ContourDetector();
    sapManager = net.syvodor.snap.sap.SapManagerHolder.getSapManager(context);
  }

  public static ContourDetectorFrameHandler attach(ScanbotCameraView view) {
    ContourDetectorFrameHandler handler = new ContourDetectorFrameHandler(view.getContext());
    view.getPreviewBuffer().addFrameHandler(handler);
    return handler;
  }

  @Override
  public synchronized boolean handleFrame(byte[] nv21Data, int width, int height, int orientation) {
    logger.logMethod();
    boolean result = false;

    if (enabled && sapManager.isLicenseActive()) {
      DetectionResult detectionResult = contourDetector.detect(nv21Data, width, height);
      // The argument order puts width and height before the score, matching the six-argument
      // constructor.
      DetectedFrame frame = new DetectedFrame(detectionResult, contourDetector.getPolygonF(),
          orientation, width, height, contourDetector.getDetectionScore());
      result = notifyHandlers(frame);
    }

    return result;
  }

  public void addResultHandler(ResultHandler handler) {
    synchronized (handlers) { handlers.add(handler);}
  }

  public void removeResultHandler(ResultHandler handler) {
    synchronized (handlers) { handlers.remove(handler);}
  }

  public boolean isEnabled() {
    return enabled;
  }
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  public final void setAcceptedAngleScore(final double acceptedAngleScore) {
    // Both bounds are inclusive: 0 and 100 are accepted, while -1 or 100.5 throw before the
    // detector is touched.
    if (acceptedAngleScore < 0 || acceptedAngleScore > 100) {
      throw new IllegalArgumentException("Invalid acceptedAngleScore value.");
    }
    contourDetector.setAcceptedAngleScore(acceptedAngleScore);
  }

  public final void setAcceptedSizeScore(final double acceptedSizeScore) {
    if (acceptedSizeScore < 0 || acceptedSizeScore > 100) {
      throw new IllegalArgumentException("Invalid acceptedSizeScore value.");
    }
    contourDetector.setAcceptedSizeScore(acceptedSizeScore);
  }

  private boolean notifyHandlers(DetectedFrame detectedFrame) {
    synchronized (handlers) {
      boolean notified = false;
      // Every handler is called, and the results are ORed, so one true makes handleFrame return
      // true.
      for (ResultHandler handler : handlers) { notified |= handler.handleResult(detectedFrame); }
      return notified;
    }
  }

  /**
   * Snapshot of one detection, handed to every handler for the frame; the fields are final and the
   * polygon is wrapped read-only.
   */
  public static class DetectedFrame {
    public final DetectionResult detectionResult;
    public final List<PointF> polygon;
    public final int frameOrientation;
    public final double detectionScore;
    public final int frameWidth;
    public final int frameHeight;

    /**
     * @deprecated Use {@link DetectedFrame#DetectedFrame(DetectionResult, List, int, int, int, double)} instead.
     */
    @Deprecated
    public DetectedFrame(
        final DetectionResult detectionResult,
        final List<PointF> polygon,
        final int frameOrientation,
        final int frameWidth,
        final int frameHeight) {
      this.detectionResult = detectionResult;
      this.frameOrientation = frameOrientation;
      this.frameWidth = frameWidth;
      this.frameHeight = frameHeight;
      // unmodifiableList wraps rather than copies, so the handler cannot change the polygon,
      // though changes to the source list still show through; a null polygon throws here.
      this.polygon = Collections.unmodifiableList(polygon);
      // This older constructor has no score parameter, so frames built with it report a score of
      // 0.
      this.detectionScore = 0;
    }

    public DetectedFrame(
        final DetectionResult detectionResult,
        final List<PointF> polygon,
        final int frameOrientation,
        final int frameWidth,
        final int frameHeight,
        final double detectionScore) {
      this.detectionResult = detectionResult;
      this.frameOrientation = frameOrientation;
      this.frameWidth = frameWidth;
      this.frameHeight = frameHeight;
      this.polygon = Collections.unmodifiableList(polygon);
      this.detectionScore = detectionScore;
    }
  }

  /**
   * The boolean returned feeds the OR in notifyHandlers and ends up as handleFrame's result.
   */
  public interface ResultHandler {
    boolean handleResult(DetectedFrame detectedFrame);
  }
}
