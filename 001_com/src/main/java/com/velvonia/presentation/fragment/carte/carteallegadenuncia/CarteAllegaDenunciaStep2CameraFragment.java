/*
 * Shows a back-facing camera preview inside a card report-attachment flow and lets the user either
 * take a photo or pick one from the gallery. Either way the bitmap is handed to the hosting
 * activity, and this fragment is then replaced by the recap step. The card selection and per-card
 * info arrive as serialized arguments in newInstance, are read back in onCreate and are passed on
 * unchanged to the recap fragment. Views are looked up in onViewCreated and wired in
 * onActivityCreated. onResume starts the camera only if permission is already held, onPause stops
 * the shared preview and onDestroy releases it.
 */
package com.velvonia.presentation.fragment.carte.carteallegadenuncia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.carte.CarteAllegaDenunciaActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteAllegaDenunciaPreloginActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.camera.CameraSimpleDetector;
import com.velvonia.presentation.views.camera.CameraSourcePreview;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CarteAllegaDenunciaStep2CameraFragment extends Fragment {
    public static final String TAG = CarteAllegaDenunciaStep2CameraFragment.class.getSimpleName();

    /**
     * Built by createCameraSource the first time startCameraSource runs with permission granted,
     * then reused on later resumes.
     */
    private CameraSource cameraSource;
    /**
     * Shared by the lifecycle callbacks and the click handlers. The close button sets it to null
     * after releasing it, so onPause, onDestroy and the picture callback check for null first.
     */
    private CameraSourcePreview cameraSourcePreview;
    private View progressView;
    private View photoArchiveButton;
    private View picPhotoButton;
    /**
     * Held only to forward to the recap step, together with cardDetails; this fragment never reads
     * the entries itself.
     */
    private Map<String, InfoCartaOutput> infoCarta;
    private List<CarteDetail> cardDetails;

    /**
     * Both arguments are cast to Serializable, so the caller must pass a List and a Map that
     * really are serializable, or the cast fails at runtime.
     */
    public static CarteAllegaDenunciaStep2CameraFragment newInstance(List<CarteDetail> selection, Map<String, InfoCartaOutput> map) {
        CarteAllegaDenunciaStep2CameraFragment fragment = new CarteAllegaDenunciaStep2CameraFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_CARD_DETAIL", (Serializable) selection);
        bundle.putSerializable("KEY_INFO_CARTA", (Serializable) map);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments back under the keys written in newInstance, so the fragment must be
        // created through newInstance for getArguments to be non-null.
        cardDetails = (List<CarteDetail>) getArguments().getSerializable("KEY_CARD_DETAIL");
        infoCarta = (Map<String, InfoCartaOutput>) getArguments().getSerializable("KEY_INFO_CARTA");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_allega_denuncia_camera, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTealium();

        progressView = view.findViewById(R.id.carte_indeterminate_progress);

        cameraSourcePreview = (CameraSourcePreview) view.findViewById(R.id.camera_source_preview);

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Releasing before going back frees the camera at once. Nulling the field makes
                // the later stop and release calls skip the preview.
                cameraSourcePreview.release();
                cameraSourcePreview = null;
                getActivity().onBackPressed();
            }
        });

        photoArchiveButton = view.findViewById(R.id.btn_photo_archive);
        picPhotoButton = view.findViewById(R.id.btn_pic_photo);
    }

    /**
     * Tags the screen for analytics with feature, flow and step names taken from string resources.
     */
    protected void initTealium() {
        TealiumUtils tealium = new TealiumUtils(getContext());

        tealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_allega_denuncia),
                getString(R.string.tealium_step_name_seleziona));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The surface starts white and turns transparent 700 ms later, covering the preview while
        // the camera starts. The isAdded check avoids touching views once the fragment is
        // detached.
        cameraSourcePreview.getSurfaceView().setBackgroundColor(Color.WHITE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    cameraSourcePreview.getSurfaceView().setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }, 700);

        // The toolbar is set up every time the view is created, including after a restore from
        // saved state.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        photoArchiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 1010 is the request code that onActivityResult matches to recognise the picker's
                // answer.
                ExternalIntentUtils.openImagePicker(getActivity(), 1010);
            }
        });

        picPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The progress view stays visible until the background save finishes in
                // onPostExecute.
                showProgress();
                cameraSourcePreview.takePicture(new CameraSourcePreview.CameraSourcePreviewPictureListener() {
                    @Override
                    public void onBitmapReady(final Bitmap bitmap) {
                        // The bitmap is handed to the activity off the main thread. The host type
                        // decides which method stores it, and with any other host the photo is not
                        // stored.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(final Void... params) {
                                if (getActivity() instanceof CarteAllegaDenunciaActivity) {
                                    CarteAllegaDenunciaActivity.class.cast(getActivity()).addPhoto(bitmap);
                                } else if (getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
                                    CarteAllegaDenunciaPreloginActivity.class.cast(getActivity()).addImage(bitmap);
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(final Void aVoid) {
                                // The task can finish after the user has left the screen, so views
                                // and navigation are skipped once the fragment is no longer added.
                                if (!isAdded()) {
                                    return;
                                }
                                hideProgress();
                                // The field is null here if the close button was pressed while the
                                // picture was being taken.
                                if (cameraSourcePreview != null) {
                                    cameraSourcePreview.stop();
                                }
                                navigateToRecap();
                            }
                        }.execute();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        Bitmap bitmap;
        Uri imageUri;
        // Only a successful result for request 1010 is handled, so a cancelled picker leaves the
        // camera screen as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1010:
                    imageUri = data == null ? null : data.getData();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);

                        if (getActivity() instanceof CarteAllegaDenunciaActivity) {
                            CarteAllegaDenunciaActivity.class.cast(getActivity()).addPhoto(bitmap);
                        } else if (getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
                            CarteAllegaDenunciaPreloginActivity.class.cast(getActivity()).addImage(bitmap);
                        }
                        navigateToRecap();
                    } catch (final IOException e) {
                        // When the image cannot be read, the error is only logged and the user
                        // stays on the camera screen with no photo added.
                        LogUtils.logError(TAG, e.getMessage());
                    }
                    break;
            }
        }
    }


    /**
     * The host must be an AbstractCardFluxActivity, for the title, and an AppCompatActivity, for
     * the action bar. The built-in title is hidden so that only the custom title view shows.
     */
    public void setupToolbar(final Toolbar toolbar) {
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(
                AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty back stack there is no earlier step to return to, so the whole
                    // activity finishes; otherwise back pops the previous fragment.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
        // Confirm moves on only when the list returned by showLoading on the host is non-empty.
        // For example, with 0 stored images the tap does nothing, and with 2 it opens the recap.
        // Any other host type leaves the count at 0.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int imagesCount = 0;
                if (getActivity() instanceof CarteAllegaDenunciaActivity) {
                    imagesCount = CarteAllegaDenunciaActivity.class.cast(getActivity()).showLoading().size();
                } else if (getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
                    imagesCount = CarteAllegaDenunciaPreloginActivity.class.cast(getActivity()).showLoading().size();
                }

                if (imagesCount > 0) {
                    navigateToRecap();
                }
            }
        });
        // The back arrow is hidden and the cancel button is relabelled, so the cancel button takes
        // over the back role.
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.indietro);
    }

    private void createCameraSource() {
        // The preview size of 1600x1024 and the rate of 15 fps are requested values for the
        // camera, not guaranteed ones.
        CameraSource.Builder builder = new CameraSource.Builder(
                getContext(),
                new CameraSimpleDetector())
                .setFacing(0)//camera facing back
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0F);
        // Autofocus is switched on only from API 14 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder = builder.setAutoFocusEnabled(true);
        }
        cameraSource = builder.build();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Permission is checked on every resume, so if access is revoked while the screen is
        // paused, the user is sent back on return.
        if (hasCameraPermission()) {
            onCameraPermissionGranted();
        } else {
            onCameraPermissionDenied();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause frees the camera while the screen is hidden; onResume starts it again
        // through startCameraSource.
        if (cameraSourcePreview != null) {
            cameraSourcePreview.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraSourcePreview != null) {
            cameraSourcePreview.release();
        }
    }


    private void startCameraSource() throws SecurityException {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        // A missing or outdated Play services install only shows the error dialog, when one is
        // available. The method still goes on and tries to start the preview.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, 9001);
            if (dlg != null) {
                dlg.show();
            }
        }

        // The source is built only once. The permission check keeps the builder from running
        // without camera access.
        if (cameraSource == null && hasCameraPermission()) {
            createCameraSource();
        }

        // A failure to open the camera is only logged, which leaves the preview empty.
        try {
            cameraSourcePreview.start(cameraSource);
        } catch (IOException e) {
            LogUtils.logThrowable((Throwable) e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 2:
                // An empty result array counts as a denial, and the log then shows "(empty)"
                // instead of a result code.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCameraPermissionGranted();
                } else {
                    LogUtils.logError(TAG, "Permission not granted: results len = " + grantResults.length +
                            " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
                    onCameraPermissionDenied();
                }
                break;
        }
    }

    private void navigateToRecap() {
        // Replaces this step with the recap step, handing on the same card list and info map this
        // fragment received.
        AbstractCardFluxActivity.class.cast(getActivity()).replaceFragment(
                CarteAllegaDenunciaStep2CameraRecapFragment.newInstance(cardDetails,infoCarta),
                CarteAllegaDenunciaStep2CameraRecapFragment.TAG);
    }

    private boolean hasCameraPermission() {
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void onCameraPermissionGranted() {
        startCameraSource();
    }

    private void onCameraPermissionDenied() {
        // Leaves the screen first and then shows the dialog. The dialog goes through the
        // activity's fragment manager, not this fragment's.
        CarteAllegaDenunciaStep2CameraFragment.this.getActivity().onBackPressed();
        showDialog(getString(R.string.permission_denied), getString(R.string.errore_fotocamera_not_available));
    }

    public void showDialog(String title, String message) {
        DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(),
                getActivity(), title, message, null);
    }

    public void showProgress() {
        // Announces the wait message to accessibility services before showing the indicator.
        // hideProgress does the reverse, announcing completion after hiding it.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }
}
