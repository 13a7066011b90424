package com.velvonia.presentation.views.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;
import com.velvonia.applogic.utils.LogUtils;

import java.io.IOException;

/**
 * The live camera picture of the screens that take a photo: it holds the surface the camera draws
 * on, starts the camera once that surface exists, and takes a photo turned the way the screen
 * is held.
 */
public class CameraSourcePreview extends ViewGroup {

    private static final String TAG = CameraSourcePreview.class.getSimpleName();

    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    private boolean startRequested;
    private boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException | SecurityException e) {
                    LogUtils.logError(TAG, "Could not start camera source: " + e.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Shows the camera's picture; a null camera (no permission yet) shows nothing.
     */
    public void start(CameraSource cameraSource) throws IOException {
        if (cameraSource == null) {
            stop();
            return;
        }
        this.cameraSource = cameraSource;
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /**
     * Stops the camera and frees it.
     */
    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    /**
     * Takes a photo; the listener gets it, turned upright for a screen held upright, on the main
     * thread. Nothing happens while the camera is not running.
     */
    public void takePicture(final CameraSourcePreviewPictureListener listener) {
        if (cameraSource == null) {
            return;
        }
        cameraSource.takePicture(null, new CameraSource.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    return;
                }
                final Bitmap upright = uprightForScreen(bitmap);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapReady(upright);
                    }
                });
            }
        });
    }

    private Bitmap uprightForScreen(Bitmap bitmap) {
        boolean screenPortrait = getHeight() > getWidth();
        boolean photoLandscape = bitmap.getWidth() > bitmap.getHeight();
        if (screenPortrait != photoLandscape) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }

    /**
     * Gets the photo taken.
     */
    public interface CameraSourcePreviewPictureListener {
        void onBitmapReady(Bitmap bitmap);
    }
}
