package net.syvodor.snap.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.commonsware.cwac.camera.CameraView;
import com.commonsware.cwac.camera.PictureTransaction;

import java.util.List;

/**
 * The scanning camera: a preview that feeds its frames to the detectors ({@link #getPreviewBuffer()})
 * and takes still pictures for the {@link PictureCallback}s, through a CWAC camera view with the
 * {@link StillCameraHost}. Sizes and modes can be set once {@link CameraOpenCallback} says the camera
 * is open.
 */
public class ScanbotCameraView extends FrameLayout {

    private final CameraView cameraView;
    private final StillCameraHost cameraHost;
    private final PreviewBuffer previewBuffer = new PreviewBuffer();
    private CameraOpenCallback cameraOpenCallback;

    public ScanbotCameraView(Context context) {
        this(context, null);
    }

    public ScanbotCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraHost = new StillCameraHost(context);
        cameraView = new CameraView(context);
        cameraView.setHost(cameraHost);
        cameraView.setPreviewCallback(previewBuffer);
        addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCameraOpenCallback(CameraOpenCallback callback) {
        cameraOpenCallback = callback;
    }

    public void addPictureCallback(PictureCallback callback) {
        cameraHost.addPictureCallback(callback);
    }

    public PreviewBuffer getPreviewBuffer() {
        return previewBuffer;
    }

    /**
     * Opens the camera; to be called from the host's onResume.
     */
    public void onResume() {
        cameraView.onResume();
        if (cameraOpenCallback != null) {
            cameraOpenCallback.onCameraOpened();
        }
    }

    /**
     * Releases the camera; to be called from the host's onPause.
     */
    public void onPause() {
        cameraView.onPause();
    }

    public void startPreview() {
        cameraView.startPreview();
    }

    public void stopPreview() {
        cameraView.stopPreview();
    }

    /**
     * Takes a picture for the picture callbacks; with acquireFocus the camera focuses first, when
     * it can.
     */
    public void takePicture(boolean acquireFocus) {
        if (acquireFocus) {
            continuousFocus();
        }
        cameraView.takePicture(new PictureTransaction());
    }

    /**
     * Turns the torch on or off, where the camera has one.
     */
    public void useFlash(boolean on) {
        Camera.Parameters parameters = cameraView.getCameraParameters();
        if (parameters != null) {
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            cameraView.setCameraParameters(parameters);
        }
    }

    /**
     * Keeps the camera focusing on its own while it previews.
     */
    public void continuousFocus() {
        Camera.Parameters parameters = cameraView.getCameraParameters();
        if (parameters != null) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            cameraView.setCameraParameters(parameters);
        }
    }

    public List<Camera.Size> getSupportedPictureSizes() {
        Camera.Parameters parameters = cameraView.getCameraParameters();
        return parameters == null ? null : parameters.getSupportedPictureSizes();
    }

    public List<Camera.Size> getSupportedPreviewSizes() {
        Camera.Parameters parameters = cameraView.getCameraParameters();
        return parameters == null ? null : parameters.getSupportedPreviewSizes();
    }

    public void setPictureSize(Camera.Size size) {
        cameraHost.setFixedPictureSize(size);
        Camera.Parameters parameters = cameraView.getCameraParameters();
        if (parameters != null && size != null) {
            parameters.setPictureSize(size.width, size.height);
            cameraView.setCameraParameters(parameters);
        }
    }

    /**
     * Takes effect from the next start of the preview.
     */
    public void setPreviewSize(Camera.Size size) {
        cameraHost.setFixedPreviewSize(size);
        Camera.Parameters parameters = cameraView.getCameraParameters();
        if (parameters != null && size != null) {
            parameters.setPreviewSize(size.width, size.height);
            cameraView.setCameraParameters(parameters);
        }
    }
}
