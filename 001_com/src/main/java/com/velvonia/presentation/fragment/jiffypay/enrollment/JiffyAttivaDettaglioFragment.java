/*
 * Runs the detail step of Jiffy enrollment: it fills name, account, phone and prelogin limits from
 * the profiles held by JiffyActivity, and the continue button asks the presenter to send the
 * activation request. The presenter answers through showActivationSimulation, which builds an
 * ImpostazioneJiffy from the prelogin profile and keeps the simulation response; when that
 * response asks for OTP, startOtpVerification either has the presenter load the activation detail
 * or opens a CheckFragment for PIN or OTP entry. A PIN goes to submitPin, while an OTP or
 * fingerprint code goes to confirmSimulatedActivation together with the stored simulation and
 * authMode. showActivationResult then saves the settings as JSON and shows the outcome page, or
 * shows the first returned error. The simulation must arrive before a code is confirmed, because
 * onOtpComplete sends simulationResponse as it stands.
 */
package com.velvonia.presentation.fragment.jiffypay.enrollment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyAttivaDettaglioContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyAttivaDettaglioPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.RapportoJiffy;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;

/**
 * Names the presenter class to create; the created instance arrives later through
 * onPresenterReady.
 */
@WithPresenter(presenterClass = JiffyAttivaDettaglioPresenter.class)
public class JiffyAttivaDettaglioFragment extends PresenterHelperFragment implements JiffyAttivaDettaglioContracts.View, CheckFragment.CheckFragmentCallback {

    public static final String TAG = JiffyAttivaDettaglioFragment.class.getSimpleName();

    //simulation response, used to confirm the activation
    private ResponseAttivazioneJiffySimulNetwork simulationResponse;

    /**
     * Dialog created by showProgress, so it is null until the PIN or OTP step opens; every use
     * first checks that it is non-null and visible.
     */
    CheckFragment checkFragment;

    /**
     * Null until onPresenterReady runs; the click handler, the OTP flow and the lifecycle
     * callbacks all call it without a null check.
     */
    public JiffyAttivaDettaglioContracts.ActionsListener actionsListener;

    public TextView nameSurname;
    public TextView accountText;
    public TextView phoneText;
    public TextView dailyLimitText;
    public TextView singleOpLimitText;
    public TextView numOpLimitText;
    public TextView limitsLabel;
    /**
     * Hidden when the prelogin profile has no limits or its daily limit is "-1".
     */
    LinearLayout limitsContainer;

