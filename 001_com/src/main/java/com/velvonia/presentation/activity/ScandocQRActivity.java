/*
 * Launches a barcode scanner after the needed runtime permissions are granted, then routes the
 * scanned content by the entry point (provenienza) passed in the launching intent. onCreate reads
 * that entry point and either starts scanning or asks for permissions; onRequestPermissionsResult
 * and onResume carry the permission flow to a scan or to closing the screen. The scanner's result
 * returns in onActivityResult, which opens the Jiffy payment, the cardless withdrawal check, a
 * CBILL payment or a prefilled bill page, or shows a dialog. For a cardless QR code the presenter
 * is asked to simulate, and it answers through showSimulationResult or showSimulationError. A
 * shake listener, registered in onResume and unregistered in onPause, opens the contextual help
 * menu.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessContracts;
import com.velvonia.applogic.presenters.prelievocardless.PrelievoCardlessPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ScandocQRUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.P2BQRCode;
import com.velvonia.model.QRCodeData;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ErrorPrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ResponsePrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ErrorPrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ResponsePrelievoCardlessSimulation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.cbill.Cbill;
import com.velvonia.model.networking.services.scandoc.ScandocResponse;
import com.velvonia.model.networking.services.transactionsimulationisp.ContoPostale;
import com.velvonia.model.networking.services.transactionsimulationpt.BollettinoPremarcato;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.presentation.fragment.atmsmart.AtmSmartPrelievoEsitoFragment;
import com.velvonia.presentation.utils.PipelineTask;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;
import com.velvonia.presentation.views.utils.JiffyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The annotation binds PrelievoCardlessPresenter, and onCreate casts getPresenter() to the
 * contract's ActionListener, so the presenter must implement that interface.
 */
@WithPresenter(presenterClass = PrelievoCardlessPresenter.class)
public class ScandocQRActivity extends PresenterHelperActivity implements PrelievoCardlessContracts.View {

    private final String tag = getClass().getSimpleName();

    /**
     * Created lazily by getOtpManager on first use, so every caller shares one instance per
     * activity.
     */
    private OTPManager otpManager = null;
    public OTPManager getOtpManager() {
        return otpManager == null ? (otpManager = new OTPManager(this)) : otpManager;
    }

    /**
     * A user counts as smart when the OTP manager reports at least one account; onActivityResult
     * uses this to decide whether a valid cardless QR code can start the simulation.
     */
    public boolean isSmartUser() {
        return getOtpManager().hasAccounts();
    }

    private View progressView;
    private PrelievoCardlessContracts.ActionListener actionListener;
    private ShakeEventListener shakeListener;

    /**
     * Decides every branch after the scan; it must be non-null by the time onActivityResult or
     * onResume runs, since both call equals on it.
     */
    private ScandocQRUtils.PROVENIENZA_SCANSIONE provenienza;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LogUtils.logInfo("SCAN_QR", tag + ", onCreate");

        //Leggervi rapporto passato dalla fab
        if (getIntent().getStringExtra("RAPPORTO_SELECTED_FROM_FAB") != null) {
            // The same extra is read again from the intent in startCbillPayment and forwarded to
            // the payment page.
            this.rapportoSelectedFromFab = getIntent().getStringExtra("RAPPORTO_SELECTED_FROM_FAB");
        }

        // The layout must be set before the progress view is looked up below.
        setContentView(R.layout.activity_atm_smart);

        // The presenter is kept as the ActionListener used for processQrCode and
        // setCardlessEnabled.
        actionListener = (PrelievoCardlessContracts.ActionListener) getPresenter();

