/*
 * Shows a live back-camera preview for attaching an image, with buttons to take a photo or to pick
 * an image or document through external pickers. A captured bitmap goes to the presenter through
 * onImageSelected, and the presenter answers through the View callbacks, for example
 * showAttachment, which hands the result to the host activity. The preview's surface stays white
 * until the camera permission is granted and turns transparent once the camera is started.
 * onActivityCreated starts the camera if permitted, onResume restarts it, onPause stops it and
 * onDestroy releases it. onRequestPermissionsResult either starts the camera or tells the
 * presenter the permission was refused.
 */
package com.velvonia.presentation.fragment.messaggi;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.velvonia.R;
import com.velvonia.applogic.contracts.AllegaImmaginiContract;
import com.velvonia.applogic.contracts.messaggi.AllegaImmagineContract;
import com.velvonia.applogic.contracts.messaggi.AllegatoImmagine;
import com.velvonia.applogic.presenters.messaggi.AllegaImmaginePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.camera.CameraSimpleDetector;
import com.velvonia.presentation.views.camera.CameraSourcePreview;

import java.io.IOException;

/**
 * The annotation names the presenter class; the base fragment supplies the instance later through
 * onPresenterReady, which is the only place actionsListener is set.
 */
@WithPresenter(presenterClass = AllegaImmaginePresenter.class)
public class AllegaImmagineFragment extends PresenterHelperFragment implements AllegaImmagineContract.View {

    public static final String TAG = AllegaImmagineFragment.class.getSimpleName();
    //-------
    // INIT
    //-------

    private AllegaImmagineContract.ActionsListener actionsListener;
    /**
     * Set in onViewCreated and set to null by the close button after release, which is why the
     * later lifecycle methods check it for null.
     */
    private CameraSourcePreview cameraSourcePreview;
    /**
     * Stays null until createCameraSource runs, which only happens once the camera permission is
     * granted.
     */
    private CameraSource cameraSource;
    private View photoArchiveButton;
    private View photoButton;
    private RelativeLayout galleryChoiceLayout;
    private TextView galleryButton;
    private TextView documentsButton;

    public static AllegaImmagineFragment newInstance() {
        return new AllegaImmagineFragment();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter is cast to the contract's listener type, so the configured presenter class
        // must implement AllegaImmagineContract.ActionsListener.
        actionsListener = (AllegaImmagineContract.ActionsListener) presenter;
    }

