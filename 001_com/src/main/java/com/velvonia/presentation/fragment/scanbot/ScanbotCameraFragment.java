/*
 * Runs a document-scanning camera screen. It wires a contour detector, auto-snapping and, for
 * "BltnPrmarca" only, a barcode detector onto the camera view, and hands captured pictures,
 * gallery picks, barcodes and compile taps to the host activity through the listener interface.
 * onCreate reads docType from the arguments, and onCreateView configures views and detectors from
 * it. onResume and onPause start and stop the preview and detectors, and onCameraOpened picks the
 * picture and preview sizes. Captured bytes are decoded off the main thread, while contour results
 * are posted through handler to update tips and the shutter animation.
 */
package com.velvonia.presentation.fragment.scanbot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.presentation.activity.scanbot.ScanbotDocumentActivity;
import com.velvonia.presentation.views.ScanBotShutterButton;
import com.velvonia.presentation.views.utils.ScanDocumentType;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.syvodor.snap.ScanbotSDK;
import net.syvodor.snap.camera.AutoSnappingController;
import net.syvodor.snap.camera.BarcodeDetectorFrameHandler;
import net.syvodor.snap.camera.CameraOpenCallback;
import net.syvodor.snap.camera.ContourDetectorFrameHandler;
import net.syvodor.snap.camera.PictureCallback;
import net.syvodor.snap.camera.ScanbotCameraView;
import net.syvodor.snap.ui.PolygonView;

/**
 * The fragment registers itself as the camera-open, picture, contour and barcode callback, so all
 * these events arrive through the overridden methods below.
 */