        try {

            progressView = findViewById(R.id.atm_smart_qr_indeterminate_progress);

            // FREESCAN is used only when the intent carries no extras at all.
            provenienza = ScandocQRUtils.PROVENIENZA_SCANSIONE.FREESCAN;
            //default

            if (getIntent() != null && getIntent().getExtras() != null) {
                // If extras exist but lack this key, getSerializable gives null and the check
                // below throws.
                provenienza = (ScandocQRUtils.PROVENIENZA_SCANSIONE) getIntent().getExtras().getSerializable("SCANDOCQR_PROVENIENZA_KEY");
            }

            // The exception is caught by the catch at the end of this block: it is logged, no
            // permission request or scan is started, and the activity stays open.
            if (provenienza == null) {
                throw new IllegalArgumentException("variabile mProvenienzaScansione è nulla!");
            }

            //check camera permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // CBILL asks for write storage, camera and read storage together under one request
                // code, while the other entry points check camera first and write storage second,
                // one request at a time, with onRequestPermissionsResult chaining the second
                // request.
                if (provenienza.equals(ScandocQRUtils.PROVENIENZA_SCANSIONE.CBILL)) {

                    if (
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        startQRCodeRecognition();

                    } else {
                        ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_CODE_WRITE_CAMERA_READ_PERMISSIONS);
                    }

                } else {
                    // With camera granted but write storage missing, only write storage is
                    // requested; its result handler then checks camera again before scanning.
                    if (hasCameraPermission()) {

                        if (hasWriteStoragePermission()) {
                            startQRCodeRecognition();
                        } else {

                            requestWriteStoragePermission();
                        }

                    } else {

                        requestCameraPermission();
                    }

                }

            } else {
                //start scanner
                startQRCodeRecognition();
            }

        } catch (Exception e) {

            // Any failure during setup, including a null entry point, is only logged here, so the
            // shake listener below is still created.
            LogUtils.logInfo("SCAN_QR", tag + ", ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }

        // The help menu opens only when accessibility is off and the value passed to the callback
        // is above 2, for example 3; a value of 2 or less only logs the warning.
        shakeListener = new ShakeEventListener(this, i -> {

            if (!AccessibilityUtils.isAccessibilityEnabled(this)) {

                LogUtils.logWarning("Shake rilevato", "Apertura menù assitenza contestuale " + ScandocQRActivity.this.getClass().getSimpleName());

                if (i > 2) {

                    Intent intent = new Intent(this, MenuAssistenzaActivity.class);
                    intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.8.a");
                    intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                    intent.putExtra("GUIDA_CODE", "PRELIEVO CARDLESS");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows the progress view, then waits 3000 ms before launching the scanner activity; its
     * result arrives later in onActivityResult.
     */
    private void startQRCodeRecognition() {

        LogUtils.logInfo("SCAN_QR", tag + ", startQRCodeRecognitionActivity");

        // IntentIntegrator is configured to start ScandocQRRecognizerActivity as its capture
        // screen instead of the library default, accepting any barcode format.
        final IntentIntegrator i = new IntentIntegrator(ScandocQRActivity.this);
        i.setCaptureActivity(ScandocQRRecognizerActivity.class);
        i.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        i.setOrientationLocked(false);
        i.setPrompt("");
        i.setCameraId(0);
        i.setBeepEnabled(false);
        i.setBarcodeImageEnabled(true);
        // The entry point is passed to the capture activity as a string, so it can tell which flow
        // it is scanning for.
        i.addExtra("SCANDOCQR_PROVENIENZA_KEY", provenienza.toString());
        // Trigger the scan:
        showLoading();
        // The Handler is created on the main thread in onCreate or onRequestPermissionsResult, so
        // initiateScan also runs on the main thread after the delay.
        Handler handler = new Handler();
        handler.postDelayed(new PipelineTask() {

            @Override
            public void perform() {
                LogUtils.logInfo("SCAN_QR", tag + ", startQRCodeRecognitionActivity RUNTASK");
                i.initiateScan();
            }
        }, 3000);
    }

    /**
     * Called only from onResume after a denied permission in the CBILL flow, so the user reaches
     * the payment page without scanning.
     */
    private void openBollettePagamenti() {

        Intent intent = new Intent(this, BollettePagamentiActivity.class);

        if (ScandocQRUtils.PROVENIENZA_SCANSIONE.CBILL.equals(provenienza))
            intent.putExtra("TO_CBILL", true);

        startActivity(intent);
        // The result code tells the caller that the payment page was opened, before this activity
        // finishes.
        setResult(ScandocQRRecognizerActivity.bollettaResultCode);
        finish();
    }

    /**
     * If the view was not found yet, the lookup is retried; a missing view makes setVisibility
     * throw, which is caught and logged so loading never crashes the screen.
     */
    @Override
    public void showLoading() {
        LogUtils.logInfo("SCAN_QR", tag + ", showProgress");
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        } else {

            try {

                progressView = findViewById(R.id.atm_smart_qr_indeterminate_progress);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception e) {

                LogUtils.logInfo("SCAN_QR", tag + ",ERRORE: " + e.getMessage());
                LogUtils.logThrowable(e);
            }
        }
    }

    /**
     * Returns the activity itself, so within this class every call to getApplicationContext, such
     * as the intent built for a repeated scan, uses the activity context.
     */
    @Override
    public Context getApplicationContext() {
        return this;
    }

    /**
     * This screen reacts only to loading and simulation callbacks; the following contract
     * callbacks do nothing here.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showCancelDone() {

    }

    @Override
    public void showSummary() {

    }

    @Override
    public void hideLoading() {
        LogUtils.logInfo("SCAN_QR", tag + ", hideProgress");
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        } else {

            try {

                progressView = findViewById(R.id.atm_smart_qr_indeterminate_progress);
                progressView.setVisibility(View.GONE);
            } catch (Exception e) {
                LogUtils.logInfo("SCAN_QR", tag + ",ERRORE: " + e.getMessage());
                LogUtils.logThrowable(e);
            }
        }
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void setLoading(boolean enabled) {

    }

    @Override
    public void hideProgress43() {

    }

    /**
     * Forwards the raw QR string to PrelievoCardlessActivity, marked as coming from a scan, and
     * closes this screen so back navigation does not return to the scanner.
     */
    @Override
    public void showSimulationResult(String qrCodeData, ResponsePrelievoCardlessSimulation response) {

        Intent intent = new Intent(this, PrelievoCardlessActivity.class);
        intent.putExtra("PrelievoCardlessActivity_ACCESS_POINT", PrelievoCardlessActivity.CardlessFrom.SCANSIONA);
        intent.putExtra("QRCODE_DATA", qrCodeData);
        // The account list and ATM info are added only when the payload and its ATM info both
        // exist; otherwise the next screen receives only the QR data and the access point.
        if (response != null && response.getPayload() != null && response.getPayload().getAtmInfo() != null) {

            //popolo rapporti
            intent.putParcelableArrayListExtra("RAPPORTI_LIST", (ArrayList<? extends Parcelable>) response.getPayload().getListRapporti());

            //aggiungo atm info data
            intent.putExtra("PrelievoCardlessActivity_ATM_INFO", response.getPayload().getAtmInfo());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Every simulation error goes through the same dialog handling as other critical errors.
     */
    @Override
    public void showSimulationError(ErrorPrelievoCardlessSimulation simulationError, String qrCodeData) {

        showCriticalError(simulationError, qrCodeData);
    }

    @Override
    public void showConfirmationSuccess(ResponsePrelievoCardlessConfirmation response) {

    }

    @Override
    public void showConfirmationError(ErrorPrelievoCardlessConfirmation generalNetworkError) {

    }

    /**
     * Shows an error dialog built from the first message key in the error, if any; a null error or
     * an empty ERROR array leaves the key null, which is passed to ATMSmartUtils.getErrorMessage
     * as is.
     */
    public void showCriticalError(ErrorNetwork error, String qrCodeData) {

        LogUtils.logInfo("Cardless", "SCAN_QR - showCriticalError called");

        // The presenter is told about the QR code before the dialog is shown, using the QR data
        // rebuilt from the raw string.
        actionListener.processQrCode(this, QRCodeData.createQRCodeDataFromString(qrCodeData));

        String messageKey = null;
        //Controllo l'esistenza del returnMessages
        if(
            error != null &&
                error.getReturnMessages() != null &&
                error.getReturnMessages().getERROR().length > 0
        ) {

            messageKey = error.getReturnMessages().getERROR()[0].getMessageKey();
        }

        //Estraggo il messaggio di errore
        String errorMessage = ATMSmartUtils.getErrorMessage(this, messageKey);

        // Only this exact message key offers a repeated scan; every other key, or no key, gets a
        // single exit button.
        if(messageKey != null && messageKey.equals("CARDLESS.MESSAGE.ERROR.CARDLESS.AURIGA.VALIDATE.ESITO.33")) {
                DialogUtils.showTwoButtonDialog(
                    getSupportFragmentManager(),
                    "",
                    errorMessage,
                    "Esci",
                    "Ripeti scansione",
                    view -> finish(),
                    view -> {
                        //Ripeto Scansione
                        Intent scandocQRActivity = new Intent(getApplicationContext(), ScandocQRActivity.class);
                        // Copying the current intent's extras keeps the entry point and the
                        // selected account, so the new scan runs in the same flow.
                        scandocQRActivity.putExtras(getIntent());
                        startActivity(scandocQRActivity);
                        finish();
                    }
                );
        } else {
            // The dialog's only button closes the activity, leaving the user on the previous
            // screen.
            DialogUtils.showDialogWithListener(
                getSupportFragmentManager(),
                errorMessage,
                getString(R.string.esci),
                view -> {
                    LogUtils.logInfo("Cardless", "SCAN_QR finishing activity...");
                    finish();
                }
            );
        }
    }

    /**
     * Receives the scanner's result, then branches on the entry point and, where needed, on the
     * barcode format name reported by the scanner.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult");

        // When the scanner reports the bill result code, this activity returns OK and finishes,
        // but the method still goes on parsing the data below.
        if (resultCode == ScandocQRRecognizerActivity.bollettaResultCode) {

            LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult RESULT_BACK_TO_SCANSIONA, finish()");
            setResult(Activity.RESULT_OK);
            finish();
        }
        // parseActivityResult gives null for a request code the integrator did not issue, which
        // leaves barcodeData empty so no branch below runs.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        String barcodeData = "";

        if(result != null) {
            barcodeData = result.getContents();
        }

        // A non-empty barcode also means result is not null, so getFormatName below is safe from
        // null in this block.
        if (barcodeData != null && !barcodeData.isEmpty()) {

            try {

                // FREESCAN first tries the code as a Jiffy P2B payment and falls back to
                // format-based handling only if that parse throws.
                if (provenienza.equals(ScandocQRUtils.PROVENIENZA_SCANSIONE.FREESCAN)) {

                    boolean isJiffyPayment = false;
                    try {

                        // The constructor throws IllegalArgumentException for non-P2B content;
                        // once it succeeds, isJiffyPayment stays true even if no branch below
                        // opens a screen.
                        P2BQRCode p2BQRCode = new P2BQRCode(barcodeData);
                        isJiffyPayment = true;

                        ImpostazioneJiffy jiffy = JiffyPreLoginUtils.getJiffySetting(Repository.getInstance(), this);
                        // Jiffy opens when the user is not from pre-login, or is from pre-login
                        // with Jiffy enabled in that setting; a pre-login user with Jiffy off or
                        // no setting goes to the next branch.
                        if ((jiffy != null && jiffy.getJiffyInPrelogin() && Repository.getInstance().isUserFromPreLogin2()) || (!Repository.getInstance().isUserFromPreLogin2())) {
                            Intent intent = new Intent(this, JiffyActivity.class);
                            intent.putExtra("QRCODE_P2B", p2BQRCode);
                            intent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.PAY_JIFFY_P2B);
                            intent.putExtra("DA_PRELOGIN", Repository.getInstance().isUserFromPreLogin2());
                            startActivity(intent);
                            finish();

                        } else if (Repository.getInstance().isUserFromPreLogin2()) {
                            // Reached only by a pre-login user whose Jiffy setting is missing or
                            // disabled; the helper handles the user feedback.
                            JiffyUtils.handleJiffyNotEnabled(this);

                        } else {
                            LogUtils.logInfo("SCAN_QR", "caso non previsto");
                        }
                    } catch (IllegalArgumentException ex) {

                        // Not a P2B code, so isJiffyPayment is still false and the format switch
                        // runs.
                        LogUtils.logInfo("SCAN_QR", "not valid Jiffy P2B QR code");
                    }

                    if (!isJiffyPayment) {

                        // Formats other than QR_CODE, DATA_MATRIX and CODE_128 match no case, so
                        // nothing happens for them besides the cancel check at the end.
                        switch (result.getFormatName()) {

                            case "QR_CODE": {

                                // A cardless QR code from a smart user shows loading and asks the
                                // presenter to enable cardless, which ends in showSimulationResult
                                // or showSimulationError.
                                if (ScandocQRUtils.isValidQrCode(barcodeData) && isSmartUser()) {

                                    LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult, valid qrcode data");

                                    showLoading();
                                    actionListener.setCardlessEnabled(ScandocQRActivity.this, barcodeData, true);
                                } else {

                                    // A valid cardless code from a user with no OTP accounts gets
                                    // an explanation and the screen closes when the dialog is
                                    // dismissed.
                                    if (ScandocQRUtils.isValidQrCode(barcodeData) && !isSmartUser()) {

                                        //User not smart
                                        DialogUtils.showInfoDialog(
                                            getSupportFragmentManager(),
                                            this,
                                            "",
                                            "Per accedere alla funzionalità di Prelievo Cardless è necessario essere utenti smart",
                                            view -> {

                                                LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult, qrcode recognized but not smart user, finishing");
                                                finish();
                                            }
                                        );
                                    } else {

                                        // Codes that are not cardless are tried as CBILL; anything
                                        // else gets the not-recognized dialog.
                                        if (Cbill.isCBILL(barcodeData)) {

                                            LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult, CBILL QR_CODE");
                                            // The OK result is set before the payment page starts
                                            // and this activity finishes.
                                            setResult(Activity.RESULT_OK);
                                            startCbillPayment(barcodeData);
                                            finish();
                                        } else {
                                            DialogUtils.showInfoDialog(
                                                getSupportFragmentManager(),
                                                this,
                                                "QRCode non riconosciuto",
                                                "Ci scusiamo, ma il QRCode non è stato riconosciuto. Riprovare",
                                                view -> {

                                                    LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult, qrcode not recognized, finishing");
                                                    finish();
                                                });
                                        }
                                    }
                                }
                                break;
                            }
                            // Both formats are handled the same way as a prefilled postal bill;
                            // the parsed bill may be null, or left empty when the code length is
                            // not 50.
                            case "DATA_MATRIX":
                            case "CODE_128": {

                                LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult, valid qrcode data, [FREESCAN] DATA_MATRIX or CODE_128");

                                BollettinoPremarcato bollettinoPremarcato = parseBollettinoPremarcato(barcodeData);

                                Intent intent = new Intent(this, BollettePagamentiActivity.class);
                                // A ScandocResponse is built only to hold the parsed bill, and the
                                // bill is then read back to be sent as a Parcelable extra.
                                ScandocResponse result1 = new ScandocResponse();
                                /*Non è un vero cbill, possiamo settare il result qui*/
                                result1.setBollettinoPremarcato(bollettinoPremarcato);

                                Bundle args = new Bundle(); //Used to hold some extra data for the intent result
                                Parcelable parcel = result1.getBollettinoPremarcato();

                                args.putParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT", parcel);
                                intent.putExtras(args);

                                // The same intent is both the result for the caller and the one
                                // used to open the bills page.
                                setResult(Activity.RESULT_OK, intent);
                                startActivity(intent);
                                finish();
                                break;
                            }
                        }
                    }

                } else if (provenienza.equals(ScandocQRUtils.PROVENIENZA_SCANSIONE.BOLLETTE)) {

                    //finish activity and bring result
                    //onLayoutClick to filled page with fields and data

                    switch (result.getFormatName()) {

                        // Same bill handling as in FREESCAN, for scans started from the bills
                        // flow.
                        case "DATA_MATRIX":
                        case "CODE_128": {

                            LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult, valid qrcode data, [BOLLETTE] DATA_MATRIX or CODE_128");

                            BollettinoPremarcato bollettinoPremarcato = parseBollettinoPremarcato(barcodeData);

                            Intent intent = new Intent(this, BollettePagamentiActivity.class);
                            ScandocResponse result1 = new ScandocResponse();
                            /*Non è un vero cbill, possiamo settare il result qui*/
                            result1.setBollettinoPremarcato(bollettinoPremarcato);

                            Bundle args = new Bundle(); //Used to hold some extra data for the intent result
                            Parcelable parcel = result1.getBollettinoPremarcato();

                            args.putParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT", parcel);
                            intent.putExtras(args);

                            setResult(Activity.RESULT_OK, intent);
                            startActivity(intent);
                            finish();
                            break;
                        }
                        // A valid cardless code here is not paid; the dialog only informs the
                        // user, and the early return skips the duplicate QR check after the
                        // switch.
                        case "QR_CODE":

                            LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult, valid qrcode data, [BOLLETTE] QR_CODE");

                            // In the bills flow the user's smart status is not checked, since the
                            // cardless code only triggers the info dialog.
                            if (ScandocQRUtils.isValidQrCode(barcodeData)) {

                                LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult, ATMSmart QR_CODE");
                                DialogUtils.showInfoDialog(
                                    getSupportFragmentManager(),
                                    this,
                                    "QRCode ATMSmart",
                                    "Riconosciuto QRCode per atmsmart",
                                    view -> finish()
                                );
                                return;

                            } else if (Cbill.isCBILL(barcodeData)) {

                                LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult, CBILL QR_CODE");
                                setResult(Activity.RESULT_OK);
                                startCbillPayment(barcodeData);
                                finish();
                            }
                            break;
                    }

                    // Reached only when no switch case returned; a valid cardless QR code has
                    // already returned above.
                    if (result.getFormatName().equals("QR_CODE")) {

                        if (ScandocQRUtils.isValidQrCode(barcodeData)) {

                            DialogUtils.showInfoDialog(
                                getSupportFragmentManager(),
                                this,
                                "QRCode ATMSmart",
                                "Riconosciuto QRCode per atmsmart",
                                view -> finish()
                            );
                        }
                    }

                } else if (provenienza.equals(ScandocQRUtils.PROVENIENZA_SCANSIONE.TASSE)) {

                    // In the tax flow every non-empty scan gets this dialog, and the activity
                    // closes when it is dismissed.
                    DialogUtils.showInfoDialog(
                        getSupportFragmentManager(),
                        this,
                        "QRCode non riconoscibile",
                        "QRCode non riconoscibile",
                        view -> finish());

                } else if (provenienza.equals(ScandocQRUtils.PROVENIENZA_SCANSIONE.CBILL)) {

                    // The CBILL flow accepts only CBILL content, regardless of barcode format.
                    if (Cbill.isCBILL(barcodeData)) {

                        LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult, PROVENIENZA_SCANSIONE.CBILL, CBILL QR_CODE");
                        setResult(Activity.RESULT_OK);
                        startCbillPayment(barcodeData);
                        finish();
                    } else {
                        DialogUtils.showInfoDialog(
                            getSupportFragmentManager(),
                            this,
                            "QRCode non riconosciuto",
                            "Ci scusiamo, ma il QRCode non è stato riconosciuto. Riprovare",
                            view -> {

                                LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult, qrcode not recognized, finishing");
                                finish();
                            });
                    }
                } else {

                    // Reached only for an entry point not covered by the branches above.
                    LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult UNRECOGNIZED!!!");
                }

            } catch (Exception e) {

                // Any exception while handling the scan is logged and swallowed, so the cancel
                // check below still runs.
                LogUtils.logError("SCAN_QR", tag + ",onActivityResult - qrcode");
                LogUtils.logThrowable(e);
            }

        } else if (barcodeData == null || barcodeData.isEmpty()) {
            LogUtils.logInfo("SCAN_QR", tag + ", onActivityResult, Scan complete, no data");
        }

        // A cancelled scan closes this activity; the result code is checked here whether or not
        // data was read.
        if (resultCode == RESULT_CANCELED) {

            //handle cancel
            LogUtils.logInfo("SCAN_QR", tag + ", - onActivityResult with RESULT_CANCELED");
            finish();
        }
    }

    /**
     * Set in onCreate from the launching intent's extra when that extra is present.
     */
    private String rapportoSelectedFromFab;

    /**
     * Opens the bills page in CBILL mode with the parsed CBILL data and an empty image list under
     * the keys the bills page reads; callers set the result and finish after it.
     */
    private void startCbillPayment(String barcodeData) {

        Intent intent = new Intent(this, BollettePagamentiActivity.class);

        // The selected account is passed on only if the launching intent carries it.
        if (getIntent().getStringExtra("RAPPORTO_SELECTED_FROM_FAB") != null) {
            intent.putExtra("RAPPORTO_SELECTED_FROM_FAB", getIntent().getStringExtra("RAPPORTO_SELECTED_FROM_FAB"));
        }

        Bundle args = new Bundle(); //Used to hold some extra data for the intent result
        args.putBoolean("TO_CBILL", true);
        args.putParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT", Cbill.parseCBILL(barcodeData));
        args.putStringArrayList("ScanbotDocumentActivity.EXTRA_IMAGE_ARRAY_RESULT", new ArrayList<>());

        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * Returns a bill filled from a 50-character code, an empty bill for any other length, or null
     * if parsing throws.
     */
    private BollettinoPremarcato parseBollettinoPremarcato(String barcodeData) {


        BollettinoPremarcato bollettino = null;

        try {

            // Created before the length check, so a code of any other length returns this empty
            // object rather than null.
            bollettino = new BollettinoPremarcato();

            // codice 50
            if (barcodeData.length() == 50) {

                // Characters 35 to 45 are the amount in cents, with the point inserted before the
                // last two digits: "00000001234" becomes "000000012.34", which BigDecimal reads as
                // 12.34.
                String importoInCent = barcodeData.substring(35, 46);
                StringBuilder importoFormatted = new StringBuilder(
                    importoInCent.substring(0, importoInCent.length() - 2)).append(".").append(importoInCent.substring(importoInCent.length() - 2, importoInCent.length()));

                BigDecimal importo = new BigDecimal(importoFormatted.toString());

                // The number is the 18 characters at positions 2 to 19 and the account is the 12
                // characters at positions 22 to 33.
                String numero = barcodeData.substring(2, 20);
                String numeroConto = barcodeData.substring(22, 34);
                ContoPostale contoPostale = new ContoPostale();
                contoPostale.setNumeroCcPostale(numeroConto);

                bollettino.setImportoNetto(importo);
                bollettino.setNumero(numero);
                bollettino.setContoPostale(contoPostale);
            }
        } catch (Exception e) {

            LogUtils.logError("ScandocQRActivity", "ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
            // A non-digit amount throws NumberFormatException, so callers get null in that case.
            bollettino = null;
        }

        return bollettino;
    }

    //===================================================================================//
    //===================      PERMISSION METHODS   START  =============================  //
    //===================================================================================//
    private static final int PERMISSION_REQUEST_CODE_WRITE_CAMERA_READ_PERMISSIONS = 722;
    /**
     * These codes only need to differ from each other so onRequestPermissionsResult can tell which
     * request is answering.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 99;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 120;

    /**
     * This and the following helpers check or request one permission each for the non-CBILL flow.
     */
    private boolean hasWriteStoragePermission() {

        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission() {

        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestWriteStoragePermission() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION);
    }

    private void requestCameraPermission() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
    }

    /**
     * Set when a permission result is refused; onResume then leaves the screen, or opens the
     * payment page in the CBILL flow.
     */
    private boolean permissionDenied = false;

    /**
     * Each request either starts the scan, chains to the next missing permission, or marks the
     * request as denied.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {

        LogUtils.logInfo("SCAN_QR", tag + ",onRequestPermissionsResult");

        if (requestCode == PERMISSION_REQUEST_CODE_WRITE_CAMERA_READ_PERMISSIONS) {

            // The CBILL request needs all three grants, in the order they were requested; an empty
            // or partial result counts as denied.
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                startQRCodeRecognition();

            } else {

                // No scan is started; onResume, which runs after the permission dialog closes,
                // acts on this flag.
                permissionDenied = true;

            }

        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Each single grant checks whether the other permission is already present: if so the
            // scan starts, otherwise the missing one is requested.
            switch (requestCode) {

                case REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION:

                    LogUtils.logInfo("SCAN_QR", tag + ", for REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION");
                    if (hasCameraPermission()) {

                        LogUtils.logInfo("SCAN_QR", tag + ", weHavePermissiontoReadWrite, starting qrcode recognition [2]");
                        startQRCodeRecognition();
                    } else {

                        requestCameraPermission();
                    }
                    break;
                case REQUEST_CODE_CAMERA_PERMISSION:

                    LogUtils.logInfo("SCAN_QR", tag + ", for REQUEST_CODE_CAMERA_PERMISSION");
                    if (hasWriteStoragePermission()) {

                        LogUtils.logInfo("SCAN_QR", tag + ", weHavePermissiontoReadWrite, starting qrcode recognition [1]");
                        startQRCodeRecognition();
                    } else {

                        requestWriteStoragePermission();
                    }
                    break;

            }
        } else {

            LogUtils.logInfo("SCAN_QR", tag + ", Permission Denied");
            // The flag is set even where a scan still starts below, so onResume may close the
            // screen or open the payment page.
            permissionDenied = true;
            // Could be a good idea to explain the user that we don't have permission.
            switch (requestCode) {

                // A refused write storage permission still allows the scan when camera is granted;
                // without camera the activity closes at once.
                case REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION:
                    LogUtils.logInfo("SCAN_QR", tag + ", for REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION");
                    if (hasCameraPermission()) {

                        LogUtils.logInfo("SCAN_QR", tag + ", weHavePermissiontoReadWrite, starting qrcode recognition [3]");
                        startQRCodeRecognition();
                    } else {

                        LogUtils.logInfo("SCAN_QR", tag + ", REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION else branch");
                        finish();
                    }
                    break;
                // A refused camera permission only leads to a write storage request if that one is
                // missing; no scan starts from here.
                case REQUEST_CODE_CAMERA_PERMISSION:

                    LogUtils.logInfo("SCAN_QR", tag + ", for REQUEST_CODE_CAMERA_PERMISSION");
                    if (!hasWriteStoragePermission()) {

                        requestWriteStoragePermission();
                    }
                    break;
            }
        }
    }

    //===================================================================================//
    //=================      PERMISSION METHODS  END      ===============================//
    //===================================================================================//
    @Override
    protected void attachBaseContext(final Context base) {

        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    /**
     * Back from the withdrawal outcome fragment closes the activity with its exit transition
     * instead of popping the fragment stack.
     */
    @Override
    public void onBackPressed() {

        //override onbackpassed to manage overlapping fragments
        //interrupt all but release activity
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.page_container);

        // instanceof is already false for null, so the null check does not change the result.
        if (fragment != null && fragment instanceof AtmSmartPrelievoEsitoFragment) {

            supportFinishAfterTransition();
        } else {

            super.onBackPressed();
        }
    }

    /**
     * onResume also runs when the system permission dialog closes, which is when a refusal
     * recorded in permissionDenied takes effect.
     */
    @Override
    public void onResume() {
        super.onResume();

        LogUtils.logInfo("SCAN_QR", tag + ", onResume");

        // Calls equals on provenienza, so it relies on the entry point having been set in
        // onCreate.
        if (permissionDenied) {

            if (provenienza.equals(ScandocQRUtils.PROVENIENZA_SCANSIONE.CBILL)) {

                openBollettePagamenti();
            } else {

                finish();
            }
        }

        // Registration pairs with the unregister in onPause, so shakes are detected only while the
        // screen is in the foreground.
        shakeListener.register();
    }

    /**
     * Hides the progress view so it is not left visible while the scanner activity is on top.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // progressView may still be null if the layout lookup in onCreate failed.
        if(progressView != null){

            progressView.setVisibility(View.GONE);
        }

        LogUtils.logInfo("SCAN_QR", tag + ", onPause");

        shakeListener.unregister();
    }

    /**
     * Hides the progress view on destroy, when it was found.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressView != null) {

            progressView.setVisibility(View.GONE);
        }
    }
}
