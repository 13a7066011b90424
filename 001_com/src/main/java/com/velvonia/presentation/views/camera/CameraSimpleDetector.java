package com.velvonia.presentation.views.camera;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

/**
 * A detector that finds nothing: a CameraSource needs one, and the screens that only take a photo
 * (e.g. of a police report) use this one to run the camera preview.
 */
public class CameraSimpleDetector extends Detector<Object> {

    @Override
    public SparseArray<Object> detect(Frame frame) {
        return new SparseArray<>();
    }

    @Override
    public boolean isOperational() {
        return true;
    }
}
