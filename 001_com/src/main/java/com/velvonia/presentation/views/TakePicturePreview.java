/*
 * Centers its first child so that it keeps the aspect ratio of the camera's largest picture size.
 * It drives the camera preview on a SurfaceView passed in from outside by listening to that view's
 * holder. setCamera stores the camera, reads its picture sizes and asks for a new layout;
 * onMeasure then picks the size and onLayout uses it. surfaceCreated binds the camera to the
 * holder, surfaceChanged applies the chosen size and starts the preview, and surfaceDestroyed
 * stops it, so previewSize has to be measured before the surface changes.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.applogic.utils.LogUtils;

import java.io.IOException;
import java.util.List;

public class TakePicturePreview extends ViewGroup implements SurfaceHolder.Callback {
	private final String TAG = "Preview";

	Camera.Size previewSize;
	List<Camera.Size> supportedPictureSizes;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	Camera camera;
	
	public TakePicturePreview(Context context, SurfaceView surfaceView){
		super(context);
		this.surfaceView = surfaceView;
		surfaceHolder = this.surfaceView.getHolder();
		surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);	//SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS è DEPRECATED
	}

	public void setCamera(Camera _cam){
		this.camera = _cam;

        if(this.camera != null){
            // The sizes are read before requestLayout so that the next onMeasure can pick
            // previewSize.
            this.supportedPictureSizes = camera.getParameters().getSupportedPictureSizes();

            requestLayout();

            Camera.Parameters params = this.camera.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            // Autofocus is set only when the camera lists it as supported, since
            // Camera.setParameters rejects unsupported values.
            if(focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                // Autofocus mode is supported
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);
            }
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width= resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);

		if (supportedPictureSizes != null) {
			previewSize = chooseOptimalSize();
		}
	}

	/**
	 * Returns the supported picture size with the largest area.
	 */
	public Camera.Size chooseOptimalSize(){
		// The list must be non-empty; its first entry seeds the comparison.
		Camera.Size optimalSize = supportedPictureSizes.get(0);
		for(Camera.Size size : supportedPictureSizes){
			// Strict greater-than keeps the earlier entry on ties; 1920x1080 (2,073,600) beats
			// 1600x1200 (1,920,000).
			if(size.height * size.width > optimalSize.width * optimalSize.height)
				optimalSize = size;
		}
		return optimalSize;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed && getChildCount() > 0) {
			final View child = getChildAt(0);

			final int width = r - l;
			final int height = b - t;

			int previewWidth = width;
			int previewHeight = height;
			// Without a measured size the ratio is the parent's own, so the child fills it.
			if (previewSize != null) {
				previewWidth = previewSize.width;
				previewHeight = previewSize.height;
			}
			
			// Center the child SurfaceView within the parent.
			if ((width * previewHeight > height * previewWidth)) {
				final int scaledChildWidth = previewWidth * height / previewHeight;
				child.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
			} else {
				final int scaledChildHeight = previewHeight * width / previewWidth;
				child.layout(0, (height - scaledChildHeight) / 2, width, (height +  scaledChildHeight) / 2);
			}
		}
	}

	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if(this.camera!=null)
				this.camera.setPreviewDisplay(holder);
		} catch (IOException exception) {
			LogUtils.logDebugWithError(TAG, "IOException caused by setPreviewDisplay()", exception);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }

		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (this.camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureSize(previewSize.width, previewSize.height);
			requestLayout();
			
			camera.setParameters(parameters);
			camera.startPreview();

		}
	}

}
