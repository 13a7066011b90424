/*
 * Shows the ATM address from the simulation data passed in as arguments, and then runs the user's
 * authentication before the withdrawal-amount step. Pressing Continue goes to the presenter's
 * requestLocation when fingerprint hardware and a stored token exist. Otherwise it opens a
 * CheckFragment for PIN or OTP entry. Each OTP source (fingerprint dialog, silent OTP through
 * showMessage, or manual entry) ends in onOtpComplete, which asks the presenter to search with the
 * stored operation id. When execution info comes back through showAtmInfo, this screen is replaced
 * by AtmSmartImportoPrelievoFragment, carrying the simulation payload, QR data and operation id
 * read in onCreateView.
 */
package com.velvonia.presentation.fragment.atmsmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.atmsmart.AtmSmartInfoLocalizationContracts;
import com.velvonia.applogic.presenters.atmsmart.AtmSmartInfoLocalizationPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.QRCodeData;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATM;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATMPayload;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMExecutionPayload;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMSimulationPayload;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.AtmSmartActivity;
import com.velvonia.presentation.activity.ScandocQRActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * The presenter drives this screen through the View contract methods below, and CheckFragment
 * reports PIN, OTP and cancel events through the two callback interfaces.
 */
@WithPresenter(value = AtmSmartInfoLocalizationPresenter.class)
public class AtmSmartInfoLocalizationFragment extends PresenterHelperFragment implements AtmSmartInfoLocalizationContracts.View, CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener {

    /**
     * These three fields are filled from the arguments in onCreateView and forwarded unchanged to
     * the next fragment; the QR data is also sent when the operation is cancelled.
     */
    private ResponseGetInfoATMSimulationPayload simulationPayload;
    private QRCodeData qrCodeData;
    private String operationId;
    /**
     * Built once in the constructor from the runtime class name, giving for example
     * "AtmSmartInfoLocalizationFragment, " as the log prefix.
     */
    private final String logPrefix;
    /**
     * Holds the presenter cast to its contract and stays null until onPresenterReady runs, so
     * every click handler and callback depends on that having happened first.
     */
    private AtmSmartInfoLocalizationContracts.ActionListener actionListener;
    LinearLayout continuaLayout;
    /**
     * Assigned only by showCheckView; onPinComplete dismisses it without a null check, while
     * onOtpComplete checks first because the fingerprint path never creates it.
     */
    private CheckFragment checkFragment;
    private boolean enabledFlag = false;

    public static AtmSmartInfoLocalizationFragment newInstance() {
        return new AtmSmartInfoLocalizationFragment();
    }

    public AtmSmartInfoLocalizationFragment() {
        this.logPrefix = this.getClass().getSimpleName() + ", ";
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        LogUtils.logInfo("Cardless", this.logPrefix + " - onPresenterAvailable");
        // The presenter supplied by the helper must implement ActionListener, otherwise this cast
        // throws ClassCastException.
        this.actionListener = (AtmSmartInfoLocalizationContracts.ActionListener) presenter;
    }

    @Override
    public void onCancelled() {
        LogUtils.logInfo("Cardless", this.logPrefix + " - onOpCancelled");
        getActivity().finish();
    }

    @Override
    public void showMap() {
        FingerprintAuthDialogFragment fingerprintTouch = FingerprintAuthDialogFragment.newInstance();
        fingerprintTouch.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {

            @Override
            public void onSuccess(String otp) {
                onOtpComplete(otp);
            }

            @Override
            public void onFailure() {
                showEmptyState();
            }
        });
        fingerprintTouch.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void showAtmInfo(ResponseGetInfoATMExecutionPayload info) {
        LogUtils.logInfo("Cardless", this.logPrefix + " - onGetInfoATMExecutionReceived");
        showLoading();
        goNextFragment(info);
    }


