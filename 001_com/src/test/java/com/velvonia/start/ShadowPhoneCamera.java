package com.velvonia.start;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The host's part for the phone's camera, a device: Robolectric's camera opens and previews but
 * sees nothing. Here the preview frame that the app asks for shows the picture in the image file
 * that the setting velvonia.camera.picture names, the camera stand-in's of the scan screens (the
 * camera pointed at it: the picture fitted in the frame on white), in the preview's size and format
 * (NV21); without the setting no frame comes. Registered in robolectric.properties.
 */
@Implements(Camera.class)
public class ShadowPhoneCamera extends ShadowCamera {

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        String picture = System.getProperty(com.commonsware.cwac.camera.CameraView.PICTURE_PROPERTY);
        if (callback == null || picture == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = frame(picture, size.width, size.height);
        // the next frame comes on the thread that asks for it, as a camera's does
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).postDelayed(() -> callback.onPreviewFrame(frame, camera), 100);
    }

    /** The picture fitted in a width x height frame on white, as NV21: its luminance, then grey chroma. */
    private static byte[] frame(String picture, int width, int height) {
        BufferedImage image;
        try {
            image = ImageIO.read(new File(picture));
        } catch (IOException e) {
            throw new IllegalStateException("the camera's picture " + picture + " can't be read", e);
        }
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
        int w = (int) (image.getWidth() * scale);
        int h = (int) (image.getHeight() * scale);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB((int) (x / scale), (int) (y / scale));
                int luminance = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
                frame[(top + y) * width + left + x] = (byte) luminance;
            }
        }
        return frame;
    }
}
