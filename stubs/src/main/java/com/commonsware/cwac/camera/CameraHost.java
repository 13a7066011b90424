package com.commonsware.cwac.camera;

import android.hardware.Camera;

/**
 * Stand-in for CWAC-Camera's CameraHost (com.commonsware.cwac:camera, served only by CommonsWare's
 * own repository): what a camera view asks its host, under the names the project overrides.
 */
public interface CameraHost {

    /** Which kind of use the camera is opened for. */
    enum RecordingHint {
        STILL_ONLY, ANY
    }

    /** Adjusts the preview parameters before the preview starts. */
    Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters);

    /** The preview size for a view of the given size and display orientation. */
    Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters);

    /** The size of the picture a transaction takes. */
    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    /** Whether the camera takes one picture per preview (single-shot mode). */
    boolean useSingleShotMode();

    RecordingHint getRecordingHint();

    /** Receives a picture taken. */
    void saveImage(PictureTransaction xact, byte[] image, int orientation);
}