    //--------
    // CREATE
    //--------

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_allega_immagine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cameraSourcePreview = (CameraSourcePreview) view.findViewById(R.id.camera_source_preview);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing and nulling the preview before leaving makes onPause and onDestroy
                // skip their own stop and release calls.
                cameraSourcePreview.release();
                cameraSourcePreview = null;
                getActivity().onBackPressed();
            }
        });
        photoArchiveButton = view.findViewById(R.id.btn_photo_archive);
        photoButton = view.findViewById(R.id.btn_pic_photo);
        galleryChoiceLayout = (RelativeLayout) view.findViewById(R.id.galleria_img_choice);
        galleryButton = (TextView) view.findViewById(R.id.galleria_button);
        documentsButton = (TextView) view.findViewById(R.id.documenti_button);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setto lo sfondo bianco alla surfaceview della camera, la rendo visibile solo se viene concesso il permesso allo start
        cameraSourcePreview.getSurfaceView().setBackgroundColor(Color.WHITE);


        if (savedInstanceState == null) {
            // Creo la toolbar solo se il bundle è vuoto
            setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        }

        // With permission the surface is made transparent so the preview shows. Without it, a
        // request is made only when the system says a rationale should be shown, meaning the user
        // refused before; otherwise the surface stays white.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Ho il permesso per usare la fotocamera
            cameraSourcePreview.getSurfaceView().setBackgroundColor(Color.TRANSPARENT);
            startCameraSource();
        } else {
            // La surface view rimane totalmente bianca. Se l'utente ha prima rifiutato l'accesso allora viene riconfermato.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA))
                requestCameraPermission();
            else cameraSourcePreview.getSurfaceView().setBackgroundColor(Color.WHITE);
        }

        // Check memoria esterna per abilitare la scelta del file
        galleryChoiceLayout.setVisibility(View.GONE);
        photoArchiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery or documents choice is shown only with storage permission. Without
                // it, both camera and storage permissions are requested together.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    galleryChoiceLayout.setVisibility(View.VISIBLE);
                    // Tapping anywhere on the choice overlay hides it again.
                    galleryChoiceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            galleryChoiceLayout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    cameraSourcePreview.getSurfaceView().setBackgroundColor(Color.WHITE);
                    requestCameraPermission();
                }
            }
        });

        documentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is started on the host activity with request code 1010, so its result
                // arrives at the activity and not at this fragment.
                ExternalIntentUtils.openFilePicker(getActivity(), 1010);
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the documents picker, this starts from the activity, here with request code
                // 1011.
                ExternalIntentUtils.openImagePicker(getActivity(), 1011);
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scatto la foto

                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // A photo is taken only when both camera and storage permissions are held;
                    // otherwise the surface goes white and both are requested.
                    cameraSourcePreview.getSurfaceView().setBackgroundColor(Color.TRANSPARENT);
                    cameraSourcePreview.takePicture(new CameraSourcePreview.CameraSourcePreviewPictureListener() {
                        @Override
                        public void onBitmapReady(final Bitmap rotatedBitmap) {
                            // disabilito il pulsante per evitare di scattare più volte
                            photoButton.setOnClickListener(null);
                            // stoppo la camera, prima di procedere alla visualizzazione della foto
                            if(cameraSourcePreview!=null) {
                                // The null check covers the case where the close button already
                                // released the preview before the bitmap arrived.
                                cameraSourcePreview.stop();
                            }
                            handlePicture(rotatedBitmap);
                        }
                    });

                } else {
                    cameraSourcePreview.getSurfaceView().setBackgroundColor(Color.WHITE);
                    requestCameraPermission();
                }
            }
        });

    }

    /**
     * The dialog has an empty title and two buttons; only the settings button has an action, which
     * opens this app's details screen in the system settings.
     */
    public void showCameraUnavailableDialog() {
        DialogUtils.showTwoButtonDialog(getFragmentManager(),
                "",
                getString(R.string.errore_fotocamera_not_available),
                getContext().getString(R.string.no_dismiss),
                getContext().getString(R.string.go_to_settings), null,
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                        Intent gpsOptionsIntent = new Intent();
                        gpsOptionsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        gpsOptionsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The data URI is "package:" followed by this app's package name, which is
                        // what ACTION_APPLICATION_DETAILS_SETTINGS expects to identify the app.
                        gpsOptionsIntent.setData(Uri.parse("package:" + getContext().getPackageName()));
                        gpsOptionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(gpsOptionsIntent);
                    }
                });
    }

    // ---------
    // HANDLERS
    // ---------

    private void handlePicture(Bitmap bitmap) {
        // The presenter owns what happens to the bitmap; the result comes back through callbacks
        // such as showAttachment.
        actionsListener.onImageSelected( bitmap);
    }

    @Override
    public void setLoading(final boolean pullToRefresh) {
        // No op
    }

    @Override
    public void showRetry() {
        // No op
    }

    @Override
    public void showContent() {
        // In this view, showContent shows the dialog that blocks the app, not any screen content.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());

    }

    @Override
    public void hideProgress43() {
        // In this view, hideProgress43 shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());

    }

    @Override
    public void showProgress() {
        // No Op
    }

    @Override
    public void hideProgress() {
        // No Op
    }

    @Override
    public void showAttachment(AllegatoImmagine allegatoImmagine) {
        // The host activity must implement AllegaImmaginiContract.View, or Class.cast throws
        // ClassCastException.
        AllegaImmaginiContract.View.class.cast(getActivity()).addAttachment(allegatoImmagine);
    }

    @Override
    public void closeView() {
        // The presenter's closeView request is answered with the camera-unavailable dialog, not by
        // closing the fragment.
        showCameraUnavailableDialog();
    }

    // --------
    // TOOLBAR
    // --------

    public void setupToolbar(Toolbar toolbar) {
        // Called from onActivityCreated only when there is no saved state, so after a recreation
        // the toolbar is not set up again.
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        final TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.allega).toUpperCase());

        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            // With an empty back stack the activity is finished with its transition; otherwise the
            // back press pops this fragment.
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
        // Only the cancel button stays visible, relabelled as a back action; the confirm button
        // and back arrow are hidden.
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.indietro);
    }

    // ----
    // CAMERA SOURCE
    // ---

    private void createCameraSource() {

        // Back camera, requested preview size 1600 by 1024 and 15 frames per second.
        // CameraSimpleDetector is the detector the source is built with.
        CameraSource.Builder builder = new CameraSource.Builder(getContext(), new CameraSimpleDetector())
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f);


        // make sure that auto focus is an available option
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Auto focus is enabled only on API level 14 and above.
            builder = builder.setAutoFocusEnabled(true);
        }

        cameraSource = builder
                .build();
    }

    /**
     * Restarts the camera.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This runs after onActivityCreated on first show as well, so the start path can run twice
        // in a row when permission is already granted.
        startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (cameraSourcePreview != null) {
            cameraSourcePreview.stop();
        }
    }

    /**
     * Releases the resources associated with the camera source
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraSourcePreview != null) {
            cameraSourcePreview.release();
        }
    }

    /**
     * Starts or restarts the camera source, if it exists.
     */
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getContext());
        // If Play Services is unavailable, the library's error dialog is shown when one exists for
        // that code, with request code 9001. The camera start below still runs regardless of the
        // result.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, 9001);
            if (dlg != null) {
                dlg.show();
            }
        }

        // The source is built lazily, once, and only with camera permission. Later calls reuse the
        // existing instance.
        if (cameraSource == null) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                createCameraSource();
            }

        }
        try {
            // An IOException from starting the preview is logged and not rethrown, so the screen
            // stays open with no running preview.
            cameraSourcePreview.start(cameraSource);
        } catch (IOException e) {
            LogUtils.logThrowable(e);

        }
    }

    /**
     * Requests the camera and external storage permissions.
     */
    private void requestCameraPermission() {
        // Used for both camera and storage cases; both permissions are always asked for together
        // under request code 2.
        LogUtils.logDebug(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The request goes through the activity, so this fragment's onRequestPermissionsResult
        // runs only if the activity forwards the result.
        ActivityCompat.requestPermissions(getActivity(), permissions,
                2);
    }

    /**
     * Callback for the result from requesting permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, and nothing is done.
        if (grantResults.length != 0) {
            // Index 0 is the camera when the request came from requestCameraPermission, whose
            // array lists CAMERA first; the storage result is not checked here.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.logInfo(TAG, "Camera permission granted - initialize the camera source");

                cameraSourcePreview.getSurfaceView().setBackgroundColor(Color.TRANSPARENT);
                startCameraSource();
                return;
            }
            // the camera permission has not been granted.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                // A refusal where no rationale should be shown, such as "don't ask again", is
                // passed to the presenter through onAttachRequested.
                actionsListener.onAttachRequested();
            }
        }

    }

}
