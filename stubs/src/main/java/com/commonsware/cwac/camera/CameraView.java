package com.commonsware.cwac.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for CWAC-Camera's CameraView (com.commonsware.cwac:camera, served only by CommonsWare's
 * own repository) and for the phone's camera under it, a device that isn't here. Its "camera" looks
 * at the picture in the image file that the system property {@value #PICTURE_PROPERTY} names: the
 * view shows it as the preview, each start of the preview hands the preview callback one NV21
 * frame of it at the preview size, and a picture taken is that image as a JPEG, handed to the
 * host. Without the setting, or when the file is no image, the camera sees darkness: a black
 * 640x480 picture.
 */
public class CameraView extends FrameLayout {

    /** The setting naming the image file the camera looks at. */
    public static final String PICTURE_PROPERTY = "velvonia.camera.picture";

    private static final String TAG = "CameraView";
    private static final int PREVIEW_LONG_SIDE = 640;

    private final ImageView preview;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraHost host;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Bitmap picture;
    private byte[] jpeg;

    public CameraView(Context context) {
        super(context);
        preview = new ImageView(context);
        preview.setBackgroundColor(Color.BLACK);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHost(CameraHost host) {
        this.host = host;
    }

    /**
     * Opens the camera and looks at the picture; the host chooses the parameters and the preview
     * size.
     */
    public void onResume() {
        camera = Camera.open();
        readPicture();
        Camera.Parameters parameters = camera.getParameters();
        int w = picture.getWidth();
        int h = picture.getHeight();
        float scale = Math.min(1f, (float) PREVIEW_LONG_SIDE / Math.max(w, h));
        parameters.set("picture-size-values", w + "x" + h);
        // frame rows a multiple of 16 wide, as NV21 preview buffers are
        parameters.set("preview-size-values", (Math.round(w * scale) & ~15) + "x" + (Math.round(h * scale) & ~1));
        parameters.setPictureSize(w, h);
        parameters = host.adjustPreviewParameters(parameters);
        Camera.Size previewSize = host.getPreviewSize(0, getWidth(), getHeight(), parameters);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        camera.setParameters(parameters);
        preview.setImageBitmap(picture);
    }

    public void onPause() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * The camera's parameters; null while the camera is closed.
     */
    public Camera.Parameters getCameraParameters() {
        return camera == null ? null : camera.getParameters();
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        if (camera != null) {
            camera.setParameters(parameters);
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
    }

    /**
     * Starts the preview: the callback gets a frame of the picture.
     */
    public void startPreview() {
        if (camera == null) {
            return;
        }
        final Camera.Size size = camera.getParameters().getPreviewSize();
        final Camera.PreviewCallback callback = previewCallback;
        if (callback == null || size == null) {
            return;
        }
        final Camera open = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (camera == open) {
                    callback.onPreviewFrame(nv21(Bitmap.createScaledBitmap(picture, size.width, size.height, true)), open);
                }
            }
        });
    }

    public void stopPreview() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Takes a picture: the host receives the JPEG, upright (orientation 0).
     */
    public void takePicture(final PictureTransaction xact) {
        if (camera == null) {
            return;
        }
        final byte[] image = jpeg;
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.saveImage(xact, image, 0);
            }
        });
    }

    private void readPicture() {
        picture = null;
        String path = System.getProperty(PICTURE_PROPERTY);
        if (path != null) {
            try {
                byte[] bytes = Files.readAllBytes(new File(path).toPath());
                picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException e) {
                Log.w(TAG, "can't read " + path, e);
            }
        }
        if (picture == null) {
            picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLACK);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        jpeg = out.toByteArray();
    }

    /**
     * The bitmap as an NV21 frame (BT.601 luma plane, then interleaved V and U at half size).
     */
    private static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                out[y * w + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0 && uv + 1 < out.length) {
                    out[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }
}
