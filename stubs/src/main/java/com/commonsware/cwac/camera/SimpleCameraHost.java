package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/**
 * Stand-in for CWAC-Camera's SimpleCameraHost (com.commonsware.cwac:camera, served only by
 * CommonsWare's own repository): a host with plain defaults that subclasses override. It keeps the
 * preview parameters as they are, picks the largest preview size that fits the view and the
 * largest picture size, takes pictures continuously and drops the pictures it receives.
 */
public class SimpleCameraHost implements CameraHost {

    public SimpleCameraHost(Context context) {
    }

    @Override
    public Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters) {
        return parameters;
    }

    @Override
    public Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters) {
        boolean portrait = displayOrientation == 90 || displayOrientation == 270;
        int fitWidth = portrait ? height : width;
        int fitHeight = portrait ? width : height;
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= fitWidth && size.height <= fitHeight
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    @Override
    public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
        return largest(parameters.getSupportedPictureSizes());
    }

    @Override
    public boolean useSingleShotMode() {
        return false;
    }

    @Override
    public RecordingHint getRecordingHint() {
        return RecordingHint.ANY;
    }

    @Override
    public void saveImage(PictureTransaction xact, byte[] image, int orientation) {
    }

    private static Camera.Size largest(List<Camera.Size> sizes) {
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null || size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        return best;
    }
}
