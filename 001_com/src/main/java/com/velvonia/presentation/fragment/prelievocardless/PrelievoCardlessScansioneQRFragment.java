/*
 * Runs the cardless ATM withdrawal screen that starts from scanning a QR code shown on the ATM. On
 * each resume until a scan result arrives, it checks the camera permission and launches the ZXing
 * scanner. The scanned text is validated through the presenter, the amount is checked against the
 * QR limit, and a withdrawal simulation is requested. The simulation result supplies the ATM info
 * and operation id, which decide between an amount dialog, an OTS check fragment or the PIN check
 * fragment. Codes entered there go back to the presenter, and its confirmation callbacks route to
 * the activity's outcome screen. The fields amount, scanData, qrCodeData, atmInfo and operationId
 * carry this state from step to step.
 */
package com.velvonia.presentation.fragment.prelievocardless;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velvonia.R;
import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessFinishCallback;
import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessScansioneContracts;
import com.velvonia.applogic.presenters.prelievocardless.PrelievoCardlessScansionePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.ATMInfo;
import com.velvonia.model.QRCodeData;
import com.velvonia.model.Rapporto;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATM;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATMPayload;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ErrorPrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ResponsePrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ErrorPrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ResponsePrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ResponsePrelievoCardlessSimulationPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.AtmSmartActivityQRCodeRecognizer;
import com.velvonia.presentation.activity.PrelievoCardlessActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The helper base class builds this presenter and hands it to onPresenterReady, so every use of
 * actionListener depends on that callback having run first.
 */
