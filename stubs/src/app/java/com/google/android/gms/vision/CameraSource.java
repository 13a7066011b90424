package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the Google Play services Vision camera source over the phone's camera, a device
 * that isn't here (the served one drives android.hardware.Camera, which takes no pictures on this
 * host). Its camera looks at the picture in the image file that the system property
 * {@value #PICTURE_PROPERTY} names, as the scanning screens' camera does: each start hands the
 * detector one frame of it, and a picture taken is that image as a JPEG. Without the setting, or
 * when the file is no image, the camera sees darkness: a black 640x480 picture. The app's only
 * detector on it finds nothing, so no detection is done here. Compiled with the app (the served
 * Vision classes are on its class path only); the build leaves the served CameraSource out.
 */
public class CameraSource {

    /** The setting naming the image file the camera looks at. */
    public static final String PICTURE_PROPERTY = "velvonia.camera.picture";

    public static final int CAMERA_FACING_BACK = 0;

    private static final String TAG = "CameraSource";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Detector<?> detector;
    private Bitmap picture;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * Opens the camera: it looks at the picture, and the detector gets a frame of it.
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (picture == null) {
            picture = readPicture();
            try {
                detector.receiveFrame(new Frame.Builder().setBitmap(picture).build());
            } catch (RuntimeException e) {
                // as the camera's frame loop does, a detector that can't take the frame is logged
                Log.d(TAG, "detector: " + e.getMessage());
            }
        }
        return this;
    }

    public void stop() {
        picture = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
    }

    /**
     * Takes a picture while the camera is open: the callback gets the JPEG on the main thread.
     */
    public void takePicture(ShutterCallback shutter, final PictureCallback jpeg) {
        if (picture == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        final byte[] data = out.toByteArray();
        if (shutter != null) {
            shutter.onShutter();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                jpeg.onPictureTaken(data);
            }
        });
    }

    private static Bitmap readPicture() {
        String path = System.getProperty(PICTURE_PROPERTY);
        Bitmap bitmap = null;
        if (path != null) {
            try {
                byte[] bytes = Files.readAllBytes(new File(path).toPath());
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException e) {
                Log.w(TAG, "can't read " + path, e);
            }
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLACK);
        }
        return bitmap;
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    /**
     * The camera the screens ask for; the one camera here has no facing, size or rate to choose.
     */
    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
