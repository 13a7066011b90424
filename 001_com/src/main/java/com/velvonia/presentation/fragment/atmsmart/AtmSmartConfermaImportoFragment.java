/*
 * Shows a cardless ATM withdrawal summary, then runs a two-step confirmation through the
 * presenter: a simulation call and then an execution call. The amount, account, QR code data and
 * operation id arrive in the fragment arguments. The continue click builds a simulation request.
 * The presenter answers in showSimulationResult, which checks the available balance and, if it is
 * enough, sends an execution request with the id the simulation returned. showExecutionResult then
 * opens AtmSmartPrelievoEsitoFragment or shows an error. The host activity's progress indicator is
 * shown after each request and hidden in each callback.
 */
package com.velvonia.presentation.fragment.atmsmart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.atmsmart.AtmSmartConfermaOperazioneContracts;
import com.velvonia.applogic.presenters.atmsmart.AtmSmartConfermaOperazionePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.AccountInfo;
import com.velvonia.model.QRCodeData;
import com.velvonia.model.Rapporto;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMExecutionPayload;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMSimulationPayload;
import com.velvonia.model.networking.services.confermaOperazioneATM.ResponseConfermaOperazioneATMExecutionPayload;
import com.velvonia.model.networking.services.confermaOperazioneATM.ResponseConfermaOperazioneATMSimulation;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMExecutionPayload;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMSimulationPayload;
import com.velvonia.presentation.activity.AtmSmartActivity;
import com.velvonia.presentation.activity.ScandocQRActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;

/**
 * The annotation names the presenter class; the presenter instance reaches this fragment through
 * onPresenterReady.
 */
@WithPresenter(presenterClass = AtmSmartConfermaOperazionePresenter.class)
public class AtmSmartConfermaImportoFragment extends PresenterHelperFragment implements AtmSmartConfermaOperazioneContracts.View {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Whole amount read from the "importo" argument and clamped to 10..500 in onCreateView; the
     * same value is shown, sent in the simulation request, compared with the balance and passed to
     * the result screen.
     */
    private int importo;
    /**
     * Read once when the view is built and again on each continue click; the value from the click
     * is what is sent and forwarded.
     */
    private boolean receiptRequested;
    LinearLayout continuaButton;
    private ResponseConfermaOperazioneATMSimulation simulationResponse;
    private AtmSmartConfermaOperazioneContracts.ActionListener actionListener;

    private Rapporto rapporto;

    private ResponseGetInfoATMExecutionPayload infoAtmExecution;
    private ResponseGetInfoATMSimulationPayload infoAtmSimulation;

    private QRCodeData qrCodeData;

    /**
     * Operation id received from the previous step and sent with the simulation request.
     */
    private String idOp;
    /**
     * Operation id returned by the simulation; only this one is sent with the execution request.
     */
    private String confirmedIdOp;

