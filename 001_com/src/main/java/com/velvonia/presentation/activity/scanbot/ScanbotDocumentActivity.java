/*
 * A scanning screen that asks for camera and storage permissions, then shows a camera fragment or
 * an edit fragment in one container, and turns captured or picked images into saved files. When a
 * Uri subscriber is on the static event bus, each image is posted there as a sticky event and the
 * fragment is popped. Otherwise the pages go to the edit fragment, and confirmed pages go to the
 * presenter for recognition. The recognised document is routed by createIntent to the payment or
 * tax screen, or returned to a calling activity. The shake listener, the orientation listener and
 * the permission flag are set up in onCreate and read by the later callbacks.
 */
package com.velvonia.presentation.activity.scanbot;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.scandoc.ScanbotContracts;
import com.velvonia.applogic.presenters.scandoc.ScanbotPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.FileUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.Mav;
import com.velvonia.model.networking.services.scandoc.F24Ordinario;
import com.velvonia.model.networking.services.scandoc.F24Semplificato;
import com.velvonia.model.networking.services.scandoc.ScandocResponse;
import com.velvonia.model.networking.services.transactionsimulationisp.ContoPostale;
import com.velvonia.model.networking.services.transactionsimulationpt.BollettinoPremarcato;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.activity.CreaPromemoriaActivity;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.activity.TasseActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.scanbot.ScanbotCameraFragment;
import com.velvonia.presentation.fragment.scanbot.ScanbotEditFragment;
import com.velvonia.presentation.fragment.scandoc.ScanDocumentAltroDocumentoFragment;
import com.velvonia.presentation.fragment.scandoc.ScanDocumentScegliTipoDocumentoFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.ScanDocumentType;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

@WithPresenter(value = ScanbotPresenter.class)
public class ScanbotDocumentActivity extends PresenterHelperActivity implements ScanbotContracts.View, ScanbotCameraFragment.OnScanbotCameraInteractionListener, ScanbotEditFragment.OnScanbotImageEditInteractionListener {

    /**
     * Bundle key for the list of page paths; onCompileClicked puts an empty list under it for
     * F24Ord.
     */
    public static final String EXTRA_IMAGE_ARRAY_RESULT = "ScanbotDocumentActivity.EXTRA_IMAGE_ARRAY_RESULT";
    public static final String EXTRA_DOC_RESULT = "ScanbotDocumentActivity.EXTRA_DOC_RESULT";
    /**
     * When the launch intent holds this key with at least one Uri, the first one opens straight in
     * the edit fragment, and back from the edit flow finishes the activity.
     */
    public static final String EXTRA_RICORDAMI_DI_PATHLIST = "ScanbotDocumentActivity.EXTRA_RICORDAMI_DI_PATHLIST";
    /**
     * Result keys are filled only when the activity was started for a result; see onPagesConfirmed
     * and showScanPages.
     */
    public static final String EXTRA_FORRESULT_URILIST = "ScanbotDocumentActivity.EXTRA_FORRESULT_URILIST";
    public static final String EXTRA_FORRESULT_SCANDOC_DOCUMENT = "ScanbotDocumentActivity.EXTRA_FORRESULT_SCANDOC_DOCUMENT";
    public static final String EXTRA_FORRESULT_DOCUMENT_TYPE = "ScanbotDocumentActivity.EXTRA_FORRESULT_DOCUMENT_TYPE";
    public static final String DOCUMENT_TYPE = "ScanbotDocumentActivity.DOCUMENT_TYPE";
    /**
     * Request code that onRequestPermissionsResult matches to know the answer belongs to the
     * three-permission request in onCreate.
     */
    private static final int PERMISSION_REQUEST_SCANBOT = 722;

    /**
     * These class objects are the keys used to test whether anyone is subscribed to the bus and to
     * post the closed signal.
     */
    public static final Class<Uri> uriEventType = Uri.class;
    public static final Class<ScanbotBusClosed> busClosedEventType = ScanbotBusClosed.class;
    public static final Class<ScanbotBusError> busErrorEventType = ScanbotBusError.class;
    /**
     * Shared by all instances and created lazily in getEventBus; onDestroy clears it, so the next
     * instance starts with a fresh bus and no subscribers.
     */
    private static EventBus eventBus;

