/*
 * Drives Jiffy profile deactivation for the attached view in two chained network steps.
 * saveProfile sends a simulation request with the deactivate flag set. An OK simulation with a
 * payload then triggers confirmJiffyActivation, which sends the OTP together with the simulation's
 * operation id. A successful confirmation clears the prelogin caches, stops DovEHelper recording,
 * sets the tutorial flag and reports to the view. Error events from both steps go through
 * handleNetworkError, which chooses between validation and network error display. loadProfile
 * reads the device settings, and when touch ID is off it deletes the touch accounts.
 */
package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.jiffy.JiffyProfiloContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.DovEHelper;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.RapportoJiffy;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ErrorAttivazioneJiffyConfirmation;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.RequestAttivazioneJiffyPayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ErrorAttivazioneJiffySimulation;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.RequestAttivazioneJiffySimulPayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;
import com.velvonia.presentation.AndroidUtils;

/**
 * Layer logico dell'eliminazione del profilo Jiffy
 */
public class JiffyEliminaProfiloPresenter extends BasePresenter implements JiffyProfiloContracts.ActionsListener {

    private static final String LOG_TAG = JiffyEliminaProfiloPresenter.class.getSimpleName();
    private JiffyProfiloContracts.View view;
    private OTPManager otpManager;
    /**
     * Taken from the view in attachView; every Repository call and the lazily built OTPManager use
     * it, so attachView must come first.
     */
    private Context context;
    private String pendingOtp = "";

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);

        this.view = (JiffyProfiloContracts.View) view;
        this.context = this.view.getContext();
    }


    /**
     * Builds one OTPManager on first use and reuses it afterwards; it captures whatever context
     * holds at that moment.
     */
    private OTPManager getOtpManager() {
        if (otpManager == null)
            otpManager = new OTPManager(context);
        return otpManager;
    }

    @Override
    public boolean isProfileComplete() {
        // Completeness is decided locally by the OTP manager's account check, with no network
        // call.
        return getOtpManager().hasAccounts();
    }

    @Override
    public void validateProfile(String otp) {
        LogUtils.logInfo(LOG_TAG, "generateSilentOTP called");
            // The value is produced synchronously by generatePinOtp from the otp argument. It
            // reaches the view only when a view is attached and the result is non-empty; otherwise
            // only the reason is logged.
            String pedingOtp = getOtpManager().generatePinOtp(otp);

            if (view != null && !TextUtils.isEmpty(pedingOtp)) {
                LogUtils.logInfo(LOG_TAG, "propagating event to view");
                view.onSilentOTPGenerated(pedingOtp);
            } else {
                if (view == null) {
                    LogUtils.logInfo(LOG_TAG, "No view found for propagating data");
                } else {
                    if (TextUtils.isEmpty(pedingOtp)) {
                        LogUtils.logInfo(LOG_TAG, "Received a NULL value for OTP");
                    }
                }
            }
    }

    /**
     * Shows a validation error when the first ERROR return message has a key in
     * ErrorMapUtils.smsCodeErrors, or when the error text contains BLOCKED_OTS or LOGIN_ERROR_5;
     * everything else goes to showNetworkError. Only index 0 of the ERROR array is checked, and
     * each link is null-checked, so missing return messages fall through to the text checks. For
     * example, error text "X BLOCKED_OTS" with no messages still gives showValidationError.
     */
    private void handleNetworkError(ErrorNetwork err){
        if((err.getReturnMessages() != null
                && err.getReturnMessages().getERROR() != null
                && err.getReturnMessages().getERROR().length > 0
                && err.getReturnMessages().getERROR()[0] != null
                && err.getReturnMessages().getERROR()[0].getMessageKey() != null
                && ErrorMapUtils.smsCodeErrors.containsKey(err.getReturnMessages().getERROR()[0].getMessageKey()))
                || (err.getError() != null
                && err.getError().length() > 0
                && err.getError().contains("BLOCKED_OTS"))
                || (err.getError() != null
                && err.getError().length() > 0
                && err.getError().contains("LOGIN_ERROR_5"))
        ){
            view.showValidationError(err);
        }
        else{
            view.showNetworkError(err);
        }
    }

    @Override
    public void saveProfile(final ResponseCheckJiffyProfilePayload profiloJiffy, final String otpJiffy, final String dov){
        // listen for simulation response
        new BusNetworkListener(this, eventBus) {

            // Only an exit code exactly equal to "OK" plus a non-null payload moves on to
            // confirmation. Otherwise the first return message is shown if present, and if it is
            // absent nothing reaches the view.
            public void onEventMainThread(ResponseAttivazioneJiffySimulNetwork responseSimul) {
                LogUtils.logInfo(LOG_TAG, "Received a ResponseAttivazioneJiffySimulNetwork response");
                eventBus.unregister(this);

                if (responseSimul.getExitCode() != null
                        && responseSimul.getExitCode().equals("OK")
                        && responseSimul.getPayload() != null){
                    // otpJiffy comes from saveProfile through the closure, and the simulation
                    // response supplies the idOp used by the confirmation.
                    confirmJiffyActivation(otpJiffy, responseSimul);
                }
                else if (responseSimul.getReturnMessages() != null
                        && responseSimul.getReturnMessages().getERROR() != null
                        && !responseSimul.getReturnMessages().getERROR().isEmpty()
                        && responseSimul.getReturnMessages().getERROR().get(0) != null
                        && responseSimul.getReturnMessages().getERROR().get(0).getMessage() != null){
                    view.showMessage(responseSimul.getReturnMessages().getERROR().get(0).getMessage());
                }
            }

            // After handleNetworkError has shown a validation or network error, showConfirmation
            // is also called on the view.
            public void onEventMainThread(ErrorAttivazioneJiffySimulation errorAttivazioneJiffySimulation) {
                LogUtils.logInfo(LOG_TAG, "ErrorAttivazioneJiffySimulation: " + errorAttivazioneJiffySimulation.getError() + " - exitCode: " + errorAttivazioneJiffySimulation.getExitCode());
                eventBus.unregister(this);
                handleNetworkError(errorAttivazioneJiffySimulation);
                view.showConfirmation();
            }
        };

        RequestAttivazioneJiffySimulPayload reqSimulPayload = new RequestAttivazioneJiffySimulPayload();

        // A failure while filling the payload, such as a null utente or an empty lRapporti list
        // (get(0) throws IndexOutOfBoundsException), is logged, and the simulation is still sent
        // with whatever fields were set.
        try{
            reqSimulPayload.setNumeroTelefono(profiloJiffy.getUtente().getNumeroTelefono());

            RapportoJiffy rapDaAttivare = new RapportoJiffy();
            // Only the first rapporto of the profile is used; iban, nsg and tipoStrumento are
            // copied from it and the nickname is sent empty.
            rapDaAttivare.setIban(profiloJiffy.getlRapporti().get(0).getIban());
            rapDaAttivare.setNickName("");
            rapDaAttivare.setNsg(profiloJiffy.getlRapporti().get(0).getNsg());
            rapDaAttivare.setTipoStrumento(profiloJiffy.getlRapporti().get(0).getTipoStrumento());

            reqSimulPayload.setRapportoJiffy(rapDaAttivare);
            // These flags request deactivation only: activation and limit change are false and
            // deactivation is true, while the prelogin limits are passed back as read from the
            // profile.
            reqSimulPayload.setAttivaProfilo(false);
            reqSimulPayload.setModificaLimiti(false);
            reqSimulPayload.setDisattivaProfilo(true);
            reqSimulPayload.setLimitiPrelogin(profiloJiffy.getLimitiPrelogin());
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

        // Sent after the listener above exists, so the simulation result event finds its handlers.
        Repository.getInstance().simulateJiffyActivation(context, reqSimulPayload);
    }

    /**
     * Reached only from a simulation that passed the OK and payload check, so
     * respSimul.getPayload() is non-null when getIdOp is read.
     */
    private void confirmJiffyActivation(final String otpJiffy, final ResponseAttivazioneJiffySimulNetwork respSimul){
        // listen for confirm response
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseAttivazioneJiffyNetwork responseAttivazioneJiffy) {
                LogUtils.logInfo(LOG_TAG, "Received a ResponseAttivazioneJiffyNetwork response");
                // Before showActivationResult runs, both prelogin caches are cleared, DovEHelper
                // recording is stopped and the Jiffy tutorial flag is set to true, in that order.
                eventBus.unregister(this);
                // clear prelogin cache
                Repository.getInstance().clearLimitiPrelogin(context);
                Repository.getInstance().clearResiduiPrelogin(context);
                DovEHelper.getInstance().stopRecording();
                SharedPreferencesTutorial.setJiffyTutorialFlag(true, context);
                view.showActivationResult(responseAttivazioneJiffy);
            }

            public void onEventMainThread(ErrorAttivazioneJiffyConfirmation errorAttivazioneJiffyConfirmation) {
                LogUtils.logInfo(LOG_TAG, "ErrorAttivazioneJiffyConfirmation: " + errorAttivazioneJiffyConfirmation.getError() + " - exitCode: " + errorAttivazioneJiffyConfirmation.getExitCode());

                eventBus.unregister(this);

                // Unlike the simulation error path, no showConfirmation follows here.
                handleNetworkError(errorAttivazioneJiffyConfirmation);
            }
        };

        RequestAttivazioneJiffyPayload confActPayload = new RequestAttivazioneJiffyPayload();
        confActPayload.setOtp(otpJiffy);
        confActPayload.setIdOp(respSimul.getPayload().getIdOp());

        Repository.getInstance().activateJiffy(context, confActPayload);
    }


    @Override
    public void loadProfile() {
        LogUtils.logInfo(LOG_TAG, "checkStatoImpostazioniDevice");

        // One-shot listener for the device settings reply. Both handlers return early after
        // destruction and defer view work with runWhenResumed while the presenter is paused.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                LogUtils.logInfo(LOG_TAG, "Received a ResponseStatoImpostazioniDevice response");
                eventBus.unregister(this);
                if(isDestroyed())
                    return;

                if(isResumed())
                    applyDeviceSettings(response);
                else{
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            applyDeviceSettings(response);
                        }
                    });
                }
            }

            // With touch ID on, the dispositive flag picks hideLoading when enabled and
            // showLoading when disabled. With touch ID off, touch accounts are removed from the
            // OTP manager and Repository's fingerprint touch is set to null before showLoading. A
            // null response, payload or payloadSec only logs an error and leaves the view
            // untouched.
            private void applyDeviceSettings(ResponseStatoImpostazioniDevice response){

                if (response != null && response.getPayload() != null && response.getPayload().getPayloadSec() != null) {

                    if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                            if(response.getPayload().getPayloadSec().isDispositiveEnabled()){
                                view.hideLoading();
                            }else{
                                view.showLoading();
                            }

                    }
                    else {
                        // touch ID disabilitato: rimuove i profili legati alla fingerprint
                        getOtpManager().deleteTouchAccounts();
                        Repository.getInstance().setFingerprintTouch(context, null);

                        view.showLoading();
                    }
                } else {
                    LogUtils.logError(LOG_TAG, "checkStatoImpostazioniDevice - ResponseStatoImpostazioniDevice is null");
                }
            }

            // An error reply ends in showLoading, the same view call as the touch-ID-off and
            // dispositive-disabled cases.
            public void onEventMainThread(ErrorStatoImpostazioniDevice error) {

                LogUtils.logInfo(LOG_TAG, "ErrorStatoImpostazioniDevice: " + error.getError() + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                if(isDestroyed())
                    return;
                if(isResumed())
                    view.showLoading();
                else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showLoading();
                        }
                    });
                }
            }
        };

        // load Profile from network
        Repository.getInstance().loadImpostazioniDevice(context, AndroidUtils.getDeviceId(context));
    }
}