    public static AtmSmartConfermaImportoFragment newInstance() {
        return new AtmSmartConfermaImportoFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter must be an AtmSmartConfermaOperazionePresenter or this cast throws; until
        // this runs actionListener is null, so the click listener and the lifecycle methods depend
        // on it having run first.
        actionListener = (AtmSmartConfermaOperazionePresenter) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the feature, flow and step names, read from string resources, for this summary
        // screen.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_cardless), getString(R.string.tealium_flusso_name_atm_smart), getString(R.string.tealium_step_name_riepilogo));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo("Cardless", "AtmSmartConfermaImportoFragment - onCreateView()");
        View v = inflater.inflate(R.layout.fragment_atm_smart_conferma, container, false);
        continuaButton = v.findViewById(R.id.continua);
        RelativeLayout back = v.findViewById(R.id.back);
        // getArguments() must not be null here. Clamp example: 5 becomes 10, 800 becomes 500, and
        // 120 stays 120.
        importo = getArguments().getInt("importo");
        if (importo < 10) {
            importo = 10;
        }
        if(importo>500){
            importo = 500;
        }
        ((TextView) v.findViewById(R.id.importo)).setText(String.valueOf(importo));
        // A failure while reading the parcelables is only logged, and any field not yet read stays
        // null. A null rapporto makes the later continue click throw inside its own try.
        try {
            infoAtmExecution = getArguments().getParcelable("atm_info_execution_key");
            infoAtmSimulation = getArguments().getParcelable("atm_info_simulation_key");
            qrCodeData = getArguments().getParcelable("atm_qrcode_data_key");
            idOp = getArguments().getString("atm_idop1_key");
            if (infoAtmExecution != null) {
                LogUtils.logInfo("Cardless", "AtmSmartConfermaImportoFragment - onCreateView: infoAtm recuperato e non nullo");
            }
            // The parcelable is read twice, once for the null check and once for the assignment;
            // if it is absent, rapporto stays null.
            if (getArguments().getParcelable("conto_info_key") != null) {
                LogUtils.logInfo("Cardless", "AtmSmartConfermaImportoFragment - onCreateView: CONTO_INFO_KEY non nullo");
                rapporto = getArguments().getParcelable("conto_info_key");
            }
        } catch (Exception e) {
            LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
        // Initial checkbox state, kept in case execution completes without a new click reading it.
        receiptRequested = ((CheckBox) v.findViewById(R.id.check_ricevuta)).isChecked();


        back.setOnClickListener(new BackListener());
        continuaButton.setOnClickListener(new ContinuaListener());
        return v;
    }

    /**
     * No-op; progress is driven by showProgress and showLoading instead.
     */
    @Override
    public void setLoading(boolean show) {

    }

    /**
     * These three contract callbacks each open a DialogUtils dialog rather than change this view:
     * session deleted, app blocked and app update.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), this.getContext());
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
    public void showSimulationResult(ResponseConfermaOperazioneATMSimulation payload) {
        LogUtils.logInfo("Cardless", "AtmSmartConfermaImportoFragment - confirmedOperationSimulation()");
        // showLoading hides the host's progress indicator, as its body shows.
        showLoading();
        this.simulationResponse = payload;
        try {
            // When the balance is null, neither a dialog nor an execution request follows, and the
            // continue button stays non-clickable because the click handler disabled it.
            if (simulationResponse.getPayload().getSaldoDisponibile() != null) {
                BigDecimal saldo = simulationResponse.getPayload().getSaldoDisponibile();
                // compareTo returns -1 only when the balance is below the amount. A balance of 80
                // with an amount of 100 opens the error dialog; 100 against 100 returns 0 and
                // proceeds.
                if (saldo.compareTo(new BigDecimal(importo)) == -1) {//se si verifica non posso procedere con l'operazione e uso un altro dialog
                    GenericDialogFragment dialogFragment = GenericDialogFragment.newInstanceLeftOnly(
                            R.drawable.punto_esclamativo, null, getResources().getString(R.string.atm_smart_errore_importo_non_disponibile), getResources().getString(R.string.atm_smart_errore_ok));
                    dialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                    dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            // Restarts the ATM flow from AtmSmartActivity and closes the current
                            // activity.
                            Intent intent = new Intent(getActivity(), AtmSmartActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });
                } else {
                    // The simulation's id replaces the one received in arguments for the execution
                    // step.
                    confirmedIdOp = payload.getPayload().getIdOp();
                    /* ora che ho l'idOp della simulation chiamo il servizio di esecuzione*/
                    RequestConfermaOperazioneATMExecutionPayload requestPayload = new RequestConfermaOperazioneATMExecutionPayload();
                    requestPayload.setIdOp(confirmedIdOp);
                    actionListener.executeConfirmation(requestPayload, getContext());
                    showProgress();
                }
            }
        } catch (Exception e) {
            LogUtils.logError("Cardless", "ERRORE - confirmedOperationSimulation : " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void showExecutionResult(ResponseConfermaOperazioneATMExecutionPayload payload) {
        LogUtils.logInfo("Cardless", "AtmSmartConfermaImportoFragment - confirmedOperationExecution()");
        showLoading();
        try {
            continuaButton.setClickable(true);
            // The check ignores case. A null payload or a null esito falls to the success branch.
            if (payload != null && (payload.getEsito()!=null? true: false) && payload.getEsito().equalsIgnoreCase("KO")) {
                LogUtils.logInfo("Cardless", tag + " confirmedOperationExecution() caso KO");
                DialogUtils.showMessageDialog(getFragmentManager(), this.getContext(), "Ci scusiamo ma per un errore tecnico non è stato possibile completare la richiesta");
            } else {
                // The presenter is told of the confirmed amount before the screen changes.
                actionListener.confirmOperation(getContext(), String.valueOf(importo));
                /**SUCCESSO**/
                Bundle bundle = new Bundle();
                bundle.putInt("importo", importo);
                bundle.putBoolean("receipt", receiptRequested);
                bundle.putParcelable("atm_info_execution_key", infoAtmExecution);
                bundle.putParcelable("atm_info_simulation_key", infoAtmSimulation);
                bundle.putParcelable("conto_info_key", rapporto);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = AtmSmartPrelievoEsitoFragment.newInstance();
                fragment.setArguments(bundle);
                // Added to the back stack, so back returns to this summary.
                transaction.replace(R.id.page_container, fragment).addToBackStack(null);
                transaction.commit();
            }
        } catch (Exception e) {
            LogUtils.logError("Cardless", tag + "ERROR: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void showLoading() {
        LogUtils.logInfo("Cardless", tag + "hideProgress called");
        // Hides progress through whichever host activity type is attached; any other host is left
        // untouched.
        if (getActivity() instanceof AtmSmartActivity) {
            ((AtmSmartActivity) getActivity()).hideProgress();
        } else if (getActivity() instanceof ScandocQRActivity) {
            ((ScandocQRActivity) getActivity()).hideLoading();
        }
    }

    /**
     * Counterpart of showLoading, called right after each request is sent.
     */
    public void showProgress() {
        LogUtils.logInfo("Cardless", tag + "showProgress called");
        if (getActivity() instanceof AtmSmartActivity) {
            ((AtmSmartActivity) getActivity()).showProgress();
        } else if (getActivity() instanceof ScandocQRActivity) {
            ((ScandocQRActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void showNetworkError(ErrorNetwork response) {
        showLoading();
        try {
            // Re-enables the continue button that the click handler disabled, so the user can
            // retry.
            continuaButton.setClickable(true);
            LogUtils.logInfo("Cardless", tag + "showNetworkError called");
            String msgKey = null;
            // Only the first ERROR entry's key is used. When returnMessages is present, getERROR()
            // is assumed non-null; any exception falls to the catch and no dialog is shown.
            if (response != null && response.getReturnMessages() != null && response.getReturnMessages().getERROR().length > 0) {
                msgKey = response.getReturnMessages().getERROR()[0].getMessageKey();
            }
            // A key with no mapped text, or no key at all, yields the generic technical-error
            // message below.
            String errorMsg = ATMSmartUtils.getErrorMessage(getContext(), msgKey);
            if (errorMsg == null || errorMsg.equals("")) {
                errorMsg = "Ci scusiamo ma per un errore tecnico l'operazione non è andata a buon fine";
            }
            // "Esci" finishes the activity; "Ripeti scansione" restarts AtmSmartActivity and then
            // finishes this one.
            DialogUtils.showTwoButtonDialog(getFragmentManager(), "", errorMsg, "Esci", "Ripeti scansione", new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    getActivity().finish();
                }
            }, new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    /* ripeti scansione */
                    Intent intent = new Intent(getActivity(), AtmSmartActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        } catch (Exception e) {
            LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    public class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Pops synchronously, returning to the previous fragment in this activity.
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }

    public class ContinuaListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // Reads the checkbox again so the current choice, not the one at view creation, is
                // sent.
                receiptRequested = ((CheckBox) getView().findViewById(R.id.check_ricevuta)).isChecked();

                RequestConfermaOperazioneATMSimulationPayload request = new RequestConfermaOperazioneATMSimulationPayload();

                // Thrown inside the try, so it is only logged: no request is sent and the button
                // stays clickable.
                if (rapporto == null) {
                    throw new IllegalArgumentException("listaRapportoSelezionato è nullo, errore passaggio parametri dal fragment precedente");
                }
                AccountInfo accountInfo = new AccountInfo();
                // Branch id and ABI come from the display coordinates. The account number is the
                // card number for a credit card, otherwise the current account number.
                accountInfo.setBranchId(rapporto.getCoordinateDaVisualizzare().getCab());
                if (rapporto.isCartaDiCredito()) {
                    accountInfo.setAccountNumber(rapporto.getNumeroCarta());
                } else {
                    accountInfo.setAccountNumber(rapporto.getCoordinateDaVisualizzare().getNumeroContoCorrente());
                }
                accountInfo.setAbi(rapporto.getCoordinateDaVisualizzare().getAbi());
                accountInfo.setAccountType(rapporto.getTipoRapporto());
                request.setAccountInfo(accountInfo);

                request.setCodRapporto(rapporto.getId());
                request.setImporto(new BigDecimal(importo));
                request.setQRCodeData(qrCodeData);
                // Sent as the string "true" or "false".
                request.setReceipt(String.valueOf(receiptRequested));
                request.setIdOp(idOp);

                // Disabled to block repeated submissions; it is re-enabled only in
                // showExecutionResult or showNetworkError.
                continuaButton.setClickable(false);
                // The presenter answers with showSimulationResult or showNetworkError.
                actionListener.simulateConfirmation(request, getContext());
                showProgress();
            } catch (Exception e) {
                LogUtils.logThrowable(e);
                LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Announces three strings joined with ", " for screen readers each time the fragment
        // resumes.
        AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.atm_smart_content_descr) + ", " + getString(R.string.revoche_riepilogo_content_descr) + ", " + getString(R.string.caricamento_coompletato_content_description)));
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering runs in both onPause and onDestroy; a repeated call may throw, which
            // is only logged.
            actionListener.unregisterBus();
        } catch (Exception e) {
            LogUtils.logError("Cardless", "AtmSmartConfermaImportoFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Second unregister attempt after the one in onPause; its exception is caught and
            // logged the same way.
            actionListener.unregisterBus();
        } catch (Exception e) {
            LogUtils.logError("Cardless", "AtmSmartConfermaImportoFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
    }
}