    private void goNextFragment(ResponseGetInfoATMExecutionPayload info) {
        // Any exception is only logged, so a failed transaction leaves the user on this screen
        // with no visible error.
        try {
            LogUtils.logInfo("Cardless", this.logPrefix + " - goNextFragment called");
            // These bundle keys must match the keys read by the next fragment; the operation id
            // travels under "atm_idop1_key".
            Bundle bundle = new Bundle();
            bundle.putParcelable("atm_info_simulation_key", this.simulationPayload);
            bundle.putParcelable("atm_info_execution_key", info);
            bundle.putParcelable("atm_qrcode_data_key", this.qrCodeData);
            bundle.putString("atm_idop1_key", this.operationId);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment nuovoFragment = AtmSmartImportoPrelievoFragment.newInstance();
            nuovoFragment.setArguments(bundle);
            transaction.replace(R.id.page_container, nuovoFragment);
            // Adding to the back stack lets the back button return to this summary screen.
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
        }
    }

    public void showCheckView() {
        LogUtils.logInfo("Cardless", this.logPrefix + " - showCheckView");
        // Passes the presenter's permission state to the dialog and registers this fragment for
        // both the PIN/OTP callbacks and the cancel callback.
        checkFragment = CheckFragment.newInstance(this, this.actionListener.isPermissionGranted());
        checkFragment.setCancelListener(this);
        checkFragment.show(getFragmentManager(), CheckFragment.TAG);
    }


    @Override
    public void showEmptyState() {
        LogUtils.logInfo("Cardless", this.logPrefix + " - onFingerprintFailed, showing checkView...");
        showCheckView();
    }

