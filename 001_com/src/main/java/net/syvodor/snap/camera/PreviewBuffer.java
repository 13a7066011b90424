package net.syvodor.snap.camera;

import android.hardware.Camera;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Receives the camera's preview frames (NV21) and hands each one to the registered frame handlers,
 * the detectors, in the order they were added.
 */
public class PreviewBuffer implements Camera.PreviewCallback {

    /**
     * A consumer of preview frames; true means it used the frame.
     */
    public interface FrameHandler {
        boolean handleFrame(byte[] nv21Data, int width, int height, int orientation);
    }

    private final Set<FrameHandler> handlers = new LinkedHashSet<FrameHandler>();

    public void addFrameHandler(FrameHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    public void removeFrameHandler(FrameHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        synchronized (handlers) {
            for (FrameHandler handler : handlers) {
                handler.handleFrame(data, size.width, size.height, 0);
            }
        }
    }
}
