package net.syvodor.snap.camera;

import net.syvodor.snap.lib.detector.DetectionResult;

/**
 * Takes the picture by itself once the detector has found the document well in enough frames in a
 * row. The sensitivity (0 to 1) sets how many: at 1 one frame is enough, at 0 it takes ten.
 */
public class AutoSnappingController implements ContourDetectorFrameHandler.ResultHandler {

    private static final int MAX_FRAMES = 10;

    private final ScanbotCameraView cameraView;
    private int framesNeeded = MAX_FRAMES / 2;
    private int goodFrames;

    private AutoSnappingController(ScanbotCameraView cameraView) {
        this.cameraView = cameraView;
    }

    public static AutoSnappingController attach(ScanbotCameraView cameraView, ContourDetectorFrameHandler contourHandler) {
        AutoSnappingController controller = new AutoSnappingController(cameraView);
        contourHandler.addResultHandler(controller);
        return controller;
    }

    public void setSensitivity(float sensitivity) {
        if (sensitivity < 0 || sensitivity > 1) {
            throw new IllegalArgumentException("Sensitivity must be between 0 and 1: " + sensitivity);
        }
        framesNeeded = Math.max(1, Math.round((1 - sensitivity) * MAX_FRAMES));
    }

    @Override
    public boolean handleResult(ContourDetectorFrameHandler.DetectedFrame frame) {
        if (frame.detectionResult != DetectionResult.OK) {
            goodFrames = 0;
            return false;
        }
        if (++goodFrames < framesNeeded) {
            return false;
        }
        goodFrames = 0;
        cameraView.post(new Runnable() {
            @Override
            public void run() {
                cameraView.takePicture(false);
            }
        });
        return true;
    }
}