    /**
     * Sent with the confirmation: showProgress sets "SW" or "PS" from isActivationValid, and a
     * fingerprint success sets "TC".
     */
    private String authMode;
    /**
     * Created in onCreate, filled in showActivationSimulation and serialized in
     * showActivationResult only when the exit code is OK.
     */
    private ImpostazioneJiffy jiffySettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(TAG, "JiffyAttivaDettaglioFragment - onCreate");
        // Passes three string resources naming the feature, the flow and the step to TealiumUtils.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay),
                    getString(R.string.tealium_flusso_name_jiffy_enrollment),
                    getString(R.string.tealium_step_name_dettaglio));
        }
        // Each fragment creation starts from empty settings, so data from an earlier attempt is
        // not carried over.
        this.jiffySettings = new ImpostazioneJiffy();
    }

    public JiffyAttivaDettaglioContracts.ActionsListener getActionsListener() {
        return actionsListener;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Casts to the concrete presenter type, so the presenter built from the annotation must be
        // a JiffyAttivaDettaglioPresenter.
        this.actionsListener = (JiffyAttivaDettaglioPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "JiffyAttivaDettaglioFragment - onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_jiffy_attiva_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any failure while binding the views is logged, and hideProgress still runs afterwards.
        try {
            // getView is available here because onCreateView has already returned the inflated
            // layout.
            RelativeLayout backButton = (RelativeLayout) this.getView().findViewById(R.id.back);
            LinearLayout continuaButton = (LinearLayout) this.getView().findViewById(R.id.continua);
            nameSurname = (TextView) this.getView().findViewById(R.id.nome_cognome);
            accountText = (TextView) this.getView().findViewById(R.id.conto_intestato);
            phoneText = (TextView) this.getView().findViewById(R.id.cellulare_intestato);
            dailyLimitText = (TextView) this.getView().findViewById(R.id.limite_giorn_prelogin);
            singleOpLimitText = (TextView) this.getView().findViewById(R.id.limite_sing_op_prelogin);
            numOpLimitText = (TextView) this.getView().findViewById(R.id.limite_num_op_prelogin);
            limitsLabel = (TextView) this.getView().findViewById(R.id.label_limits_smartTradizionale);
            limitsContainer = (LinearLayout) this.getView().findViewById(R.id.limiti_senza_okey);
            // Must run after every view field above is bound, since populateFields writes into
            // them directly.
            populateFields();

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves this step by popping the back stack at once, without starting any
                    // request.
                    getFragmentManager().popBackStackImmediate();
                }
            });

            continuaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((JiffyActivity) getActivity()).showProgress();
                    // The activity's progress is shown first; the answer comes back to
                    // showActivationSimulation or to one of the error callbacks.
                    actionsListener.sendActivationRequest(getActivity(), ((JiffyActivity) getActivity()).getPreloginProfile());
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

        ((JiffyActivity) getActivity()).hideProgress();
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which the presenter, the repository and the network check
        // use as their Context.
        return getActivity();
    }

    @Override
    public void setLoading(boolean loading) {
        ((JiffyActivity) getActivity()).setLoading(loading);
    }

    @Override
    public void showRetry() {
        ((JiffyActivity) getActivity()).showRetry();
    }

    @Override
    public void showContent() {
        // In this view contract showContent opens the session-deleted dialog on the activity's
        // fragment manager.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // In this view contract hideProgress43 opens the lockscreen alert.
        DialogUtils.showLockscreenAlert(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Populates the fields with the profile data held by the activity
     */
    private void populateFields() {
        try {
            // The name is built from its parts, so a missing part is skipped: nome "X" with
            // cognome "Y" gives "X Y", and cognome "Y" alone gives " Y" with a leading space.
            String name = "";

            //retrieve infos
            if (((JiffyActivity) getActivity()).getJiffyProfile() != null &&
                    ((JiffyActivity) getActivity()).getJiffyProfile().getUtente() != null) {
                Utente user = ((JiffyActivity) getActivity()).getJiffyProfile().getUtente();

                if (user.getNome() != null) name = name + user.getNome();
                if (user.getCognome() != null) name = name + " " + user.getCognome();

                // The limits label text depends only on isSmartUser, choosing the pin string or
                // the okey string.
                if (user.isSmartUser())
                    limitsLabel.setText(getResources().getString(R.string.jiffy_detail_limiti_prelogin_pin));
                else
                    limitsLabel.setText(getResources().getString(R.string.jiffy_detail_limiti_prelogin_okey));
            }
            // Runs even when no user is present, leaving the name field empty.
            nameSurname.setText("" + name);

            if (((JiffyActivity) getActivity()).getPreloginProfile() != null) {
                ResponseCheckJiffyProfilePayload profile = ((JiffyActivity) getActivity()).getPreloginProfile();

                //popolate account list
                String rapportoByTipoStrumento = "";
                // Only the first account in the list is shown; an empty or null list leaves the
                // account text empty.
                ArrayList<RapportiJiffy> accounts = profile.getlRapporti();
                if (accounts != null && !accounts.isEmpty()) {
                    // The "CC" check ignores case, and every other value, null included, gives
                    // "Carta - "; for example, tipo "cc" and numero "123" show "Conto - 123".
                    if (accounts.get(0).getTipoStrumento() != null &&
                            accounts.get(0).getTipoStrumento().toString().equalsIgnoreCase("CC")) {
                        rapportoByTipoStrumento = rapportoByTipoStrumento + "Conto - ";
                    } else {
                        rapportoByTipoStrumento = rapportoByTipoStrumento + "Carta - ";
                    }
                    if (accounts.get(0).getNumeroRapporto() != null)
                        rapportoByTipoStrumento = rapportoByTipoStrumento + accounts.get(0).getNumeroRapporto();
                }
                accountText.setText("" + rapportoByTipoStrumento);

                //contact phone number
                if (profile.getUtente() != null && profile.getUtente().getNumeroTelefono() != null) {
                    phoneText.setText("" + profile.getUtente().getNumeroTelefono());
                    // Spacing out the digits makes screen readers read the number one character at
                    // a time.
                    phoneText.setContentDescription(RubricaUtils.spaceOutCharacters(profile.getUtente().getNumeroTelefono()));
                }

                //populate limits
                LimitiPrelogin limiti = profile.getLimitiPrelogin();
                // A daily limit of "-1" marks a user without prelogin limits, so the whole limits
                // block is hidden.
                if (limiti == null || "-1".equalsIgnoreCase(limiti.getLimiteGiorno())) {
                    limitsContainer.setVisibility(View.GONE);
                    //not prelogin user do nothing
                } else {
                    limitsContainer.setVisibility(View.VISIBLE);
                    // Each amount maps "-1" to 0 and otherwise goes through Double.parseDouble, so
                    // "150" is shown as formatDoubleEuro(150.0); a non-numeric value throws and
                    // ends the method at the catch, leaving later fields unset.
                    if (limiti.getLimiteGiorno() != null) {
                        //limite_giorn_value
                        dailyLimitText.setText(CurrencyUtils.formatDoubleEuro(
                                limiti.getLimiteGiorno().equalsIgnoreCase("-1") ? 0 : Double.parseDouble(limiti.getLimiteGiorno())));
                    }
                    if (limiti.getMaxImporto() != null) {
                        //limite_sing_op_value
                        singleOpLimitText.setText(CurrencyUtils.formatDoubleEuro(
                                limiti.getMaxImporto().equalsIgnoreCase("-1") ? 0 : Double.parseDouble(limiti.getMaxImporto())));
                    }
                    // The operation count is shown as given and is not parsed, with "-1" shown as
                    // "0".
                    if (limiti.getNumeroOperazioniGiorno() != null) {
                        //limite_num_op_value
                        numOpLimitText.setText(
                                limiti.getNumeroOperazioniGiorno().equalsIgnoreCase("-1") ? "0" : "" + limiti.getNumeroOperazioniGiorno());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, so the fields written before it keep their values and
            // the rest stay as inflated.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * After correct simulation show otp fragment
     */
    @Override
    public void showActivationSimulation(ResponseAttivazioneJiffySimulNetwork data) {
        try {
            // A null profile makes the next profile access throw; the catch below only logs it, so
            // no OTP step starts.
            ResponseCheckJiffyProfilePayload profile = ((JiffyActivity) getActivity()).getPreloginProfile();

            // The account is always stored in the settings, and it stays empty when the profile
            // has no first account.
            RapportoJiffy selectedAccount = new RapportoJiffy();

            if (profile.getlRapporti() != null && profile.getlRapporti().size() > 0 &&
                    profile.getlRapporti().get(0) != null) {
                RapportiJiffy account = profile.getlRapporti().get(0);

                //account data
                if (account.getIban() != null) {
                    selectedAccount.setIban(account.getIban());
                }
                // The nickname is always set to an empty string, while the IBAN, nsg and
                // instrument type are copied only when non-null.
                selectedAccount.setNickName("");
                if (account.getNsg() != null) {
                    selectedAccount.setNsg(account.getNsg());
                }
                if (account.getTipoStrumento() != null) {
                    selectedAccount.setTipoStrumento(account.getTipoStrumento());
                }
            }
            // The settings object is filled here and serialized only after a successful
            // confirmation in showActivationResult.
            jiffySettings.setRapportoJiffy(selectedAccount);

            //phone data
            if (profile.getUtente() != null && profile.getUtente().getNumeroTelefono() != null) {
                jiffySettings.setNumeroTelefono(profile.getUtente().getNumeroTelefono());
            }

            //limits data
            LimitiPrelogin limits = profile.getLimitiPrelogin();
            // Only an explicit "-1" daily limit marks a user without prelogin; null limits still
            // count as prelogin and store an empty LimitiPrelogin.
            if (limits != null && limits.getLimiteGiorno() != null && limits.getLimiteGiorno().equalsIgnoreCase("-1")) {
                //set not prelogin user
                jiffySettings.setJiffyInPrelogin(false);
            } else {
                //set prelogin user
                LimitiPrelogin limitiPrelogin = new LimitiPrelogin();
                if (limits != null) {
                    if (limits.getLimiteGiorno() != null)
                        limitiPrelogin.setLimiteGiorno(limits.getLimiteGiorno());
                    if (limits.getMaxImporto() != null)
                        limitiPrelogin.setMaxImporto(limits.getMaxImporto());
                    if (limits.getNumeroOperazioniGiorno() != null)
                        limitiPrelogin.setNumeroOperazioniGiorno(limits.getNumeroOperazioniGiorno());
                }

                jiffySettings.setLimitiPrelogin(limitiPrelogin);
                jiffySettings.setJiffyInPrelogin(true);
            }

            //store the simulation result
            this.simulationResponse = data;

            // When the OTP flag is false nothing else happens here, and the activity's progress
            // stays shown.
            if (this.simulationResponse.getTechPayload().isOTP()) {
                ((JiffyActivity) getActivity()).hideProgress();
                startOtpVerification();
            }

        } catch (Exception e) {
            // Failures here are logged at info level only, and no message is shown to the user.
            LogUtils.logInfo(TAG, "Error onEnrollmentJiffySimul: Impossibile mostrare fragment otp");
        }
    }
    @Override
    public void showActivationResult(ResponseAttivazioneJiffyNetwork responseAttivazioneJiffyNetwork) {
        //dismiss check fragment
        if (checkFragment != null && checkFragment.isVisible()) {
            // The dialog's own progress is stopped before the dialog is dismissed, so the outcome
            // replaces it.
            checkFragment.hideProgress();
            checkFragment.dismiss();
        }

        //show result
        if (responseAttivazioneJiffyNetwork != null && responseAttivazioneJiffyNetwork.getExitCode() != null &&
                responseAttivazioneJiffyNetwork.getExitCode().equalsIgnoreCase("OK")) {
            try {
                //save last activation
                String JiffyJson = JacksonUtils.toJson(jiffySettings);
                if (JiffyJson != null && !JiffyJson.equals("null")) {
                    // Saving comes before navigation, so a failed save is only logged and the
                    // success page still opens.
                    Repository.getInstance().saveNinthValue(JiffyJson, getContext());
                }
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }

            // true selects the success variant; the tag lets the page be found later in the
            // fragment manager.
            Fragment esitoFragment = JiffyAttivaEsitoFragment.newInstance(true);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            // Replacing page_container removes this step from view, and the back-stack entry
            // allows returning to it.
            transaction.replace(R.id.page_container, esitoFragment, "TAG_ESITO_ATTIVA");
            transaction.addToBackStack(null);
            transaction.commit();

            ((JiffyActivity) getActivity()).showProgress();

        } else {
            // A failure is shown only when the first ERROR entry has a message; otherwise the
            // check dialog is closed and nothing further is shown.
            if (responseAttivazioneJiffyNetwork != null && responseAttivazioneJiffyNetwork.getReturnMessages() != null &&
                    responseAttivazioneJiffyNetwork.getReturnMessages().getERROR() != null &&
                    !responseAttivazioneJiffyNetwork.getReturnMessages().getERROR().isEmpty() &&
                    responseAttivazioneJiffyNetwork.getReturnMessages().getERROR().get(0) != null &&
                    responseAttivazioneJiffyNetwork.getReturnMessages().getERROR().get(0).getMessage() != null) {
                // if activation request failed then show the error message
                showError(responseAttivazioneJiffyNetwork.getReturnMessages().getERROR().get(0).getMessage());
            }
        }
    }

    /**
     * Shows the failure variant of the outcome page with the given text as its sub-message, using
     * the same animations as the success path.
     */
    public void showEsito(String result) {
        Fragment esitoFragment =
                JiffyAttivaEsitoFragment.newInstanceWithSubMessage(false, result);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.page_container, esitoFragment).addToBackStack(null);
        transaction.commit();
        ((JiffyActivity) getActivity()).showProgress();
    }
    @Override
    public void showError(String message) {
        // Looks up the PIN or OTP dialog by the tag that showProgress gives it, and dismisses it
        // before the outcome page opens.
        Fragment progress = getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (progress != null && progress instanceof CheckFragment && progress.isVisible()) {
            ((CheckFragment) progress).dismiss();
        }
        showEsito(message);
    }

    @Override
    public void showNetworkError(final ErrorNetwork error) {
        try {
            // When the check dialog is visible the error is shown inside it; otherwise the
            // fragment in page_container shows a message dialog.
            if (checkFragment != null && checkFragment.isVisible()) {
                //hide progress and show the error
                checkFragment.hideProgress();
                checkFragment.showError(error);
            } else {
                //retrieve fragment
                Fragment existingFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.page_container);
                if (existingFragment != null) {
                    ((JiffyAttivaDettaglioFragment) existingFragment).showErrorDialog(error);
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    private void showErrorDialog(final ErrorNetwork data) {
        // Message precedence: a pinErrors entry keyed by the message, then the raw message, then
        // the first ERROR entry's message, then the generic text; an empty message with ERROR[0]
        // "x" gives "x".
        String message = getString(R.string.generic_error_message);
        if (data != null) {
            if (!TextUtils.isEmpty(data.getMessage()) && ErrorMapUtils.pinErrors.containsKey(data.getMessage())) {
                //known error codes are mapped to their message
                message = ErrorMapUtils.pinErrors.get(data.getMessage());
            } else if (!TextUtils.isEmpty(data.getMessage())) {
                //if I get an error the message is already inlined
                message = data.getMessage();
            } else if (data.getReturnMessages() != null && data.getReturnMessages().getERROR() != null &&
                    data.getReturnMessages().getERROR().length > 0 &&
                    !TextUtils.isEmpty(data.getReturnMessages().getERROR()[0].getMessage())) {
                message = data.getReturnMessages().getERROR()[0].getMessage();
            }
        }

        DialogUtils.showMessageDialog(getFragmentManager(), getContext(), message);
    }

    private void startOtpVerification() {
        try {
            // The presenter path needs both a connection and a non-null stored token; if either is
            // missing, the PIN or OTP dialog opens instead.
            if (NetworkChangeReceiver.NetworkUtil.isOnline(getContext()) &&
                    Repository.getInstance().getStoredToken2(getContext()) != null) {
                actionsListener.loadActivationDetail(getContext());
            } else {
                ((JiffyActivity) getActivity()).hideProgress();
                showProgress();
            }
        } catch (Exception e) {
            LogUtils.logWarningWithError(CheckFragment.TAG, "Errore: " + e.getMessage(), e);
        }
    }

    @Override
    public void showProgress() {
        // isActivationValid both picks authMode ("SW" when true, "PS" when false) and is passed to
        // the new CheckFragment.
        if (actionsListener.isActivationValid()) {
            authMode = "SW";
        } else {
            authMode = "PS";
        }

        checkFragment = CheckFragment.newInstance(this, actionsListener.isActivationValid());
        // Shown with CheckFragment.TAG so that showError can find it again through the fragment
        // manager.
        checkFragment.show(getFragmentManager(), CheckFragment.TAG);

    }

    @Override
    public void hideProgress23() {
        // On success the fingerprint code goes through showMessage with authMode "TC"; on failure
        // the PIN or OTP dialog opens through showProgress.
        FingerprintAuthDialogFragment fingerprintAuthDialog = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialog.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otp) {
                authMode = "TC";
                try {
                    // only if the page container still holds a fragment
                    if (getFragmentManager().findFragmentById(R.id.page_container) != null) {
                        showMessage(otp);
                    }
                } catch (Exception ex) {
                    LogUtils.logThrowable(ex);
                }
            }

            @Override
            public void onFailure() {
                showProgress();    // Manually show pin part
            }
        });
        fingerprintAuthDialog.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void onPinComplete(String pin) {
        LogUtils.logInfo(TAG, "onPinInserted");
        // The PIN goes to the presenter, and the matching results come back through this
        // fragment's view callbacks.
        actionsListener.submitPin(getContext(), pin);
    }

    @Override
    public void showMessage(String otp) {
        //launch confirm activation
        LogUtils.logInfo(TAG, "onSilentOTPGenerated");
        // A silently generated code follows the same confirmation path as an OTP typed into the
        // dialog.
        onOtpComplete(otp);     // Usa lo stesso approccio dell'otp completato
    }

    @Override
    public void onOtpComplete(String message) {
        //launch confirm activation
        actionsListener.confirmSimulatedActivation(simulationResponse, message, authMode);
        //show loading and hide loading24
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            ((JiffyActivity) getActivity()).showProgress();
        }

    }

    @Override
    public void onResume() {
        // Any progress left by the previous step or by the outcome navigation is hidden when this
        // page returns.
        super.onResume();

        ((JiffyActivity) getActivity()).hideProgress();
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtils.logInfo(TAG, "onPause");
        try {
            // The bus is unregistered both here and in onDestroy; when the second call throws, it
            // is only logged.
            getActionsListener().unregisterBus();
        } catch (Exception e) {
            LogUtils.logError(TAG, "JiffyAttivaDatiContattoFragment - onPause excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.logInfo(TAG, "onDestroy");
        try {
            getActionsListener().unregisterBus();
        } catch (Exception e) {
            LogUtils.logError(TAG, "JiffyAttivaDatiContattoFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }

        // Runs after the bus is unregistered, on every destruction of the fragment.
        actionsListener.startActivation();

    }
}
