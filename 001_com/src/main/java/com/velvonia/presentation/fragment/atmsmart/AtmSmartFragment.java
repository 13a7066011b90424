/*
 * Runs a cardless ATM withdrawal step. It opens a QR scanner on first start, asks the presenter to
 * validate the scanned text, and then authenticates the user, either by fingerprint or through a
 * CheckFragment that asks for a PIN or OTP. It then asks the presenter to start the transaction
 * with the OTP, `idOp` and a mapped `authType`. The presenter replies through `showSimulationInfo`
 * or `showExecutionInfo`, which replace this fragment with `AtmSmartInfoLocalizationFragment`, or
 * through `showError` and the dialog callbacks. `actionListener` is set in `onPresenterReady`, and
 * every later presenter call depends on that having happened first.
 */
package com.velvonia.presentation.fragment.atmsmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.velvonia.R;
import com.velvonia.applogic.contracts.atmsmart.AtmSmartContracts;
import com.velvonia.applogic.presenters.atmsmart.AtmSmartPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.QRCodeData;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMExecutionPayload;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMSimulationPayload;
import com.velvonia.presentation.activity.AtmSmartActivityQRCodeRecognizer;
import com.velvonia.presentation.activity.PrelievoCardlessActivity;
import com.velvonia.presentation.activity.ScandocQRActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * The annotation binds `AtmSmartPresenter` to this fragment. `onPresenterReady` casts that
 * presenter to `AtmSmartContracts.ActionListener`, so the presenter class must implement that
 * interface.
 */
@WithPresenter(presenterClass = AtmSmartPresenter.class)
public class AtmSmartFragment extends PresenterHelperFragment implements AtmSmartContracts.View, CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener {
    private final String logTag = this.getClass().getSimpleName();
    private final int requestCode = 1000;
    private boolean allowGalleryAccess;
    /**
     * Restored from saved state when there is one, otherwise from the fragment arguments, under
     * the key "QRCodeString".
     */
    private String qrCodeString;
    private String scannedCode = "";
    private boolean fromPrelogin = false;
    private AtmSmartContracts.ActionListener actionListener;
    private CheckFragment checkFragment;
    /**
     * Operation id passed to `startTransaction` and to the next fragment. It comes from arguments
     * or saved state and is replaced by the simulation payload's id when one arrives.
     */
    private String idOp;
    private QRCodeData qrCodeData;

    private View rootView =null;
    private PrelievoCardlessActivity prelievoActivity;
    /**
     * Raw code set before authentication: "SW" or "PS" in `showCheckView`, or "TC" on fingerprint
     * success. `onOtpComplete` then overwrites it with the value sent to the presenter.
     */
    private String authType;
    /**
     * Keeps `onStart` from reopening the scanner when the fragment restarts after the scanner
     * activity returns.
     */
    private boolean qrReaderOpened = false;