    /**
     * Builds the intent for the screen that shows a recognised document. With no result, a known
     * document type gets an empty model (for example "MAV" gives a new Mav and so
     * BollettePagamentiActivity), while an unknown or null type leaves the intent without a target
     * and carrying only extras.
     */
    @NonNull
    public static Intent createIntent(Context context, ArrayList<String> resultPagesArray, ScandocResponse result, @ScanDocumentType.ScanbotDocType String documentType) {
        // A null result is replaced by a response holding one empty model of the requested type,
        // so the routing below still picks a screen.
        if (result == null) {
            result = new ScandocResponse();
            if (documentType != null) {
                if ("MAV".equals(documentType)) {
                    result.setMav(new Mav());
                } else if ("BltnPrmarca".equals(documentType)) {
                    result.setBollettinoPremarcato(new BollettinoPremarcato());
                } else if ("F24Ord".equals(documentType)) {
                    result.setF24Ordinario(new F24Ordinario());
                } else if ("F24Sem".equals(documentType)) {
                    result.setF24Semplificato(new F24Semplificato());
                }
            } else {
                // With no type there is nothing to build, so routing is skipped and only the page
                // list, if any, goes into the bundle.
                result = null;
            }
        }
        Bundle bundle = new Bundle();
        if (resultPagesArray != null) {
            bundle.putStringArrayList(EXTRA_IMAGE_ARRAY_RESULT, resultPagesArray);
        }
        // The first model found wins, checked in the order F24Sem, F24Ord, premarked bulletin,
        // MAV, RAV; F24 models go to TasseActivity and the others to BollettePagamentiActivity.
        Intent intent = new Intent();
        if (result != null) {

            if (result.getF24Semplificato() != null) {
                intent = new Intent(context, TasseActivity.class);
                bundle.putParcelable(EXTRA_DOC_RESULT, result.getF24Semplificato());

            } else if (result.getF24Ordinario() != null) {
                intent = new Intent(context, TasseActivity.class);
                bundle.putParcelable(EXTRA_DOC_RESULT, result.getF24Ordinario());

            } else if (result.getBollettinoPremarcato() != null) {
                intent = new Intent(context, BollettePagamentiActivity.class);
                bundle.putParcelable(EXTRA_DOC_RESULT, result.getBollettinoPremarcato());

            } else if (result.getMav() != null) {
                intent = new Intent(context, BollettePagamentiActivity.class);
                bundle.putParcelable(EXTRA_DOC_RESULT, result.getMav());

            } else if (result.getRav() != null) {
                intent = new Intent(context, BollettePagamentiActivity.class);
                bundle.putParcelable(EXTRA_DOC_RESULT, result.getRav());

            }
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The scanner opens only if all three permissions come back granted; any shorter array or any
     * single denial sets the flag that onResume turns into the manual-entry fallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_SCANBOT: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    showInitialFragment();
                } else {
                    // permission denied: onResume falls back to manual compilation
                    permissionDenied = true;
                }
            }
            break;
        }
    }

    /**
     * Created in onCreate; it does nothing until enableOrientationListener is called.
     */
    private OrientationEventListener orientationListener;
    private ScanbotContracts.ScanbotPresenter presenter;
    private ShakeEventListener shakeListener;
    /**
     * Starts at 0, which matches none of the codes 1, -2 or 2, so the first reading in a covered
     * range always updates the camera fragment.
     */
    private int screenOrientation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanbot);
        // The selected account id is kept until it is forwarded once to the next screen, and the
        // compile paths then clear it.
        if (getIntent().getStringExtra("RAPPORTO_SELECTED_FROM_FAB") != null) {
            // è arrivato dal FabMenu, devo memorizzare l'id del rapporto selezionato
            rapportoSelectedFromFab = getIntent().getStringExtra("RAPPORTO_SELECTED_FROM_FAB");
        }
        this.presenter = (ScanbotPresenter) getPresenter();
        // The launch intent must carry extras; getExtras() returning null would throw here.
        documentType = getIntent().getExtras().getString(DOCUMENT_TYPE);
        // All three permissions are checked together and requested together, so a single missing
        // one asks for all three again.
        boolean canWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean canUseCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean canReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!canWriteStorage || !canUseCamera || !canReadStorage) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_SCANBOT);
        } else {
            showInitialFragment();
        }

        // abilita gestione shake event
        progressView = findViewById(R.id.progress);
        // The assistance menu opens only when accessibility is off and the shake count passed in
        // is above 2. It gets the call-reason code from getMotivoChiamata and a fixed routing
        // code.
        this.shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int quantisceemiShakeSonoStato) {
                if (!AccessibilityUtils.isAccessibilityEnabled(ScanbotDocumentActivity.this)) {
                    LogUtils.logWarning("Shake rilevato", "Apertura men\u00f9 assitenza contestuale " + ScanbotDocumentActivity.this.getClass().getSimpleName());
                    if (quantisceemiShakeSonoStato > 2) {
                        Intent intent = new Intent(ScanbotDocumentActivity.this, MenuAssistenzaActivity.class);
                        intent.putExtra("MOTIVO_CHIAMATA_CODE", getMotivoChiamata());
                        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                        startActivity(intent);
                    }
                }
            }
        });

        // Degree ranges map to codes as follows: 0–59 and 320 and up give portrait (1), 90–180
        // gives code -2, and 201–279 gives code 2. Readings in the gaps (60–89, 181–200, 280–319)
        // and the value -1 reported for flat devices keep the last code, and the camera fragment
        // is told only when the code actually changes.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int valueDegree) {
                // orientation codes passed to the camera fragment: 1 portrait, -2 reverse landscape, 2 landscape
                if ((valueDegree >= 0 && valueDegree < 60) || valueDegree >= 320) {
                    if (screenOrientation != 1) {
                        LogUtils.logInfo("ScanbotDocumentActivity", "OrientationChanged to: SCREEN_ORIENTATION_PORTRAIT");
                        screenOrientation = 1;
                        updateCameraOrientation();
                    }
                } else if (valueDegree >= 90 && valueDegree <= 180) {
                    if (screenOrientation != -2) {
                        LogUtils.logInfo("ScanbotDocumentActivity", "OrientationChanged to: SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                        screenOrientation = -2;
                        updateCameraOrientation();
                    }
                } else if (valueDegree > 200 && valueDegree < 280) {
                    if (screenOrientation != 2) {
                        LogUtils.logInfo("ScanbotDocumentActivity", "OrientationChanged to: SCREEN_ORIENTATION_LANDSCAPE");
                        screenOrientation = 2;
                        updateCameraOrientation();
                    }
                }

            }
        };
    }

    /**
     * Only the camera fragment reacts; when the edit fragment or another fragment holds the
     * container, the new orientation is only stored.
     */
    private void updateCameraOrientation() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof ScanbotCameraFragment) {
            ((ScanbotCameraFragment) fragment).rotateTipsIcon(screenOrientation);
        }
    }

    /**
     * Starts sensor callbacks; screenOrientation is only updated between this call and
     * disableOrientationListener.
     */
    public void enableOrientationListener() {
        orientationListener.enable();
    }

    public void disableOrientationListener() {
        orientationListener.disable();
    }

    /**
     * The edit fragment is pushed onto the back stack so back returns to it, while the camera
     * fragment replaces the container without a back-stack entry. commitAllowingStateLoss lets
     * this run from the permission callback even after state has been saved.
     */
    private void showInitialFragment() {
        if (getIntent().getExtras().containsKey(EXTRA_RICORDAMI_DI_PATHLIST)) {
            ArrayList<Uri> imageUris = getIntent().getExtras().getParcelableArrayList(EXTRA_RICORDAMI_DI_PATHLIST);
            // Only the first Uri of the list is opened for editing.
            if (imageUris != null && imageUris.size() > 0) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ScanbotEditFragment.newInstance(documentType, imageUris.get(0)), "ScanbotEditFragment.TAG").addToBackStack("ScanbotEditFragment.TAG").commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ScanbotCameraFragment.newInstance(documentType), "ScanbotCameraFragment.TAG").commitAllowingStateLoss();
            }
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, ScanbotCameraFragment.newInstance(documentType), "ScanbotCameraFragment.TAG").commitAllowingStateLoss();
        }
    }


    @ScanDocumentType.ScanbotDocType
    private String documentType;

    @Override
    public void onResume() {
        super.onResume();
        // Set when permissions were refused, so the screen hands over to manual entry, which also
        // finishes this activity.
        if (permissionDenied) {
            onCompileClicked();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Subscribers still waiting for a Uri get the closed signal before the shared bus is dropped,
     * so they are not left waiting for an image that will not come.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus != null && eventBus.hasSubscriberForEvent(uriEventType)) {
            eventBus.post(busClosedEventType);
        }
        eventBus = null;
    }

    /**
     * The edit fragment is found by its tag and handles back itself; with no edit fragment the
     * default back-stack or finish behaviour applies.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ScanbotEditFragment.TAG");
        if (fragment != null && fragment instanceof ScanbotEditFragment) {
            ((ScanbotEditFragment) fragment).handleBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setLoading(boolean status) {
    }

    /**
     * Each of these three View callbacks shows an app-level dialog built by DialogUtils (session
     * deleted, app blocked, update required) in place of the behaviour its name suggests.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public Context getHostContext() {
        return null;
    }

    /**
     * Assigned in onCreate from R.id.progress; showProgress and hideProgress skip their work while
     * it is null.
     */
    private View progressView;

    /**
     * Set only by a refused permission request and read in onResume.
     */
    private boolean permissionDenied = false;
    private String rapportoSelectedFromFab;

    // Progress view
    public void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the default waiting text before hiding, so the processing text set in
     * onPagesConfirmed does not carry over to the next showProgress.
     */
    public void hideProgress() {
        if (progressView != null) {
            TextView progressMessage = (TextView) progressView.findViewById(R.id.progress_message);
            progressMessage.setText(getString(R.string.attendere_prego));
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "App5.1.a" unless the fragment in R.id.scan_document_container is the type-choice
     * fragment, whose entry point then picks "App3.5.a" for bollette or "App3.7.a" for tasse. This
     * looks in a different container from the one the scanner fragments use.
     */
    private String getMotivoChiamata() {
        String MOTIVO_CHIAMATA = "App5.1.a";
        Fragment containerFragment = getSupportFragmentManager().findFragmentById(R.id.scan_document_container);
        if (containerFragment instanceof ScanDocumentScegliTipoDocumentoFragment) {
            switch (((ScanDocumentScegliTipoDocumentoFragment) containerFragment).getEntryPoint()) {
                case bollette:
                    MOTIVO_CHIAMATA = "App3.5.a";
                    break;
                case tasse:
                    MOTIVO_CHIAMATA = "App3.7.a";
                    break;
            }
        }
        return MOTIVO_CHIAMATA;
    }

    /**
     * Lazily creates the shared bus; whoever subscribes to Uri events here switches onImagePicked
     * and onImageCaptured into posting mode.
     */
    public EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new EventBus();
        }
        return eventBus;
    }

    /**
     * Decodes the content at the Uri into a bitmap and saves it in the scan folder, returning a
     * file Uri. If decoding throws IOException, the input Uri is returned unchanged.
     */
    private Uri toFileUri(Uri resultUri) {
        try {
            File fileSalvato = FileUtils.saveBitmapToScanFolder(ScanbotDocumentActivity.this, MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri));
            resultUri = Uri.fromFile(fileSalvato);
        } catch (IOException e) {
        }
        return resultUri;
    }

    /**
     * With a Uri subscriber, a null Uri becomes a SCANDOC_ERROR_NOURI sticky error. Otherwise the
     * picked image is saved and converted to a file Uri.
     */
    @Override
    public void onImagePicked(final Uri resultUri) {
        if (eventBus != null && eventBus.hasSubscriberForEvent(uriEventType)) {
            if (resultUri != null) {
                // observeOn(Schedulers.io()) moves the bitmap decoding and saving in toFileUri off
                // the calling thread before the sticky post.
                Single.just(resultUri)
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<Uri>() {
                            @Override
                            public void accept(Uri uri) throws Exception {
                                eventBus.postSticky(toFileUri(uri));
                            }
                        });

            } else {
                eventBus.postSticky(new ScanbotBusError(ScanbotBusError.SCANDOC_ERROR_NOURI));
            }
            // The back stack is popped right away, without waiting for the background save to post
            // its Uri.
            getSupportFragmentManager().popBackStack();
        } else {
            // Without a subscriber the conversion runs on the calling thread, and the edit
            // fragment goes on the back stack so back returns to the camera.
            Uri fileUri = toFileUri(resultUri);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, ScanbotEditFragment.newInstance(documentType, fileUri), "ScanbotEditFragment.TAG").addToBackStack("ScanbotEditFragment.TAG").commit();
        }
    }

    /**
     * Same two modes as onImagePicked, but saving is synchronous in both: a null bitmap, a null
     * file or a missing file is posted as SCANDOC_ERROR_NULL.
     */
    @Override
    public void onImageCaptured(Bitmap bp) {
        if (eventBus != null && eventBus.hasSubscriberForEvent(uriEventType)) {
            // The save is attempted before the null check, so the check covers both a null bitmap
            // and a failed save.
            File fileSalvato = FileUtils.saveBitmapToScanFolder(ScanbotDocumentActivity.this, bp);
            if (bp != null && fileSalvato != null && fileSalvato.exists()) {
                eventBus.postSticky(Uri.fromFile(fileSalvato));
            } else {
                eventBus.postSticky(new ScanbotBusError(ScanbotBusError.SCANDOC_ERROR_NULL));
            }
            getSupportFragmentManager().popBackStack();
        } else {
            File fileSalvato = FileUtils.saveBitmapToScanFolder(ScanbotDocumentActivity.this, bp);
            // If saving fails, no fragment change happens and the camera stays on screen.
            if (fileSalvato != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ScanbotEditFragment.newInstance(documentType, Uri.fromFile(fileSalvato)), "ScanbotEditFragment.TAG").addToBackStack("ScanbotEditFragment.TAG").commit();
            }
        }
    }

    /**
     * A QR code is parsed into a premarked bulletin and sent through showScanPages as if it were a
     * recognised document.
     */
    @Override
    public void onBarcodeDetected(String barCodeText) {
        LogUtils.logWarning("ScanbotDocumentActivity", "onBarCodeTaken [ " + barCodeText + " ]");
        // Users from the pre-login flow see a non-cancelable error dialog instead, and the code is
        // not parsed.
        if (Repository.getInstance().isUserFromPreLogin2()) {
            GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo, "", getString(R.string.qr_code_prelogin_error_message), getString(R.string.chiudi));
            dialog.setCancelable(false);
            dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
        } else {
            final BollettinoPremarcato bollettinoPremarcato = parseBollettinoQr(barCodeText);
            ScandocResponse scandocResponse = new ScandocResponse();
            scandocResponse.setBollettinoPremarcato(bollettinoPremarcato);
            showScanPages(null, scandocResponse);
        }
    }

    /**
     * Reads fixed positions from a 50-character code and ignores codes of any other length, which
     * give an empty bulletin. Any exception during parsing, such as a non-numeric amount or null
     * text, is logged and returns null.
     */
    private BollettinoPremarcato parseBollettinoQr(String barCodeText) {
        BollettinoPremarcato bollettinoPremarcato;
        try {
            bollettinoPremarcato = new BollettinoPremarcato();
            // Amount field example: characters 35–45 "00000012345" become "000000123.45", which
            // gives 123.45. The last two digits are always taken as cents.
            if (barCodeText.length() == 50) {
                String importoValoreTemporaneo = barCodeText.substring(35, 46);
                String importoString = importoValoreTemporaneo.substring(0, importoValoreTemporaneo.length() - 2) + "." + importoValoreTemporaneo.substring(importoValoreTemporaneo.length() - 2, importoValoreTemporaneo.length());
                BigDecimal importo = new BigDecimal(importoString);
                // Bulletin number is the 18 characters from index 2 to 19, and the postal account
                // number is the 12 characters from index 22 to 33.
                String numeroBollettino = barCodeText.substring(2, 20);
                String numeroCCPostale = barCodeText.substring(22, 34);
                ContoPostale contoPostale = new ContoPostale();
                contoPostale.setNumeroCcPostale(numeroCCPostale);
                bollettinoPremarcato.setImportoNetto(importo);
                bollettinoPremarcato.setNumero(numeroBollettino);
                bollettinoPremarcato.setContoPostale(contoPostale);
            }
        } catch (Exception e) {
            LogUtils.logError("ScandocQRActivity", "ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
            bollettinoPremarcato = null;
        }
        return bollettinoPremarcato;
    }

    /**
     * Page Uris are converted to file paths first, since every branch below that hands pages on
     * needs paths.
     */
    @Override
    public void onPagesConfirmed(ArrayList<Uri> uriList) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < uriList.size(); i++) {
            arrayList.add(FileUtils.getPathFromUri(uriList.get(i)));
        }
        // CartaID, when opened for a result, returns the page paths and the type to the caller
        // through setResult. The method returns right after finish(), so the checks below do not
        // run.
        if (getCallingActivity() != null && "CartaID".equalsIgnoreCase(documentType)) {
            Intent data = new Intent();
            data.putExtra(EXTRA_FORRESULT_URILIST, arrayList);
            data.putExtra(EXTRA_FORRESULT_DOCUMENT_TYPE, documentType);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // "altro" documents skip recognition and get their own fragment, which is added under the
        // camera fragment's tag, so a lookup by that tag finds it.
        if ("altro".equalsIgnoreCase(documentType)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, ScanDocumentAltroDocumentoFragment.newInstance(arrayList), "ScanbotCameraFragment.TAG").commit();
        } else {
            // The message is set after showProgress; progressView is dereferenced here without the
            // null check used elsewhere.
            showProgress();
            TextView progressMessage = (TextView) progressView.findViewById(R.id.progress_message);
            progressMessage.setText(getString(R.string.scanbot_elaborazione_in_corso));
            // The scan is handed to the presenter. showScanPages and showError, which both hide
            // this overlay, are the View methods that carry a result or a failure.
            presenter.processScan(documentType, uriList);
        }
    }

    /**
     * A launch that arrived with reminder image paths has no camera page to go back to, so it
     * closes the activity. Otherwise popBackStackImmediate returns to the previous fragment at
     * once.
     */
    @Override
    public void onBackRequested() {
        if (getIntent().getExtras().containsKey(EXTRA_RICORDAMI_DI_PATHLIST)) {
            finish();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Opens the manual-entry screen that matches the document type, passing the account id once
     * and a flag that tells the payment screen which form to open. Every path, including an
     * unmatched type, ends with finish.
     */
    @Override
    public void onCompileClicked() {
        if ("BltnBianco".equals(documentType)
                || "BltnPrmarca".equals(documentType)
                || "MAV".equals(documentType)
                || "buoni".equals(documentType)
                || "ri.ba.".equals(documentType)
                || "CBill".equals(documentType)) {
            Intent bollettePagamentiActivityIntent = new Intent(this, BollettePagamentiActivity.class);
            // The account id is forwarded only once and then cleared, so a repeated call does not
            // pass it again.
            if (rapportoSelectedFromFab != null) {
                bollettePagamentiActivityIntent.putExtra("RAPPORTO_SELECTED_FROM_FAB", rapportoSelectedFromFab);
                rapportoSelectedFromFab = null;
            }
            if (documentType.equals("MAV")) {
                bollettePagamentiActivityIntent.putExtra("TO_MAVRAV", true);
            } else if (documentType.equals("buoni")) {
                bollettePagamentiActivityIntent.putExtra("TO_BUONI_INPS", true);
            } else if (documentType.equals("ri.ba.")) {
                bollettePagamentiActivityIntent.putExtra("TO_RIBA", true);
            } else if (documentType.equals("CBill")) {
                bollettePagamentiActivityIntent.putExtra("TO_CBILL", true);
            }
            startActivity(bollettePagamentiActivityIntent);
        } else if ("F24Ord".equals(documentType) || "F24Sem".equals(documentType)) {
            Intent tasseActivityIntent = new Intent(this, TasseActivity.class);
            if (rapportoSelectedFromFab != null) {
                tasseActivityIntent.putExtra("RAPPORTO_SELECTED_FROM_FAB", rapportoSelectedFromFab);
                rapportoSelectedFromFab = null;
            }
            // F24Ord gets an empty page list and a new F24Ordinario under the same keys
            // createIntent uses for scan results.
            if (documentType.equals("F24Ord")) {
                tasseActivityIntent.putStringArrayListExtra(EXTRA_IMAGE_ARRAY_RESULT, new ArrayList<>(0));
                tasseActivityIntent.putExtra(EXTRA_DOC_RESULT, new F24Ordinario());
            } else if (documentType.equals("F24Sem")) {

            } else if (documentType.equals("bollo_auto")) {
                tasseActivityIntent.putExtra("TO_BOLLO_AUTO", true);
            }
            startActivity(tasseActivityIntent);
        } else if ("ricordami_di".equals(documentType)) {
            Intent creaPromemoriaActivity = new Intent(this, CreaPromemoriaActivity.class);
            creaPromemoriaActivity.putExtra("com.velvonia.presentation.activity.CreaPromemoriaActivity_EXTRA_NOTA_PAGAMENTO", false);
            startActivity(creaPromemoriaActivity);
        } else if ("bollo_auto".equals(documentType)) {
            Intent tasseActivity = new Intent(this, TasseActivity.class);
            if (rapportoSelectedFromFab != null) {
                tasseActivity.putExtra("RAPPORTO_SELECTED_FROM_FAB", rapportoSelectedFromFab);
                rapportoSelectedFromFab = null;
            }
            tasseActivity.putExtra("TO_BOLLO_AUTO", true);
            startActivity(tasseActivity);
        }
        finish();
    }

    /**
     * The camera is stacked over the edit fragment, so back from the camera returns to the pages
     * already taken.
     */
    @Override
    public void onAddPageRequested(ArrayList<Uri> resultPages) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ScanbotCameraFragment.newInstance(documentType), "ScanbotCameraFragment.TAG").addToBackStack("ScanbotCameraFragment.TAG").commit();
    }

    /**
     * Most document types get a dialog with retry and manual-entry buttons. CartaID, "altro" and
     * pre-login users get a message dialog only.
     */
    @Override
    public void showError(final String errorMessage) {
        hideProgress();
        if (!"CartaID".equals(documentType) && !"altro".equals(documentType) && !Repository.getInstance().isUserFromPreLogin2()) {
            String dialogErrorMessage = getString(R.string.scan_document_documento_non_riconosciuto);
            DialogUtils.showTwoButtonDialog(getSupportFragmentManager(), "",
                    dialogErrorMessage,
                    getString(R.string.ricordami_di_Riprova),
                    getString(R.string.scan_document_go_to_compilazione_manuale),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {//Ripeti
                            // Retry starts a fresh copy of this activity with the original extras
                            // and finishes this one, so the permission check and initial fragment
                            // run again.
                            Intent intent = new Intent(ScanbotDocumentActivity.this, ScanbotDocumentActivity.class);
                            intent.putExtras(getIntent());
                            startActivity(intent);
                            finish();
                        }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            onCompileClicked();
                        }
                    });
        } else {
            DialogUtils.showMessageDialog(getSupportFragmentManager(), getHostContext(), getString(R.string.scan_document_documento_non_riconosciuto));
        }
    }

    /**
     * When started for a result, the caller gets the type and the page list, and
     * EXTRA_FORRESULT_SCANDOC_DOCUMENT also holds the type string, not the recognised model.
     */
    @Override
    public void showScanPages(ArrayList<String> resultPages, ScandocResponse result) {
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_FORRESULT_DOCUMENT_TYPE, documentType);
            data.putExtra(EXTRA_FORRESULT_URILIST, resultPages);
            data.putExtra(EXTRA_FORRESULT_SCANDOC_DOCUMENT, documentType);
            setResult(RESULT_OK, data);
            finish();
        } else {
            try {
                // Any exception while building or starting the intent is logged and shown through
                // showError, which offers the retry and manual-entry choices.
                Intent intent = createIntent(this, resultPages, result, documentType);
                if (rapportoSelectedFromFab != null) {
                    intent.putExtra("RAPPORTO_SELECTED_FROM_FAB", rapportoSelectedFromFab);
                }
                hideProgress();
                // The next screen is started before finish(), so if starting it fails this screen
                // stays open and the error is logged and shown.
                startActivity(intent);
                finish();

            } catch (Exception e) {
                LogUtils.logInfoWithError("ScanbotDocumentActivity", " Error " + "onPostExecute: " + e.getMessage(), e);
                showError(e.getMessage());
            }
        }
    }

    /*
    ********************************
         Classi di utilità
    ********************************
    */
    public static class ScanbotBusError {

        /**
         * Codes carried by error events posted on the bus: NOURI when a picked image has no Uri,
         * NULL when a captured image could not be saved.
         */
        public static final int SCANDOC_ERROR_NOURI = 723;
        public static final int SCANDOC_ERROR_NULL = 121;
        protected ScanbotBusError() {

        }
        @IntDef({SCANDOC_ERROR_NOURI, SCANDOC_ERROR_NULL})
        public @interface ScanbotBusErrors {
        }

        /**
         * Limited by the IntDef to the two codes above; the no-argument constructor leaves it at
         * 0.
         */
        @ScanbotBusErrors
        private int errorCode;

        protected ScanbotBusError(@ScanbotBusErrors int errorCode) {
            this.errorCode = errorCode;

        }
    }

    /**
     * Marker type whose class object onDestroy posts to tell subscribers the scanner has closed.
     */
    public static class ScanbotBusClosed {
    }

}