    @Override
    public void showError(ErrorNetwork error) {
        LogUtils.logInfo("Cardless", this.logPrefix + " - showCriticalError called");
        String errorKey = null;
        if (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR().length > 0)
            errorKey = error.getReturnMessages().getERROR()[0].getMessageKey();

        final String errorMessage = ATMSmartUtils.getErrorMessage(getContext(), errorKey);

        // Only this one key gets a second choice: "Ripeti scansione" starts a new AtmSmartActivity
        // to scan again and then finishes the current one, while "Esci" just finishes.
        if (errorKey != null && errorKey.equals("CARDLESS.MESSAGE.ERROR.CARDLESS.AURIGA.VALIDATE.ESITO.33")) {
            DialogUtils.showTwoButtonDialog(
                    getFragmentManager(),
                    "",
                    errorMessage,
                    "Esci",
                    "Ripeti scansione",
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            getActivity().finish();
                        }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            Intent intent = new Intent(getActivity(), AtmSmartActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

            );
        } else {
            DialogUtils.showDialogWithListener(getFragmentManager(), errorMessage, getString(R.string.esci),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View v) {
                            // The null check covers the dialog button being pressed after the
                            // fragment has detached from its activity.
                            if (getActivity() != null) {
                                LogUtils.logInfo("Cardless", logPrefix + " finishing activity...");
                                getActivity().finish();
                            }
                        }
                    });
        }
    }

    @Override
    public void showLoading() {
        LogUtils.logInfo("Cardless", this.logPrefix + " - hideProgress called");
        Activity activity = getActivity();
        if (activity instanceof AtmSmartActivity) {
            AtmSmartActivity atmSmartActivity = (AtmSmartActivity) activity;
            atmSmartActivity.hideProgress();
        } else if (activity instanceof ScandocQRActivity) {
            ScandocQRActivity scanDocActivity = (ScandocQRActivity) activity;
            scanDocActivity.hideLoading();
        }
    }


    @Override
    public void hideLoading() {
        LogUtils.logInfo("Cardless", this.logPrefix + " - showProgress called");
        Activity activity = getActivity();
        if (activity instanceof AtmSmartActivity) {
            AtmSmartActivity atmSmartActivity = (AtmSmartActivity) activity;
            atmSmartActivity.showProgress();
        } else if (activity instanceof ScandocQRActivity) {
            ScandocQRActivity scanDocActivity = (ScandocQRActivity) activity;
            scanDocActivity.showLoading();
        }
    }

    @Override
    public void showMessage(String otp) {
        LogUtils.logInfo("Cardless", this.logPrefix + " - onSilentOTPGenerated");
        this.onOtpComplete(otp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags analytics with the cardless feature, the ATM smart flow and the summary step.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null)
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_cardless), getString(R.string.tealium_flusso_name_atm_smart), getString(R.string.tealium_step_name_riepilogo));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo("Cardless", " onCreateView()");
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_atm_smart_info_localization, container, false);
        continuaLayout = (LinearLayout) fragmentView.findViewById(R.id.continua);

        RelativeLayout backLayout = (RelativeLayout) fragmentView.findViewById(R.id.back);
        TextView indirizzoTV = (TextView) fragmentView.findViewById(R.id.indirizzo_atm);

        // Missing arguments or a payload without ATM info are only logged; the address text stays
        // empty, but the click listeners below are still attached.
        try {

            this.simulationPayload = getArguments().getParcelable("atm_info_simulation_key");
            this.qrCodeData = getArguments().getParcelable("atm_qrcode_data_key");
            this.operationId = getArguments().getString("atm_idop1_key");

            String indirizzoString = simulationPayload.getAtmInfo().getStreetAddress();
            String cittaString = simulationPayload.getAtmInfo().getTown();
            // Shows the address as street and town joined by a comma and a space.
            indirizzoTV.setText(indirizzoString + ", " + cittaString);
        } catch (Exception e) {
            LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }

        backLayout.setOnClickListener(new BackListener());
        continuaLayout.setOnClickListener(new ContinuaListener());

        return fragmentView;
    }


    /**
     * Builds a cancel request that carries only the QR data, sends it through the presenter and
     * finishes the activity at once without waiting for a reply.
     */
    public class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                RequestAnnullaOperazioneATM request = new RequestAnnullaOperazioneATM();
                RequestAnnullaOperazioneATMPayload payload = new RequestAnnullaOperazioneATMPayload();
                payload.setQRCodeData(qrCodeData);
                request.setPayload(payload);
                actionListener.cancelAtmOperation(request, getContext());
                getActivity().finish();
            } catch (Exception e) {
                LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
                LogUtils.logThrowable(e);
                // If the cancel path throws, users who came from pre-login leave the activity, and
                // everyone else is popped back to the previous fragment.
                if (Repository.getInstance().isUserFromPreLogin2()) {
                    getActivity().finish();
                } else {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            }
        }
    }

    public class ContinuaListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            try {

                // The fingerprint path needs both available hardware and a stored token; without
                // either one, the user enters a PIN or OTP in the check dialog.
                if (AndroidUtils.isFingerprintAvailable(getContext()) && Repository.getInstance().getStoredToken(getContext()) != null) {
                    LogUtils.logInfo("Cardless", logPrefix + " - onGetInfoATMSimulationReceived, asking for FINGERPRINT_TOKEN_TOUCH...");
                    actionListener.requestLocation();

                } else {
                    LogUtils.logInfo("Cardless", logPrefix + " - onGetInfoATMSimulationReceived, asking for SHOWCHECKVIEW...");
                    showCheckView();
                }

            } catch (Exception e) {
                LogUtils.logThrowable(e);
                LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
            }

        }


    }

    @Override
    public void onPinComplete(String pin) {
        LogUtils.logInfo("Cardless", this.logPrefix + " - onPinInserted");
        this.actionListener.loadLocalization(getContext(), pin);
        checkFragment.dismiss();
    }

    @Override
    public void onOtpComplete(String otp) {
        LogUtils.logInfo("Cardless", this.logPrefix + " - onOtpInserted");
        if (checkFragment != null) checkFragment.dismiss();
        try {
            LogUtils.logInfo("Cardless", this.logPrefix + " - onOtpInserted, calling getInfoATMExecution... idOp[" + this.operationId + "]");
            this.actionListener.searchAtm(getContext(), otp, this.operationId);
            hideLoading();
        } catch (IllegalStateException e) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logInfo("Cardless", AtmSmartInfoLocalizationFragment.this.logPrefix + " - retry to showCheckView()");
                    showCheckView();
                }
            }, 500);
        }

    }


    @Override
    public void showRetry() {
        LogUtils.logInfo("Cardless", this.logPrefix + " - showDeletedSessionDialog");
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void setLoading(boolean loading) {
        LogUtils.logInfo("Cardless", this.logPrefix + " - showExpiredSessionDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.atm_smart_content_descr) + ", "
                       + getString(R.string.revoche_riepilogo_content_descr) + ", "
                       + getString(R.string.caricamento_coompletato_content_description)));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
