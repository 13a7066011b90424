package com.velvonia.presentation.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.views.TakePicturePreview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo with the back camera (e.g. a contact's or the profile's picture) and answers OK
 * with the Uri of the JPEG, saved in the app's cache; without a camera it answers CANCELED.
 * Subclasses give their own layout, shown over the camera picture.
 */
public class TakePictureActivity extends AppCompatActivity {

    private static final String TAG = TakePictureActivity.class.getSimpleName();

    private Camera camera;
    private TakePicturePreview preview;

    /**
     * The layout shown over the camera picture (title, extra buttons).
     */
    protected int getLayoutId() {
        return R.layout.activity_take_picture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout cameraFrame = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        preview = new TakePicturePreview(this, surfaceView);
        cameraFrame.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cameraFrame.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button shutter = new Button(this);
        shutter.setText(R.string.take_picture_scatta);
        cameraFrame.addView(shutter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(cameraFrame);
        addContentView(LayoutInflater.from(this).inflate(getLayoutId(), cameraFrame, false),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            LogUtils.logError(TAG, "Camera not available: " + e.getMessage());
            camera = null;
        }
        preview.setCamera(camera);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            preview.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    private void takePicture() {
        if (camera == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                File file = new File(getCacheDir(), "foto_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    Intent result = new Intent();
                    result.setData(Uri.fromFile(file));
                    setResult(RESULT_OK, result);
                } catch (IOException e) {
                    LogUtils.logError(TAG, "Could not save the picture: " + e.getMessage());
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }
}