public class ScanbotCameraFragment extends Fragment implements BarcodeDetectorFrameHandler.ResultHandler,
        CameraOpenCallback, ContourDetectorFrameHandler.ResultHandler, PictureCallback {

    /**
     * The host activity must implement this interface, which onAttach enforces by throwing
     * otherwise.
     */
    public interface OnScanbotCameraInteractionListener {
        void onImageCaptured(Bitmap bitmap);

        void onImagePicked(Uri uri);

        void onBarcodeDetected(String barcode);

        void onCompileClicked();
    }

    private View rootView;

    private OnScanbotCameraInteractionListener interactionListener;

    private ScanbotCameraView cameraView;
    private TextView tipsLabel;
    private ImageView tipsImage;
    private ScanBotShutterButton shutterButton;
    private ImageButton flashButton, galleryButton;
    private View compileButton;

    /**
     * Read from the arguments in onCreate. It stays null when no arguments were set, and then no
     * docType-specific branch below matches and getToolbarTitle uses the generic title.
     */
    @ScanDocumentType.ScanbotDocType
    private String docType;

    /**
     * Toggled by the flash button, forced to true on ERROR_TOO_DARK, and reapplied to the camera
     * in onCameraOpened.
     */
    private boolean flashOn = false;

    /**
     * Created only when docType is "BltnPrmarca", so it is null for every other type and each use
     * checks for null first.
     */
    private BarcodeDetectorFrameHandler barcodeHandler;
    private ContourDetectorFrameHandler contourHandler;

    /**
     * Used to move contour detector results onto the thread that created it in onCreate before
     * touching any view.
     */
    private Handler handler;

    /**
     * Holds the picture-decoding subscription. onDetach clears it so a decode still in flight is
     * disposed rather than delivered after the listener is set to null.
     */
    private final CompositeDisposable pictureDisposables = new CompositeDisposable();

    /**
     * Stores docType under the same key that onCreate reads back.
     */
    public static ScanbotCameraFragment newInstance(@ScanDocumentType.ScanbotDocType String docType) {
        ScanbotCameraFragment fragment = new ScanbotCameraFragment();

        Bundle args = new Bundle();
        args.putString("ScanbotCameraFragment.DOCTYPE", docType);
        fragment.setArguments(args);

        return fragment;
    }

    public ScanbotCameraFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key yields "freescan". That value matches no named case below, so it gets
            // the default title, an 80 size score and a visible compile button.
            docType = getArguments().getString("ScanbotCameraFragment.DOCTYPE", "freescan");
        }

        // Handler() binds to the looper of the calling thread, which here is the thread running
        // onCreate.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_scanbot_camera, container, false);

        setupToolbar(rootView.findViewById(R.id.toolbar));

        tipsLabel = rootView.findViewById(R.id.label_scanbot_tips);
        tipsImage = rootView.findViewById(R.id.img_scanbot_tips);
        flashButton = rootView.findViewById(R.id.btn_flash);
        galleryButton = rootView.findViewById(R.id.btn_gallery);
        compileButton = rootView.findViewById(R.id.btn_compile);

        cameraView = rootView.findViewById(R.id.scanbotCamera);

        shutterButton = rootView.findViewById(R.id.button_shutter);
        // The picture arrives asynchronously in onPictureTaken, because the fragment registered
        // itself with addPictureCallback.
        shutterButton.setShutterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.takePicture(true);
            }
        });

        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cameraView != null) {
                    // Flips the local state and pushes it to the camera; the icon below is then
                    // chosen from the new value.
                    flashOn = !flashOn;
                    cameraView.useFlash(flashOn);
                    // The getDrawable overload that takes a theme exists from API 21 on, and older
                    // versions fall back to the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        flashButton.setImageDrawable(getResources().getDrawable(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash, null));
                    else
                        flashButton.setImageDrawable(getResources().getDrawable(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash));
                }
            }
        });

        // GALLERY BUTTON
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickImageIntent.setType("image/*");

                Intent intent = Intent.createChooser(pickImageIntent, getResources().getString(R.string.open_gallery));
                // Request code 598 is matched again in onActivityResult to recognise the gallery
                // result.
                startActivityForResult(intent, 598);
            }
        });

        // COMPILE BUTTON
        compileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interactionListener.onCompileClicked();
            }
        });
        // The inner icon gets its own listener so that taps landing on it reach onCompileClicked
        // just as taps on the container do.
        View imageButton = compileButton.findViewById(R.id.btn_compile_icon);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interactionListener.onCompileClicked();
            }
        });

        // Callbacks are registered before the camera opens in onResume, so onCameraOpened and
        // onPictureTaken are not missed.
        cameraView.setCameraOpenCallback(this);
        cameraView.addPictureCallback(this);

        // The contour handler is always created, which lets onResume, onPause and onActivityResult
        // call it without a null check.
        contourHandler = ContourDetectorFrameHandler.attach(cameraView);
        contourHandler.addResultHandler(this);

        // The compile button is hidden for "CartaID" and "altro" and for users flagged by
        // isUserFromPreLogin2, whatever the docType.
        if("CartaID".equals(docType) || "altro".equals(docType) || Repository.getInstance().isUserFromPreLogin2()) {
            compileButton.setVisibility(View.GONE);
        }

        // "BltnPrmarca" and "MAV" accept a size score of 50. All other types, including the
        // "freescan" default, need 80.
        if("BltnPrmarca".equals(docType) || "MAV".equals(docType)) {
            contourHandler.setAcceptedSizeScore(50);
        }
        else {
            contourHandler.setAcceptedSizeScore(80);
        }

        if("BltnPrmarca".equals(docType)) {
            // Only this docType gets barcode detection, so onBarcodeDetected can fire only here.
            final ScanbotSDK scanbotSDK = new ScanbotSDK(getActivity());
            barcodeHandler = BarcodeDetectorFrameHandler.attach(cameraView, scanbotSDK);
            barcodeHandler.setEnabled(true);
            barcodeHandler.addResultHandler(this);
        }

        // Auto-snapping is driven by the contour handler's results with sensitivity 0.1.
        final AutoSnappingController autoSnappingController = AutoSnappingController.attach(cameraView, contourHandler);
        autoSnappingController.setSensitivity(0.1f);

        PolygonView polygonView = (PolygonView) rootView.findViewById(R.id.polygonView);
        // The polygon view is added as a second result handler after the fragment, so each
        // detected frame reaches both.
        contourHandler.addResultHandler(polygonView);

        return rootView;
    }

    /**
     * getActivity() is cast to ScanbotDocumentActivity here and in onPause, so the host must be
     * that class as well as implement the listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        // cameraView is assigned only in onCreateView, so this guard skips camera work if the view
        // was never created.
        if (cameraView != null) {
            cameraView.onResume();

            // The preview is restarted here, which resumes after onActivityResult or
            // onPictureTaken stopped it.
            cameraView.startPreview();

            if (barcodeHandler != null) {
                barcodeHandler.setEnabled(true);
            }

            contourHandler.setEnabled(true);
        }

        ((ScanbotDocumentActivity) getActivity()).enableOrientationListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraView != null) {
            cameraView.onPause();

            if (barcodeHandler != null) {
                barcodeHandler.setEnabled(false);
            }

            contourHandler.setEnabled(false);
        }

        ((ScanbotDocumentActivity) getActivity()).disableOrientationListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when attached to a context without the listener, instead of failing later on
        // the first callback.
        if (context instanceof OnScanbotCameraInteractionListener) {
            interactionListener = (OnScanbotCameraInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnScanbotCameraInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        pictureDisposables.clear();
        // After this, interactionListener is null. Of the callbacks, only onActivityResult checks
        // for null before using it.
        interactionListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (598 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Uri uri = data.getData();
                if (interactionListener != null) {
                    // Preview and detectors are stopped before handing over the picked URI, so
                    // auto-snapping cannot capture a second image. onResume starts them again.
                    cameraView.stopPreview();
                    if (barcodeHandler != null) {
                        barcodeHandler.setEnabled(false);
                    }
                    contourHandler.setEnabled(false);
                    interactionListener.onImagePicked(uri);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCameraOpened() {
        // Continuous focus is requested 300 ms after opening rather than immediately.
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.continuousFocus();
            }
        }, 300);

        // The preview is stopped while the picture and preview sizes change, then restarted at the
        // end of this method.
        cameraView.stopPreview();

        cameraView.useFlash(flashOn);

        // Picks the largest supported picture size by area. For example, between 1920x1080
        // (2,073,600) and 4000x3000 (12,000,000) it keeps 4000x3000. With a null or empty list,
        // maxSize stays null and that null is passed to setPictureSize.
        List<Camera.Size> sizes = cameraView.getSupportedPictureSizes();
        Camera.Size maxSize = null;
        if (sizes != null && sizes.size() > 0) {
            maxSize = sizes.get(0);
            for (int i = 0; i < sizes.size(); i++) {
                if (maxSize.height * maxSize.width < sizes.get(i).width * sizes.get(i).height) {
                    maxSize = sizes.get(i);
                }
            }
        }
        cameraView.setPictureSize(maxSize);

        List<Camera.Size> sizesPreview = cameraView.getSupportedPreviewSizes();
        // The first supported preview size is used as reported, without any comparison.
        cameraView.setPreviewSize(sizesPreview.get(0));

        cameraView.startPreview();
    }

    @Override
    public void onPictureTaken(final byte[] data, final int imageOrientation) {
        // Decoding and rotation run on the io scheduler, and the bitmap is delivered on the main
        // thread.
        pictureDisposables.add(Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> emitter) throws Exception {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves each dimension, so a 4000x3000 JPEG decodes to 2000x1500
                // with a quarter of the pixels.
                options.inSampleSize = 2;

                int orientation = imageOrientation;

                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

                // For "F24Sem" and "F24Ord" the reported orientation is ignored and 90 degrees is
                // always applied.
                if ("F24Sem".equals(docType) || "F24Ord".equals(docType)) {
                    orientation = 90;
                }

                Log.d("onPictureTaken", "imageOrientation: " + imageOrientation);
                // Only positive angles rotate; 0 or negative values leave the decoded bitmap as
                // is. createBitmap sizes the output to the rotated bounds, so at 90 degrees a
                // 2000x1500 bitmap becomes 1500x2000.
                if (orientation > 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(orientation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    bitmap = rotatedBitmap;
                }

                emitter.onSuccess(bitmap);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // The preview is stopped once a picture has been delivered, and onResume
                        // restarts it.
                        cameraView.stopPreview();
                        interactionListener.onImageCaptured(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is only logged and the listener is not called, so
                        // the preview keeps running.
                        Log.e("onPictureTaken", "Picture decoding failed", throwable);
                    }
                }));
    }

    /**
     * Called for each analysed frame. Because the UI work is posted to the main thread, it can run
     * after later frames have arrived. Returning false passes the frame on.
     */
    @Override
    public boolean handleResult(final ContourDetectorFrameHandler.DetectedFrame detectedFrame) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both tips are hidden first so each case shows only the one it needs.
                // OK_BUT_BAD_ASPECT_RATIO shows the image, and the other named cases show the
                // label.
                tipsLabel.setVisibility(View.GONE);
                tipsImage.setVisibility(View.GONE);

                LogUtils.logInfo("ScanbotCameraFragment", detectedFrame.detectionResult.toString());
                switch (detectedFrame.detectionResult) {
                    case OK:
                        tipsLabel.setText(getString(R.string.scanbot_tips_ok));
                        tipsLabel.setVisibility(View.VISIBLE);
                        shutterButton.setClickable(true);
                        // The shutter animation speed is 0 for OK, 750 for the OK_BUT cases and
                        // OK_BARCODE, and 1500 for the ERROR cases.
                        shutterButton.setAnimationSpeed(0);
                        break;
                    case OK_BUT_TOO_SMALL:
                        tipsLabel.setText(getString(R.string.scanbot_tips_ok_but_too_small));
                        tipsLabel.setVisibility(View.VISIBLE);
                        shutterButton.setClickable(true);
                        shutterButton.setAnimationSpeed(750);
                        break;
                    case OK_BUT_BAD_ANGLES:
                        tipsLabel.setText(getString(R.string.scanbot_tips_ok_but_bad_angles));
                        tipsLabel.setVisibility(View.VISIBLE);
                        shutterButton.setClickable(true);
                        shutterButton.setAnimationSpeed(750);
                        break;
                    case OK_BUT_BAD_ASPECT_RATIO:
                        tipsImage.setVisibility(View.VISIBLE);
                        shutterButton.setClickable(true);
                        shutterButton.setAnimationSpeed(750);
                        break;
                    case OK_BARCODE:
                        tipsLabel.setText(getString(R.string.scanbot_tips_ok_barcode));
                        tipsLabel.setVisibility(View.VISIBLE);
                        shutterButton.setClickable(true);
                        shutterButton.setAnimationSpeed(750);
                        break;
                    case ERROR_NOTHING_DETECTED:
                        tipsLabel.setText(getString(R.string.scanbot_tips_not_found));
                        tipsLabel.setVisibility(View.VISIBLE);
                        shutterButton.setClickable(true);
                        shutterButton.setAnimationSpeed(1500);
                        break;
                    case ERROR_TOO_DARK:
                        tipsLabel.setText(getString(R.string.scanbot_tips_too_dark));
                        tipsLabel.setVisibility(View.VISIBLE);
                        shutterButton.setClickable(true);
                        shutterButton.setAnimationSpeed(1500);
                        // Too-dark frames switch the flash on and sync the icon. No case switches
                        // it off again; only the flash button does.
                        flashOn = true;
                        cameraView.useFlash(flashOn);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            flashButton.setImageDrawable(getResources().getDrawable(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash, null));
                        else
                            flashButton.setImageDrawable(getResources().getDrawable(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash));
                        break;
                    case ERROR_TOO_NOISY:
                        tipsLabel.setText(getString(R.string.scanbot_tips_too_noisy));
                        tipsLabel.setVisibility(View.VISIBLE);
                        shutterButton.setClickable(true);
                        shutterButton.setAnimationSpeed(1500);
                        break;
                    default:
                        LogUtils.logInfo("ScanbotCameraFragment", "handleResult [ DEFAULT ]");
                        tipsLabel.setVisibility(View.GONE);
                        tipsImage.setVisibility(View.GONE);
                        shutterButton.setClickable(true);
                        shutterButton.setAnimationSpeed(750);
                        break;
                }
            }
        });

        return false;
    }

    /**
     * Each non-null barcode result is forwarded as its text, and null results are ignored. It
     * returns false like the contour handler.
     */
    @Override
    public boolean handleResult(Result result) {
        if (result != null) {
            interactionListener.onBarcodeDetected(result.getText());
        }
        return false;
    }

    /**
     * Rotates tipsLabel to match the given orientation. Value 1 clears any rotation, 2 turns it
     * +90 degrees and -2 turns it -90 degrees, and any other value leaves it unchanged. Unlike
     * case 2, case -2 does not clear the previous animation first.
     */
    public void rotateTipsIcon(int orientation) {
        switch (orientation) {
            case 1:
                tipsLabel.clearAnimation();
                break;
            case 2:
                tipsLabel.clearAnimation();
                // Pivot type 1 with 0.5 places the pivot at the label's own centre. A 1 ms
                // duration with setFillAfter keeps the end angle, so the turn looks instant and
                // persists.
                RotateAnimation rotateAnimation1 = new RotateAnimation(0f, 90f, 1, 0.5f, 1, 0.5f);
                rotateAnimation1.setInterpolator(new LinearInterpolator());
                rotateAnimation1.setDuration(1L);
                rotateAnimation1.setFillAfter(true);

                tipsLabel.startAnimation(rotateAnimation1);
                break;
            case -2:
                RotateAnimation rotateAnimation2 = new RotateAnimation(0f, -90f, 1, 0.5f, 1, 0.5f);
                rotateAnimation2.setInterpolator(new LinearInterpolator());
                rotateAnimation2.setDuration(1L);
                rotateAnimation2.setFillAfter(true);

                tipsLabel.startAnimation(rotateAnimation2);
                break;
            default:
                break;

        }
    }

    /**
     * Called from onCreateView with the inflated toolbar. It hides the confirm button, makes
     * cancel behave like back, and sets the title from docType.
     */
    public void setupToolbar(View view) {
        view.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        view.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        ((Button)view.findViewById(R.id.toolbar_cancel_button)).setText(getString(R.string.annulla));

        ((TextView)view.findViewById(R.id.toolbar_title)).setText(getToolbarTitle());
    }

    /**
     * Maps docType to an upper-cased title. Any unlisted value, including "freescan", and a null
     * docType both give the generic scan title.
     */
    public String getToolbarTitle() {
        String title;

        if(docType != null) {

            switch (docType) {
                case "BltnPrmarca":
                    title = getString(R.string.bollettino_postale_premarcato).toUpperCase();
                    break;
                case "altro":
                    title = getString(R.string.promemoria_uppercase).toUpperCase();
                    break;
                case "CartaID":
                    title = getString(R.string.carta_ident_uppercase).toUpperCase();
                    break;
                case "MAV":
                    title = getString(R.string.mav_rav_uppercase).toUpperCase();
                    break;
                case "F24Sem":
                    title = getString(R.string.f24_semplificato_uppercase).toUpperCase();
                    break;
                case "F24Ord":
                    title = getString(R.string.f24_ord_uppercase).toUpperCase();
                    break;
                default:
                    title = getString(R.string.scan_document_scansiona_upper_case).toUpperCase();
                    break;
            }

        }
        else {
            title = getString(R.string.scan_document_scansiona_upper_case).toUpperCase();
        }

        return title;
    }
}
