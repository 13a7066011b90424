package net.syvodor.snap.camera;

/**
 * Receives each picture the camera view takes: the JPEG and its orientation in degrees.
 */
public interface PictureCallback {

    void onPictureTaken(byte[] image, int imageOrientation);
}
