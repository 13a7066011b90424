package net.syvodor.snap.camera;

/**
 * Told when the camera view has opened its camera, so that sizes and modes can be set.
 */
public interface CameraOpenCallback {

    void onCameraOpened();
}