@WithPresenter(presenterClass = PrelievoCardlessScansionePresenter.class)
public class PrelievoCardlessScansioneQRFragment extends PresenterHelperFragment
        implements PrelievoCardlessFinishCallback,
        PrelievoCardlessScansioneContracts.View,
        CheckFragment.CheckFragmentCallback,
        CheckFragment.OnOpCancelListener,
        PrelievoCardlessOtsCheckFragment.PrelievoCardlessOtsCheckFragmentCallback
{

    /**
     * Taken from the arguments or the saved state and written back in onSaveInstanceState, so it
     * survives recreation.
     */
    private boolean galleryAccessAllowed;

    /**
     * Raw scanned text, set only after the presenter accepts the QR code; a non-null value is what
     * makes onFinish send a cancel request to the ATM.
     */
    private String scanData;
    /**
     * newInstance puts no ID_OP argument, so this starts as null unless restored; it is then
     * overwritten by the operation id from the simulation payload and later sent along with the
     * OTP.
     */
    private String operationId;
    /**
     * Stays null until the first simulation result; showSimulationResult uses its nullness to tell
     * a first simulation from a later one.
     */
    private ATMInfo atmInfo;
    PrelievoCardlessScansioneContracts.ActionListener actionListener;
    private PrelievoCardlessActivity cardlessActivity;
    /**
     * A value of -1 means no amount was chosen, and onActivityResult treats any value of 0 or less
     * as an error; the amount dialogs may lower it to the available or maximum amount.
     */
    private double amount = -1;
    private String selectedAccount;
    private Rapporto rapporto;
    /**
     * Set while the "permission denied" dialog is open, so that the onResume which follows does
     * not trigger a new permission request.
     */
    private boolean permissionDenied = false;
    /**
     * Whether the rationale could be shown before the request; compared with the state after the
     * refusal to tell a plain refusal from "never ask again".
     */
    private boolean showPermissionRationale = false;
    /**
     * Set when the scanner is opened and kept in the saved state, so that a recreated fragment
     * does not prompt for the permission again.
     */
    private boolean cameraPermissionRequested = false;
    /**
     * Set by the first onActivityResult call; from then on onResume no longer relaunches the
     * permission and scanner flow.
     */
    private boolean resultReceived = false;
    /**
     * Overwritten both by the OTP path (PIN or TOUCH) and by showCheckView4 (SW or PS).
     */
    private String authType;
    /**
     * Parsed form of the scanned text, passed to processQrCode whenever the flow is abandoned or
     * fails.
     */
    QRCodeData qrCodeData;
    private View rootView = null;
    /**
     * Kept in a field so that onDestroyView can remove exactly the listener that onCreateView
     * added.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    private final String tag = getClass().getSimpleName();

    /**
     * Packs the inputs under the keys that onCreate reads back: gallery flag, selected account
     * string, account object and amount.
     */
    public static PrelievoCardlessScansioneQRFragment newInstance(boolean allowGalleryAccess, Double amount, String rapportoSelected, Rapporto rapporto) {
        Bundle b = new Bundle();
        PrelievoCardlessScansioneQRFragment f = new PrelievoCardlessScansioneQRFragment();
        b.putBoolean("allowGalleryAccess", allowGalleryAccess);
        b.putString("RAPPORTO_SELECTED", rapportoSelected);
        b.putParcelable("conto_info_key", rapporto);
        // A null amount is stored as -1, which later fails the amount > 0 check in
        // onActivityResult.
        b.putDouble("AMMOUNT_SELECTED", amount == null ? -1 : amount);
        f.setArguments(b);
        return f;
    }


    /**
     * The gallery flag, operation id and permission flag come from the saved state when there is
     * one. The account and amount are always read from the arguments, so an amount lowered by a
     * dialog goes back to the original value after recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtils.logInfo("Cardless", tag + " onCreate");

        // Tags the analytics session with the cardless feature, the ATM smart flow and the scan
        // step.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if(tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_cardless), getString(R.string.tealium_flusso_name_atm_smart), getString(R.string.tealium_step_name_scansione));
        }

        // Restoring cameraPermissionRequested here keeps requestCameraPermission from asking again
        // after a rotation if the scanner had already been opened.
        if (savedInstanceState != null) {
            LogUtils.logInfo("Cardless", tag + " onCreate - savedinstance != null");
            galleryAccessAllowed = savedInstanceState.getBoolean("allowGalleryAccess");
            operationId = savedInstanceState.getString("ID_OP");
            cameraPermissionRequested = savedInstanceState.getBoolean("CAMERA_PERMISSION_REQUESTED");
        }
        else {
            LogUtils.logInfo("Cardless", tag + " onCreate - savedinstance == null");
            galleryAccessAllowed = getArguments().getBoolean("allowGalleryAccess");
            operationId = getArguments().getString("ID_OP");
        }

        selectedAccount = getArguments().getString("RAPPORTO_SELECTED");
        amount = getArguments().getDouble("AMMOUNT_SELECTED");
        rapporto = getArguments().getParcelable("conto_info_key");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo("Cardless", tag + " - onCreateView");

        // The layout is inflated without a parent, so the container's layout params are not
        // applied to it.
        rootView = inflater.inflate(R.layout.fragment_prelievo_cardless_qr, null);
        // When another fragment is added over this one in page_container, such as the check view
        // or the OTS check, this view is hidden from screen readers. It becomes visible to them
        // again when this fragment is back on top.
        backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getView() != null) {
                    if (getActivity().getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof PrelievoCardlessScansioneQRFragment) {
                        getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                    else {
                        getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                }
            }
        };
        // Registered on the activity's fragment manager, so it also fires for fragments added
        // through that manager; it is removed in onDestroyView.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        AccessibilityUtils.announceOnView(getActivity(), getActivity().getString(R.string.scan_document_scansiona_upper_case),getView());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only PrelievoCardlessActivity provides the loading and outcome methods used later; under
        // any other host, a generic error is shown and cardlessActivity stays null.
        if (getActivity() instanceof PrelievoCardlessActivity) {
            cardlessActivity = (PrelievoCardlessActivity) getActivity();
            cardlessActivity.hideLoading();

        } else {
            showNetworkError();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logInfo("Cardless", tag + " - onStart");
    }

    /**
     * If the camera permission is already granted, the scanner opens at once. Otherwise a request
     * is made only when no denial dialog is pending and the scanner has not been opened before.
     * The rationale state is captured before the request for onRequestPermissionsResult to use.
     * Request code 250 is the one that method matches.
     */
    private void requestCameraPermission() {

        //Se il permesso della fotocamera è stato già concesso allora viene fatta partire la scansione del qrcode
        if (ContextCompat.checkSelfPermission(this.getActivity(), android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (!permissionDenied && !cameraPermissionRequested) {
                showPermissionRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA);
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 250);
            }
        } else {
            openQRCodeReader();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, as for an interrupted request, falls through both branches
        // and leaves the screen as it is.
        if (requestCode == 250) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Refusals are handled only from API 23 up; on older versions a refusal does
                // nothing here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When the rationale is no longer shown after a refusal, there are two cases.
                    // If it could be shown before the request, the user has just chosen "never ask
                    // again" and the activity closes. If it could not, the permission was already
                    // blocked and the settings dialog is shown.
                    if (!shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                        if (showPermissionRationale) {
                            // L'utente ha dato Mai chiedere in futuro o premuto ally su Rifiuta
                            // senza spuntare il flag.
                            getActivity().finish();
                        } else {

                            // Raised before the dialog appears because showing it and leaving for
                            // settings both lead to onResume, which checks this flag before
                            // prompting.
                            permissionDenied = true;
                            GenericDialogFragment dialog = GenericDialogFragment
                                    .newInstance(R.drawable.icon_info_small, "", getString(R.string.camera_permissions_denied), getString(R.string.permissions_denied_setting), getString(R.string.permissions_denied_close));
                            dialog.setCancelable(false);

                            dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {

                                @Override
                                public void onActionClick(View view) {
                                    // The flag is cleared so that, back from settings, onResume
                                    // can retry: it opens the scanner if the permission was
                                    // granted meanwhile, or prompts again.
                                    permissionDenied = false;
                                    //Apre la schermata delle impostazioni dell'app.
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });


                            dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View view) {
                                    permissionDenied = false;
                                    getActivity().finish();
                                }
                            });
                            // The dialog cannot be cancelled, so the only ways out are the
                            // settings and close buttons.
                            dialog.show(getFragmentManager(), GenericDialogFragment.TAG);
                        }
                    } else {
                        // L'utente ha premuto Rifiuta.
                        permissionDenied = false;
                        getActivity().finish();
                    }
                }
            } else if (grantResults.length > 0) {
                // Autorizzazione concessa.
                openQRCodeReader();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.logInfo("Cardless", tag + " - onSaveInstanceState");

        // Only these three values are saved; everything else is rebuilt from the arguments or
        // lost.
        outState.putBoolean("allowGalleryAccess", galleryAccessAllowed);
        outState.putString("ID_OP", operationId);
        outState.putBoolean("CAMERA_PERMISSION_REQUESTED", cameraPermissionRequested);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        LogUtils.logInfo("Cardless", tag + " - onPresenterAvailable");
        // The presenter is stored as the contract's ActionListener; all calls to the presenter go
        // through this cast reference.
        actionListener = (PrelievoCardlessScansioneContracts.ActionListener) presenter;
    }

    @Override
    public void showSummary() {
        // DO NOTHING
    }

    @Override
    public void showCancelDone() {
        // DO NOTHING
    }

    /**
     * Runs for the scanner result, and also when showAmountChoiceDialog's left button calls it on
     * its target fragment. resultReceived is set first so that the following onResume does not
     * reopen the scanner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        resultReceived = true;

        IntentResult scanResult;
        String contents;

        // parseActivityResult returns null when the request code is not the scanner's, and that
        // case is handled like an empty scan.
        scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // Check for a scan result
        if (scanResult != null) {
            // This result has all the values you need.
            contents = scanResult.getContents();
        } else {
            contents = "";
        }

        // Text the presenter rejects, and any exception while handling accepted text, both show
        // the same "not recognised" dialog whose button reopens the scanner.
        if (contents != null && !contents.isEmpty()) {

            try {

                if(!actionListener.isValidQrCode(contents))
                {
                    DialogUtils.showInfoDialog(getFragmentManager(), getContext(), "QRCode non riconosciuto", "Ci scusiamo, ma il QRCode non è stato riconosciuto. Riprovare", new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            openQRCodeReader();
                        }
                    });
                }
                else {
                    // The scanned text is drawn on screen and parsed before the account and amount
                    // checks, so qrCodeData is set even when those checks fail.
                    createQRCodeImage2(contents);
                    LogUtils.logInfo("Cardless", contents);
                    qrCodeData = QRCodeData.createQRCodeDataFromString(contents);
                    scanData = contents;

                    // The amount check runs only with an account and a positive amount. For
                    // example, with amount 300 and a QR maximum of 250, the max-exceeded dialog
                    // offers 250; with amount 200, the simulation is requested directly.
                    if (StringUtils.isBlank(selectedAccount) || amount <= 0) {
                        showNetworkError();
                    } else {
                        //Controllo dell'importo massimo prelevabile per il QRCode.
                        int maxAmount = ATMSmartUtils.maxAmountForQRCode(qrCodeData);

                        if (amount <= maxAmount) {
                            actionListener.simulateWithdrawal(getContext(), contents, amount, selectedAccount );
                        } else {
                            showMaxAmountExceededDialog(maxAmount);
                        }
                    }
                    // The loading indicator is hidden here even when a simulation request was just
                    // sent.
                    hideLoading();
                }
            } catch (Exception ex) {
                LogUtils.logError("Cardless", tag + "onActivityResult - qrcode");
                LogUtils.logThrowable(ex);

                DialogUtils.showInfoDialog(getFragmentManager(), getContext(), "QRCode non riconosciuto", "Ci scusiamo, ma il QRCode non è stato riconosciuto. Riprovare", new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        openQRCodeReader();
                    }
                });
            }
        } else {
            LogUtils.logInfo("Cardless", "AtmSmartFragment Scan complete, no data");
        }

        // Checked separately from the content, so leaving the scanner releases the QR code through
        // processQrCode and pops this fragment. qrCodeData may still hold an earlier scan or be
        // null.
        if (resultCode == Activity.RESULT_CANCELED) {

            LogUtils.logInfo("Cardless", tag + " - onActivityResult with RESULT_CANCELED");
            actionListener.processQrCode(getContext(), qrCodeData);
            showLoading();
            getActivity().getSupportFragmentManager().popBackStackImmediate();
      }

    }



    /**
     * Encodes the URI-escaped scanned text into a 150 by 150 QR matrix and copies it pixel by
     * pixel into an ARGB bitmap, black for set modules and white otherwise. The bitmap is then
     * shown in qr_code_image. Failures are only logged, so the withdrawal flow continues without
     * the image.
     */
    private void createQRCodeImage2(String scanData) {

        try {
            QRCodeWriter qrWriter = new QRCodeWriter();
            BitMatrix matrix = qrWriter.encode(Uri.encode(scanData, "utf-8"), BarcodeFormat.QR_CODE, 150, 150);

            Bitmap bitmap2 = null;
            int mWidth = 150;
            int mHeight = 150;
            bitmap2 = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

            for (int i = 0; i < mWidth; i++) {
                for (int j = 0; j < mHeight; j++) {
                    bitmap2.setPixel(i, j, matrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }

            if (bitmap2 != null)
                ((ImageView) getView().findViewById(R.id.qr_code_image)).setImageBitmap(bitmap2);

        } catch (Exception ex) {
            LogUtils.logError("Cardless",tag + "createQRCodeImage(String scanData)");
            LogUtils.logThrowable(ex);
        }
    }



    /**
     * Called by the check fragment once the PIN is complete; the PIN goes to the presenter to
     * start the cardless simulation.
     */
    @Override
    public void onPinComplete(String pin) {
        LogUtils.logInfo("Cardless", tag + " - onPinInserted");
        actionListener.startCardlessSimulation(getContext(), pin);
    }


    /**
     * The presenter delivers a silently generated OTP here, and it is passed on tagged "SW".
     */
    @Override
    public void showMessage(String otp) {
        LogUtils.logInfo("Cardless", tag + " - onSilentOTPGenerated");
        onOtpInserted(otp,"SW");
    }

    /**
     * An OTP confirmed in the check fragment is passed on tagged "TC".
     */
    @Override
    public void onOtpComplete(String otp) {
        onOtpInserted(otp, "TC");
    }



    /**
     * Maps the tag to an auth type, where SW becomes PIN, TC becomes TOUCH and anything else
     * becomes empty. It then sends the operation id and OTP to the presenter. If an
     * IllegalStateException is thrown, the check view is shown again 500 ms later on the calling
     * thread's looper.
     */
    private void onOtpInserted(String otp, String authTypePar) {
        LogUtils.logInfo("Cardless", tag + " - onOtpInserted");

        hideLoading();

        try {
            LogUtils.logInfo("Cardless", tag + " - onOtpInserted, calling getInfoATMExecution... idOp[" + operationId + "], mAuthTye[" + authTypePar + "]");

            if(authTypePar.equalsIgnoreCase("SW")) {
                authType = "PIN";
            } else if (authTypePar.equalsIgnoreCase("TC")) {
                authType = "TOUCH";
            } else {
                authType = "";
            }

            actionListener.sendCardlessCode(getContext(), operationId, otp);
            hideLoading();
        }catch (IllegalStateException illException) {
            // Si riprova a mostrare la check view dopo 500 millisecondi.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logInfo("Cardless", tag + " - retry to showCheckView()");
                    showCheckView4();
                }
            }, 500);
        }
    }

    /**
     * Closes the activity directly; unlike onCancelled(int), it sends no cancel request to the
     * ATM.
     */
    @Override
    public void onCancelled() {
        LogUtils.logInfo("Cardless", tag + " - onOpCancelled");

        getActivity().finish();
    }


    public void showNetworkError() {
        LogUtils.logInfo("Cardless", tag + " - showNetworkError called");

        // Uses the generic error text whatever the cause.
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(), getString(R.string.generic_error_message));
    }


    /**
     * Releases the QR code through the presenter first. It then builds the message from the first
     * ERROR entry's key; a missing error or empty list passes a null key to getErrorMessage. Key
     * ESITO.33 offers either exit or a restart: a new PrelievoCardlessActivity with the same
     * access point, after which this one finishes. Any other key offers exit only.
     */
    public void showCriticalError(ErrorNetwork error) {
        LogUtils.logInfo("Cardless", tag + " - showCriticalError called");

        actionListener.processQrCode(getContext(), qrCodeData);

        String messageKey = null;

        if(error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR().length > 0) {
            messageKey = error.getReturnMessages().getERROR()[0].getMessageKey();
        }

        final String message = ATMSmartUtils.getErrorMessage(getContext(), messageKey);

        if(messageKey != null && messageKey.equals("CARDLESS.MESSAGE.ERROR.CARDLESS.AURIGA.VALIDATE.ESITO.33")) {
            DialogUtils.showTwoButtonDialog(getFragmentManager(),
                    "", message,
                    "Esci", "Ripeti scansione",
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            getActivity().finish();
                        }
                    }, new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            Intent intent = new Intent(getActivity(), PrelievoCardlessActivity.class);
                            intent.putExtra("PrelievoCardlessActivity_ACCESS_POINT", cardlessActivity.getAccessPoint());
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });
        }
        else {
            DialogUtils.showDialogWithListener(getFragmentManager(), message, getString(R.string.esci), new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    if (getActivity() != null) {
                        LogUtils.logInfo("Cardless", tag + " finishing activity...");
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Unregistering happens in both onPause and onDestroy; the exception from a second unregister
     * is caught and only logged.
     */
    @Override
    public void onPause() {

        super.onPause();
        LogUtils.logInfo("Cardless", tag + " - onPause");

        try {
            actionListener.unregisterBus();
        } catch (Exception e) {
            LogUtils.logError("Cardless", tag + " - onPause excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        LogUtils.logInfo("Cardless", tag + " - onDestroy");

        try {
            actionListener.unregisterBus();
        } catch (Exception e) {
            LogUtils.logError("Cardless", tag + " - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onResume() {

        // Each resume announces the scan title and "loading complete" to screen readers.
        super.onResume();
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.scan_document_scansiona_upper_case));
        list.add(",\n");
        list.add(getString(R.string.caricamento_coompletato_content_description));

        AccessibilityUtils.announceListOnView(getContext(), list,getView());
        LogUtils.logInfo("Cardless", tag + " - onResume");

        // Results are delivered before onResume, so once the scanner has returned, this check
        // keeps the camera from opening again.
        if (!resultReceived) {
            requestCameraPermission();
        }

    }


    //Mostra la check view della prelievo cardless.
    public void showCheckView4() {

        // Sets authType to SW when the presenter has a pending operation and PS otherwise. Opens
        // the PIN check fragment with the amount cut to an int, so 150.0 becomes 150. It is added
        // over this fragment with a back stack entry. commitAllowingStateLoss lets it run from the
        // delayed retry or a network callback after the state is saved.
        LogUtils.logInfo("Cardless", tag + " - showCheckView");

        authType = actionListener.hasPendingOperation() ? "SW" : "PS";

        CheckFragmentPrelievoCardless c = CheckFragmentPrelievoCardless.newInstance((int)amount);

        c.setCallback(this);
        c.setFinishCallback(this);
        showLoading();

        getFragmentManager()
                .beginTransaction()
                .add(R.id.page_container, c, CheckFragmentPrelievoCardless.TAG)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LogUtils.logInfo("Cardless", tag + " - onDestroyView");

        // getActivity can already be null here, so removal is guarded; resetFlow below then clears
        // the presenter's flow state.
        if (backStackListener != null && getActivity() != null) {
            getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }

        actionListener.resetFlow();

    }

    /**
     * Marks the scanner as opened, then configures ZXing for QR codes only. It uses the app's own
     * capture activity, a locked orientation and camera id 0, with no beep and no saved barcode
     * image. Binding the scanner to this fragment sends the result to this fragment's
     * onActivityResult.
     */
    protected void openQRCodeReader() {

        LogUtils.logInfo("Cardless", tag + " - openQRCodeReader");

        cameraPermissionRequested = true;

        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setCaptureActivity(AtmSmartActivityQRCodeRecognizer.class);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setOrientationLocked(true);
        integrator.setPrompt("");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(false);
        integrator.initiateScan();
    }


    @Override
    public void showLoading() {

        LogUtils.logInfo("Cardless", tag + " - hideProgress called");
        // The activity's loader is used only when hosted by PrelievoCardlessActivity; otherwise
        // nothing is shown.
        if (getActivity() instanceof PrelievoCardlessActivity)
            ((PrelievoCardlessActivity) getActivity()).showLoading();
    }

    @Override
    public void hideLoading() {
        // Also announces the "please wait" text to screen readers each time it runs.
        AccessibilityUtils.announceOnView(getContext(), getString(R.string.attendere_prego),getView());
        LogUtils.logInfo("Cardless", tag + " - showProgress called");
        if (getActivity() instanceof PrelievoCardlessActivity)
            ((PrelievoCardlessActivity) getActivity()).hideLoading();
    }

    @Override
    public Context getApplicationContext() {
        // Returns the fragment's own context, which is null when the fragment is detached.
        return getContext();
    }

    @Override
    public void setLoading(boolean enabled) {
        // Only logs; the enabled flag is ignored.
        LogUtils.logInfo("Cardless", tag + " - showExpiredSessionDialog");
    }

    @Override
    public void showRetry() {
        LogUtils.logInfo("Cardless", tag + " - showDeletedSessionDialog");

        // The presenter's retry signal is shown as the "session deleted" dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        // The presenter's content signal is shown as the "app blocked" dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // This presenter callback shows the "update the app" dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showSimulationResult(String key, ResponsePrelievoCardlessSimulation response) {

        // A missing response or payload is ignored without any message.
        if (response != null && response.getPayload() != null) {

            final ResponsePrelievoCardlessSimulationPayload payload = response.getPayload();
            ((PrelievoCardlessActivity) getActivity()).setAccessPoint(PrelievoCardlessActivity.CardlessFrom.SCANSIONA);
            // On a later result, when atmInfo is already known, only the operation id is refreshed
            // before confirming.
            if (atmInfo != null) {
                operationId = payload.getIdOp();
                confirmOperation();
            } else if (payload.getAtmInfo() != null) {
                atmInfo = payload.getAtmInfo();
                operationId = payload.getIdOp();

                // The first result stores the ATM info and operation id and asks ATMSmartUtils
                // what the ATM's cassettes can give for the requested amount. For example, with
                // 170 requested and 150 available, the choice dialog offers 150. If the balance
                // were 100, the no-amount dialog would close the flow instead.
                int availableAmount = ATMSmartUtils.computeAvailableAmount(payload.getAtmInfo().getCassetteListClone(), (int) amount);



                if (availableAmount <= 0 || rapporto.getSaldoDisponibile() < availableAmount) {
                    showNoAmountDialog();
                } else if (availableAmount != (int) amount) {
                    showAmountChoiceDialog(availableAmount);
                } else {
                    confirmOperation();
                }
            }
        }
    }

    /**
     * The only button releases the QR code through the presenter and closes the activity.
     */
    private void showNoAmountDialog() {
        DialogUtils.showMessageDialogWithListener(getFragmentManager(), getActivity(), getString(R.string.nessun_importo_disponibile), new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                actionListener.processQrCode(getContext(), qrCodeData);
                getActivity().finish();
            }
        });
    }

    /**
     * The left button, "other amount", returns the ATM info and scanned text to the target
     * fragment as RESULT_OK and pops this fragment. The right button, "confirm", adopts the
     * available amount and asks the presenter to confirm the withdrawal with it.
     */
    private void showAmountChoiceDialog(final int availableAmount) {
        DialogUtils.showTwoButtonDialog(getFragmentManager(), getString(R.string.avviso),
                getString(R.string.atm_smart_scelta_dialog, (int) amount, availableAmount),
                getString(R.string.prelievo_cardless_altro_importo), getString(R.string.conferma),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        showLoading();
                        Intent intent = new Intent();
                        intent.putExtra("PrelievoCardlessActivity_ATM_INFO", atmInfo);
                        intent.putExtra("QRCODE_STRING", scanData);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        getFragmentManager().popBackStackImmediate();
                    }
                },
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        amount = availableAmount;
                        actionListener.confirmWithdrawal(getContext(), scanData, Double.valueOf(availableAmount), selectedAccount, atmInfo);
                    }
                }
        );
    }


    /**
     * Same layout as the choice dialog. The left button releases the QR code and pops this
     * fragment. The right button lowers amount to the QR maximum and confirms with it.
     */
    private void showMaxAmountExceededDialog(final int maxAmount) {
        DialogUtils.showTwoButtonDialog(getFragmentManager(), getString(R.string.avviso),
                getString(R.string.atm_smart_max_amount_exceeded_dialog, maxAmount),
                getString(R.string.prelievo_cardless_altro_importo), getString(R.string.conferma),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        showLoading();
                        actionListener.processQrCode(getContext(), qrCodeData);
                        getFragmentManager().popBackStackImmediate();
                    }
                },
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        amount = maxAmount;
                        actionListener.confirmWithdrawal(getContext(), scanData, Double.valueOf(maxAmount), selectedAccount, atmInfo);
                    }
                }
        );
    }


    /**
     * The presenter's stored simulation decides the next step. A tech payload whose OTS value is
     * non-empty and not "false" leads to the OTS check. Every other case, including no response or
     * no tech payload, goes to the PIN check view.
     */
    private void confirmOperation() {

        LogUtils.logInfo(tag, "confermaOperazione() - importo: " + amount);

        final ResponsePrelievoCardlessSimulation simulationResponse = actionListener.getSimulationResponse();

        //Se la simulazione restituisce un OTS si mostra la verifica OTS, altrimenti la check view.
        if(simulationResponse != null && simulationResponse.getTechPayload() != null) {
            String ots = simulationResponse.getTechPayload().getOTS();

            if(!ots.isEmpty() && !ots.equalsIgnoreCase("false")) {
                showOtsCheckView();
                return;
            }
        }
        showCheckView4();

    }


    @Override
    public void showSimulationError(ErrorPrelievoCardlessSimulation error, String message) {
        // The message argument is ignored; the error's first message key decides the dialog.
        showCriticalError(error);
    }



    @Override
    public void showConfirmationSuccess(ResponsePrelievoCardlessConfirmation confirmation) {
        // The amount is passed as an int and the last argument is always empty.
        cardlessActivity.goToEsitoFragment(confirmation, (int)amount, atmInfo, rapporto, "");
    }

    @Override
    public void showConfirmationError(ErrorPrelievoCardlessConfirmation confirmation) {

        // Only the first ERROR entry is examined. Login errors show the PIN dialog, BLOCKED_OTP
        // shows a restart dialog, and any other non-blank key opens the outcome screen. A blank
        // key shows nothing. With no ERROR entries, the outcome screen gets the confirmation's own
        // message.
        if (confirmation.getReturnMessages() != null && confirmation.getReturnMessages().getERROR() != null &&
                confirmation.getReturnMessages().getERROR().length > 0) {
            ErrorNetwork.ERROR error = confirmation.getReturnMessages().getERROR()[0];
            if(error != null && ("LOGIN_ERROR_1".equals(error.getMessageKey())||
                    "LOGIN_ERROR_SW_1".equals(error.getMessageKey()))) {
                showPinErrorDialog(confirmation);
            }
            else if (error != null && "BLOCKED_OTP".equals(error.getMessageKey())) {
                DialogUtils.showRestartDialog(getFragmentManager(), getContext(), error.getMessage());
            }
            else if (error != null && !StringUtils.isBlank(error.getMessageKey())) {
                cardlessActivity.showEsitoFragment(error.getMessageKey());
            }


        } else {
            cardlessActivity.showEsitoFragment(confirmation.getMessage());
        }
    }

    /**
     * Looks up the confirmation message in ErrorMapUtils.pinErrors and falls back to the wrong-PIN
     * text; the exit button closes the activity.
     */
    private void showPinErrorDialog(ErrorPrelievoCardlessConfirmation confirmation) {

        String errorMessage = ErrorMapUtils.pinErrors.containsKey(confirmation.getMessage()) ?
                ErrorMapUtils.pinErrors.get(confirmation.getMessage()) : getActivity().getString(R.string.wrong_pin);

        DialogUtils.showDialogWithListener(getFragmentManager(), errorMessage,
                getString(R.string.esci), new GenericDialogFragment.OnDialogActionClickListener(){
                    @Override
                    public void onActionClick(View view) {
                        if (getActivity() != null) {
                            LogUtils.logInfo(tag, " finishing activity...");
                            getActivity().finish();
                        }
                    }
                } );
    }

    /**
     * Builds the OTS fragment with the amount as text (a double prints as, for example, "150.0"),
     * the ATM address as street and town, and the user's mobile number. It also includes the
     * presenter's cardless code. atmInfo must already be set, which showSimulationResult does
     * before confirmOperation can get here.
     */
    public void showOtsCheckView() {
        final String mobileNumber = getUserMobileNumber();
        final PrelievoCardlessOtsCheckFragment f = PrelievoCardlessOtsCheckFragment.newInstance(this,
                "" + amount,
                atmInfo.getStreetAddress()+ ", " +atmInfo.getTown(),
                String.format(getString(R.string.proseguire_ots_check_prelievo_cardless), mobileNumber),
                getString(R.string.item_pre_login_atm_smart),
                0,
                String.format(getString(R.string.insert_code_ots_check_prelievo_cardless), actionListener.getCardlessCode())
        );



        getFragmentManager().beginTransaction()
                .add(R.id.page_container, f, PrelievoCardlessOtsCheckFragment.TAG)
                .addToBackStack(null)
                .commitAllowingStateLoss();

        showLoading();
    }



    /**
     * Uses the pending context payload when there is one and the regular payload otherwise. A
     * number without a leading plus gets one, so digits like 39… become +39….
     */
    private String getUserMobileNumber() {
        final SessionDataManager sessionDataManager = SessionDataManager.getInstance();

        String mobileNumber = (sessionDataManager.getPendingContextPayload() != null ? sessionDataManager.getPendingContextPayload() :
                sessionDataManager.getContextPayload()).getUser().getCustomerProfile().getCellulare();

        if (!mobileNumber.startsWith("+")) {
            mobileNumber = "+" + mobileNumber;
        }

        return mobileNumber;
    }


    /**
     * Sends a cancel request only after a QR code has been scanned, using a QRCodeData parsed
     * again from scanData. The activity closes in every case.
     */
    @Override
    public void onFinish() {

        //Se è stato scansionato un QRCode si annulla l'operazione sull'ATM.
        RequestAnnullaOperazioneATM requestAnnullaOperazioneATM = null;

        if(scanData != null) {
            requestAnnullaOperazioneATM = new RequestAnnullaOperazioneATM();
            final RequestAnnullaOperazioneATMPayload payload = new RequestAnnullaOperazioneATMPayload();

            payload.setQRCodeData(QRCodeData.createQRCodeDataFromString(scanData));
            requestAnnullaOperazioneATM.setPayload(payload);


            actionListener.cancelOperation(requestAnnullaOperazioneATM, getContext());
        }
        getActivity().finish();

    }

    /**
     * The code confirmed in the OTS check is stored in the presenter before moving on to the PIN
     * check view.
     */
    @Override
    public void onCodeConfirmed(int id, String easelCode) {
        actionListener.storeCode(easelCode);
        showCheckView4();
    }

    /**
     * Cancelling the OTS check goes through onFinish, so a scanned operation is also cancelled on
     * the ATM.
     */
    @Override
    public void onCancelled(int id) {
        onFinish();
    }

    /**
     * Asks for a new code by repeating the confirmation with the current amount, account and ATM
     * info.
     */
    @Override
    public void onSendNewRequested(int id) {
        hideLoading();
        actionListener.confirmWithdrawal(getContext(), scanData, amount, selectedAccount, atmInfo);
    }


}
