/*
 * Decodes barcodes from NV21 camera preview frames and passes every decode result to the
 * registered ResultHandlers. A frame is decoded only when the handler is enabled, the license is
 * active and the interval flag is set. After a successful decode the flag is cleared, and a
 * one-shot Timer sets it again after the detection interval, so decoding pauses for that long.
 * attach creates a handler and registers it with a camera view's preview buffer.
 */
package net.syvodor.snap.camera;

import android.content.Context;

import com.google.zxing.Result;

import io.scanbot.sap.SapManager;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import net.syvodor.snap.ScanbotSDK;
import net.syvodor.snap.camera.barcode.ScanbotBarcodeDetector;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

public class BarcodeDetectorFrameHandler implements PreviewBuffer.FrameHandler {

  /**
   * 10000 ms, so by default decoding pauses for ten seconds after each barcode found.
   */
  private static final int DEFAULT_BARCODE_DETECTION_INTERVAL_IN_MS = 10000;

  private final Set<ResultHandler> handlers = new LinkedHashSet<ResultHandler>();
  private final Logger logger = LoggerProvider.getLogger();
  private final ScanbotBarcodeDetector barcodeDetector;
  private final SapManager sapManager;

  private boolean enabled = true;
  /**
   * Atomic because the Timer thread sets it back to true while preview frames read it.
   */
  private AtomicBoolean intervalEnabled = new AtomicBoolean(true);
  private long detectionIntervalInMs = DEFAULT_BARCODE_DETECTION_INTERVAL_IN_MS;

  public BarcodeDetectorFrameHandler(Context context, ScanbotSDK sdk) {
    this.barcodeDetector = sdk.barcodeDetector();
    sapManager = net.syvodor.snap.sap.SapManagerHolder.getSapManager(context);
  }

  public static BarcodeDetectorFrameHandler attach(ScanbotCameraView view, ScanbotSDK sdk) {
    BarcodeDetectorFrameHandler handler = new BarcodeDetectorFrameHandler(view.getContext(), sdk);
    view.getPreviewBuffer().addFrameHandler(handler);
    return handler;
  }

  @Override
  public synchronized boolean handleFrame(byte[] nv21Data, int width, int height, int orientation) {
    logger.logMethod();
    boolean result = false;

    // If any of the three gates fails, no decoding happens, handlers are not called and the frame
    // reports false.
    if (enabled && sapManager.isLicenseActive() && intervalEnabled.get()) {
      Result qrResult = barcodeDetector.decodeWithState(nv21Data, width, height);

      if (qrResult != null) {
        // Cleared before the timer is scheduled so frames arriving in the meantime skip decoding;
        // each hit starts its own Timer thread, which cancels itself after it runs.
        intervalEnabled.set(false);
        final Timer resume = new Timer();
        resume.schedule(new TimerTask() {
          @Override
          public void run() {
            intervalEnabled.set(true);
            resume.cancel();
          }
        }, detectionIntervalInMs);
      }

      // Handlers are called even when qrResult is null, so they also see frames where nothing was
      // decoded.
      result = notifyHandlers(qrResult);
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

  public void setDetectionInterval(long delayInMs) {
    // Re-enables detection at once; a timer already scheduled still fires later and simply sets
    // the flag to true again.
    detectionIntervalInMs = delayInMs;
    intervalEnabled.set(true);
  }

  private boolean notifyHandlers(Result result) {
    synchronized (handlers) {
      boolean notified = false;
      // The non-short-circuit |= makes sure every handler runs; the result is true if any one of
      // them returned true.
      for (ResultHandler handler : handlers) { notified |= handler.handleResult(result); }
      return notified;
    }
  }

  public interface ResultHandler {
    boolean handleResult(Result result);
  }
}