    /**
     * Tries fingerprint authentication first and falls back to the PIN/OTP check view if it fails.
     */
    @Override
    public void showFingerprintDialog() {
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(final String otp) {
                // Set before `onOtpComplete`, which maps "TC" to "TOUCH" for the transaction call.
                authType = "TC";

                onOtpComplete(otp);
            }

            @Override
            public void onFailure() {
                // Routes through `showCheckView`, which resets `authType` to "SW" or "PS", so the
                // fingerprint marker does not survive the fallback.
                showConfirmDialog();
            }

        });
        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logInfo("Cardless", logTag + " onCreate");
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if(tealiumUtils!=null){
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_cardless),
                    getString(R.string.tealium_flusso_name_atm_smart),
                    getString(R.string.tealium_step_name_scansione));
        }

        // Saved state takes precedence over arguments. When there is no saved state,
        // `getArguments()` must be non-null, because nothing guards the calls below.
        if (savedInstanceState != null) {
            LogUtils.logInfo("Cardless", logTag + " onCreate - savedinstance != null");
            qrCodeString = savedInstanceState.getString("QRCodeString");
            allowGalleryAccess = savedInstanceState.getBoolean("allowGalleryAccess");
            idOp = savedInstanceState.getString("ID_OP");
            fromPrelogin = savedInstanceState.getBoolean("FROM_PRELOGIN");
        } else {
            LogUtils.logInfo("Cardless", logTag + " onCreate - savedinstance == null");
            qrCodeString = getArguments().getString("QRCodeString");
            allowGalleryAccess = getArguments().getBoolean("allowGalleryAccess");
            idOp = getArguments().getString("ID_OP");
            // If reading the flag throws, the exception is only logged and `fromPrelogin` keeps
            // its default of false.
            try{
                fromPrelogin = getArguments().getBoolean("FROM_PRELOGIN");
            }catch (Exception e){
                LogUtils.logError("Cardless", logTag + "onCreate ERRORE_: " + e.getMessage());
                LogUtils.logThrowable(e);
            }
        }
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo("Cardless", logTag + " - onCreateView");
        rootView = inflater.inflate(R.layout.fragment_atm_smart,null);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.logInfo("Cardless", logTag + " - onSaveInstanceState");
        // These keys match the ones read back in `onCreate`.
        outState.putString("QRCodeString", qrCodeString);
        outState.putBoolean("allowGalleryAccess", allowGalleryAccess);
        outState.putString("ID_OP", idOp);
    }


    @Override
    protected void onPresenterReady(Presenter presenter) {
        LogUtils.logInfo("Cardless", logTag + " - onPresenterAvailable");
        // Every later use of `actionListener` depends on this assignment, including
        // `onActivityResult`, `showCheckView` and the lifecycle calls.
        this.actionListener = (AtmSmartContracts.ActionListener) presenter;
    }

    @Override
    public void showConfirmDialog() {
        LogUtils.logInfo("Cardless", logTag + " - onFingerprintFailed, showing checkView...");
        showCheckView();
    }

    @Override
    public void onStart(){
        super.onStart();
        LogUtils.logInfo("Cardless", logTag + " - onStart");
        // onStart fires on every start, including the return from the scanner activity, so the
        // reader is opened only on the first start. Only a PrelievoCardlessActivity host opens the
        // reader; any other host gets the generic error dialog.
        if (getActivity() instanceof PrelievoCardlessActivity) {
            prelievoActivity = (PrelievoCardlessActivity) getActivity();
            if (!qrReaderOpened) {
                qrReaderOpened = true;
                openQRCodeReader();
            }
        }else{
            showNetworkError();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // `parseActivityResult` returns null for results that did not come from the scanner, and
        // `getContents` is null when the scan produced nothing. Either case ends in the "no data"
        // branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        String contents = "";
        if (result != null) {
            contents = result.getContents();
        }
        if (contents != null && !contents.isEmpty()) {
            try {
                // The presenter decides whether the scanned text is acceptable. A rejection or any
                // exception shows the same dialog, whose button reopens the scanner.
                if (!actionListener.isAmountValid(contents)) {
                    DialogUtils.showInfoDialog(
                            getFragmentManager(),
                            getContext(),
                            "QRCode non riconosciuto",
                            "Ci scusiamo, ma il QRCode non è stato riconosciuto. Riprovare",
                            new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View v) {
                                    openQRCodeReader();
                                }
                            }
                    );
                } else {
                    // On a valid code, only the scanned text is stored and the loading indicator
                    // is shown. No navigation happens here.
                    scannedCode = contents;
                    LogUtils.logInfo("Cardless",contents);
                    showProgress();

                }
            }catch (Exception e){
                LogUtils.logError("Cardless", logTag + "onActivityResult - qrcode");
                LogUtils.logThrowable(e);
                DialogUtils.showInfoDialog(
                        getFragmentManager(),
                        getContext(),
                        "QRCode non riconosciuto",
                        "Ci scusiamo, ma il QRCode non è stato riconosciuto. Riprovare",
                        new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View v) {
                                openQRCodeReader();
                            }
                        }
                );
            }
        } else {
            LogUtils.logInfo("Cardless", "AtmSmartFragment Scan complete, no data");
        }

        // Checked after the content branch, so a cancelled scan first logs "no data" and then
        // closes the host activity.
        if (resultCode == Activity.RESULT_CANCELED) {
            LogUtils.logInfo("Cardless", logTag + " - onActivityResult with RESULT_CANCELED");
            getActivity().finish();
        }
    }

    @Override
    public void showSimulationInfo(ResponseGetInfoATMSimulationPayload responseGetInfoATMSimulationPayload) {
        LogUtils.logInfo("Cardless", logTag + " - onGetInfoATMSimulationReceived");
        hideProgress();

        // A null payload leaves `idOp` unchanged but still navigates, putting a null parcelable in
        // the bundle.
        if (responseGetInfoATMSimulationPayload != null) {
            idOp = responseGetInfoATMSimulationPayload.getIdOp();
        }

        navigateToSimulation(responseGetInfoATMSimulationPayload);
    }

    @Override
    public void onPinComplete(String pin) {
        LogUtils.logInfo("Cardless", logTag + " - onPinInserted");
        // Only the CheckFragment created in `showCheckView` calls this, so `checkFragment` is
        // non-null here.
        actionListener.loadInfo(getContext(), pin);
        checkFragment.dismiss();
    }

    @Override
    public void showMessage(String otp) {
        LogUtils.logInfo("Cardless", logTag + " - onSilentOTPGenerated");
        // Treats the presenter-supplied string as an OTP and completes the same way as a typed
        // one, using whatever `authType` is currently set.
        onOtpComplete(otp);
    }

    @Override
    public void onOtpComplete(String otp) {
        LogUtils.logInfo("Cardless", logTag + " - onOtpInserted");

        // Null when the OTP arrives without the check view having been shown, for example after a
        // fingerprint success or through `showMessage`.
        if (checkFragment!=null) {
            checkFragment.dismiss();
        }

        try {



            LogUtils.logInfo("Cardless", logTag + " - onOtpInserted, calling getInfoATMExecution... idOp[" + idOp + "]," + " mAuthTye[" + authType + "]");

                // Mapping: "SW" becomes "PIN", "TC" becomes "TOUCH", and anything else becomes
                // empty, including "PS" or null. For example, when `checkInputs()` is true, "SW"
                // is sent as "PIN". Because the field is overwritten, a second call in a row would
                // send "".
                if ("SW".equalsIgnoreCase(authType)) {
                    authType = "PIN";
                } else if ("TC".equalsIgnoreCase(authType)) {
                    authType = "TOUCH";
                }else{
                    authType= "";
                }

                actionListener.startTransaction(getContext(), otp, idOp, authType);
                showProgress();


        } catch (IllegalStateException e) {
          new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                  LogUtils.logInfo("Cardless", logTag + " - retry to showCheckView()");
                  showCheckView();
              }
          },500);
        }
    }

    @Override
    public void onCancelled() {
        LogUtils.logInfo("Cardless", logTag + " - onOpCancelled");
        getActivity().finish();
    }

    @Override
    public void showExecutionInfo(ResponseGetInfoATMExecutionPayload responseGetInfoATMExecutionPayload) {
        LogUtils.logInfo("Cardless", logTag + " - onGetInfoATMExecutionReceived");
        hideProgress();
        // Unlike the simulation path, the execution payload does not update `idOp`.
        navigateToExecution(responseGetInfoATMExecutionPayload);
    }


    private void navigateToExecution(ResponseGetInfoATMExecutionPayload responseGetInfoATMExecutionPayload) {
        LogUtils.logInfo("Cardless", logTag + " - goNextFragment called EXECUTION");
        Bundle bundle = new Bundle();
        // Uses the same target fragment as `navigateToSimulation`, but stores the payload under
        // "atm_info_key" rather than "atm_info_simulation_key".
        bundle.putParcelable("atm_info_key", responseGetInfoATMExecutionPayload);
        bundle.putParcelable("atm_qrcode_data_key", qrCodeData);
        bundle.putString("atm_idop1_key",idOp);

        FragmentTransaction ft2 = getFragmentManager().beginTransaction();
        Fragment fragment = AtmSmartInfoLocalizationFragment.newInstance();
        fragment.setArguments(bundle);
        // Replaces this fragment in `page_container` and adds it to the back stack, so Back
        // returns here. `onDestroyView` then fires and calls `submit()`.
        ft2.replace(R.id.page_container, fragment).addToBackStack(null);
        ft2.commit();
    }

    /**
     * Builds the same bundle as `navigateToExecution`, except the payload goes under
     * "atm_info_simulation_key".
     */
    private void navigateToSimulation(ResponseGetInfoATMSimulationPayload responseGetInfoATMSimulationPayload) {
        LogUtils.logInfo("Cardless", logTag + " - goNextFragment called SIMULATION");
        Bundle bundle = new Bundle();
        bundle.putParcelable("atm_info_simulation_key", responseGetInfoATMSimulationPayload);
        bundle.putParcelable("atm_qrcode_data_key", qrCodeData);
        bundle.putString("atm_idop1_key", idOp);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment fragment = AtmSmartInfoLocalizationFragment.newInstance();
        fragment.setArguments(bundle);
        ft.replace(R.id.page_container, fragment).addToBackStack(null);
        ft.commit();
    }



    /**
     * Also used by `onStart` when the host is not `PrelievoCardlessActivity`, in which case the
     * scanner is never opened.
     */
    public void showNetworkError() {
        LogUtils.logInfo("Cardless", logTag + " - showNetworkError called");
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(), getString(R.string.generic_error_message));
    }

    @Override
    public void showError(ErrorNetwork error) {
        LogUtils.logInfo("Cardless", logTag + " - showCriticalError called");

        String errorKey = null;
        // Only the message key of the first ERROR entry is used. The key stays null when the error
        // or its messages are missing, and `ATMSmartUtils` still resolves a message from that null
        // key.
        if (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR().length > 0) {

            errorKey = error.getReturnMessages().getERROR()[0].getMessageKey();
        }
        String message = ATMSmartUtils.getErrorMessage(getContext(), errorKey);

        // This single key gets two choices. "Esci" closes the activity; "Ripeti scansione" starts
        // a new `PrelievoCardlessActivity` and finishes the current one, which begins a fresh
        // scan.
        if (errorKey !=null && errorKey.equals("CARDLESS.MESSAGE.ERROR.CARDLESS.AURIGA.VALIDATE.ESITO.33")){
            DialogUtils.showTwoButtonDialog(getFragmentManager(),"",message,"Esci","Ripeti scansione", new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                getActivity().finish();
            }
        },new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View v) {
                            Intent intent = new Intent(getActivity(), PrelievoCardlessActivity.class);
                            startActivity(intent);
                            getActivity().finish();

                        }
                    });
        }else {
            // Every other key gets one exit button. The activity is finished only if the fragment
            // is still attached.
            DialogUtils.showDialogWithListener(getFragmentManager(), message, getString(R.string.esci), new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    if (getActivity() != null) {
                        LogUtils.logInfo("Cardless", logTag + " finishing activity...");
                        getActivity().finish();
                    }
                }
            });
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo("Cardless", logTag + " - onPause");
        // The bus is unregistered both here and in `onDestroy`. Any exception from the repeated
        // call is logged and ignored, so pausing and then destroying does not crash.
        try {
            actionListener.unregisterBus();
        } catch (Exception exception) {
            LogUtils.logError("Cardless", logTag + " - onPause excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("Cardless", logTag + " - onDestroy");
        try {
            actionListener.unregisterBus();
        } catch (Exception exception) {
            LogUtils.logError("Cardless", logTag + " - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo("Cardless", logTag + " - onResume");
        // Announces the screen name and a loading-complete message to accessibility services each
        // time the fragment resumes.
        AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.atm_smart_content_descr) + ", " + getString(R.string.caricamento_coompletato_content_description)));
    }

    /**
     * `checkInputs()` is evaluated twice: once to set `authType` ("SW" if true, "PS" if false) and
     * once to configure the CheckFragment. The two results must agree for the mapping in
     * `onOtpComplete` to match what the user was asked for.
     */
    public void showCheckView() {
        LogUtils.logInfo("Cardless", logTag + " - showCheckView");
        if (actionListener.checkInputs()) {
            authType = "SW";
        } else {
            authType = "PS";
        }
        // This fragment is both the result callback and the cancel listener, so PIN, OTP and
        // cancel events all come back to `onPinComplete`, `onOtpComplete` and `onCancelled`.
        checkFragment = CheckFragment.newInstance(AtmSmartFragment.this, actionListener.checkInputs());
        checkFragment.setCancelListener((CheckFragment.OnOpCancelListener) AtmSmartFragment.this);
        checkFragment.show(getFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logInfo("Cardless", logTag + " - onDestroyView");
        // Calls the presenter's `submit()` whenever the view is torn down, including when
        // navigation replaces this fragment.
        actionListener.submit();
    }

    protected void openQRCodeReader() {
        LogUtils.logInfo("Cardless", logTag + " - openQRCodeReader");
        // `forSupportFragment` sends the scan result to this fragment's `onActivityResult` rather
        // than the activity's.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setCaptureActivity(AtmSmartActivityQRCodeRecognizer.class);
        // The scanner is limited to QR codes, uses camera id 0 in a locked orientation, and has no
        // beep and no saved barcode image.
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setOrientationLocked(true);
        integrator.setPrompt("");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(false);
        integrator.initiateScan();
    }

    @Override
    public void hideProgress() {
        LogUtils.logInfo("Cardless", logTag + " - hideProgress called");
        // Only `PrelievoCardlessActivity` and `ScandocQRActivity` hosts have a loading indicator;
        // any other host makes this a no-op.
        if (getActivity() instanceof PrelievoCardlessActivity) {
            ((PrelievoCardlessActivity) getActivity()).hideLoading();
        } else if (getActivity() instanceof ScandocQRActivity) {
            ((ScandocQRActivity) getActivity()).hideLoading();

        }
    }

    public void showProgress() {
        LogUtils.logInfo("Cardless", logTag + " - showProgress called");
        // Uses the same host checks as `hideProgress`, so show and hide always reach the same
        // indicator.
        if (getActivity() instanceof PrelievoCardlessActivity) {
            ((PrelievoCardlessActivity) getActivity()).showLoading();
        } else if (getActivity() instanceof ScandocQRActivity) {
            ((ScandocQRActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void setLoading(boolean pullToRefresh) {
        // Only logs; the `pullToRefresh` flag is ignored.
        LogUtils.logInfo("Cardless", logTag + " - showExpiredSessionDialog");
    }

    @Override
    public void showRetry() {
        LogUtils.logInfo("Cardless", logTag + " - showDeletedSessionDialog");
        // Shows the session-deleted dialog on the activity's support fragment manager, not this
        // fragment's manager.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog instead of revealing any content.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog; nothing about progress changes here.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }
}
