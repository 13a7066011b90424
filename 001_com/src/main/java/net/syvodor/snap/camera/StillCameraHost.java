/*
 * Configures a CWAC SimpleCameraHost for single still shots. It forces NV21 preview frames,
 * single-shot mode and a still-only recording hint. The preview and picture sizes come from fixed
 * overrides when set; otherwise the host computes them from the camera parameters. The preview
 * size takes the aspect ratio of the largest picture size, so the preview matches the captured
 * image's shape. Each saved image is sent to every registered PictureCallback instead of being
 * written by the host.
 */
package net.syvodor.snap.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.commonsware.cwac.camera.CameraHost;
import com.commonsware.cwac.camera.PictureTransaction;
import com.commonsware.cwac.camera.SimpleCameraHost;

import java.util.LinkedHashSet;
import java.util.Set;

import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;
import net.syvodor.snap.util.snap.Utils;

/**
 * StillCameraHost - a camera host for still pictures that:
 * <p/>
 * <ul>
 * <li>Selects the largest picture size possible by default</li>
 * <li>Allows for multiple registered PictureCallback objects</li>
 * </ul>
 */

final class StillCameraHost extends SimpleCameraHost {
  private final Set<PictureCallback> pictureCallbacks = new LinkedHashSet<PictureCallback>();
  private final Logger logger = LoggerProvider.getLogger();

  /**
   * Null means the size is computed from the camera parameters; once set through a setter, the
   * value is returned as is, without checking it against the supported sizes.
   */
  private Camera.Size fixedPreviewSize;
  private Camera.Size fixedPictureSize;

  public StillCameraHost(Context context) {
    super(context);
  }

  @Override
  public final Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters) {
    logger.logMethod();
    super.adjustPreviewParameters(parameters);
    // Set after the super call so it overrides whatever the base class chose; frame handlers
    // receive this data as nv21Data.
    parameters.setPreviewFormat(ImageFormat.NV21);
    return parameters;
  }

  @Override
  public final Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters) {
    logger.logMethod();
    Camera.Size preferredSize = fixedPreviewSize;
    if (preferredSize == null) {
      logger.logMethod();
      Camera.Size pictureSize = Utils.getLargestPictureSize(parameters);
      // For example, a 4000x3000 largest picture gives a ratio of 1.333, and the preview size is
      // picked from the supported preview sizes to match that ratio.
      double aspectRatio = (double) pictureSize.width / pictureSize.height;
      preferredSize = Utils.getLargestSizeWithAspectRatioMatch(parameters.getSupportedPreviewSizes(), aspectRatio);
    }
    return preferredSize;
  }

  @Override
  public final Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
    logger.logMethod();
    Camera.Size preferredSize = fixedPictureSize;
    if (preferredSize == null) { preferredSize = Utils.getLargestPictureSize(parameters); }
    return preferredSize;
  }

  @Override
  public final boolean useSingleShotMode() {
    return true;
  }

  @Override
  public final CameraHost.RecordingHint getRecordingHint() {
    return CameraHost.RecordingHint.STILL_ONLY;
  }

  @Override
  public final void saveImage(PictureTransaction xact, byte[] image, int orientation) {
    logger.logMethod();
    synchronized (pictureCallbacks) {
      // Callbacks run in registration order while the lock is held, so add or remove calls from
      // other threads wait until every callback has returned.
      for (PictureCallback callback : pictureCallbacks) { callback.onPictureTaken(image, orientation); }
    }
  }

  public final void addPictureCallback(PictureCallback pictureCallback) {
    logger.logMethod();
    // Null is rejected before the lock is taken, while removePictureCallback accepts null and
    // removes nothing.
    if (pictureCallback == null) { throw new NullPointerException(); }
    synchronized (pictureCallbacks) { pictureCallbacks.add(pictureCallback); }
  }

  public final void removePictureCallback(PictureCallback pictureCallback) {
    logger.logMethod();
    synchronized (pictureCallbacks) { pictureCallbacks.remove(pictureCallback); }
  }

  public final void setFixedPictureSize(Camera.Size pictureSize) {
    this.fixedPictureSize = pictureSize;
  }

  public final void setFixedPreviewSize(Camera.Size previewSize) {
    this.fixedPreviewSize = previewSize;
  }
}
