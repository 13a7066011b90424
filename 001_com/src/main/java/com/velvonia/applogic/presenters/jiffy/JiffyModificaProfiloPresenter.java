/*
 * Drives two server exchanges for the Jiffy profile screen, each a simulation step followed by a
 * confirmation step, and also produces OTPs locally. A mobile-number change starts with
 * submitCellNumber, whose reply stores an operation id in idOp; simulateCellNumberUpdate then
 * sends that id together with the user's code. submitProfileUpdate simulates a deactivation
 * request and, when the simulation answers OK, sends the confirmation itself using the operation
 * id from that reply. Each network request goes through the Repository singleton, and its result
 * comes back as an event on eventBus. That event is handled on the main thread by a one-shot
 * listener that unregisters itself before touching the view. OTP work goes to an OTPManager
 * created lazily from the view's context.
 */
package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.jiffy.JiffyModificaProfiloContracts;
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
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.ErrorSaveNumeroCellulareConfirmation;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.RequestSaveNumeroCellulareConfirmationNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.RequestSaveNumeroCellulareConfirmationPayload;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.ResponseSaveNumeroCellulareConfirmationNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.ErrorSaveNumeroCellulareSimulation;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.RequestSaveNumeroCellulareSimulationNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.RequestSaveNumeroCellulareSimulationPayload;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.ResponseSaveNumeroCellulareSimulationNetwork;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;

public class JiffyModificaProfiloPresenter extends BasePresenter implements JiffyModificaProfiloContracts.ActionsListener {

    /**
     * Set by attachView; most listeners and helpers below call into it without a null check, so a
     * view must be attached before any request is started.
     */
    JiffyModificaProfiloContracts.View profiloView;

    /**
     * Created on first use by getOtpManager from the view's context and closed by loadProfile;
     * handleDeviceSettings reads the field directly instead of going through getOtpManager.
     */
    private OTPManager otpManager;
    /**
     * Operation id returned by the number-change simulation and sent back by
     * simulateCellNumberUpdate; it stays empty until a simulation reply with exit code OK carries
     * one, and keeps its last value when a later reply does not.
     */
    private String idOp = "";

    // Listens for the device settings status and routes the view accordingly
    class JiffyStatoImpostazioniListener extends BusNetworkListener {

        /**
         * Passes null for both base-constructor arguments, whereas the anonymous listeners below
         * pass the presenter and its eventBus.
         */
        protected JiffyStatoImpostazioniListener() {
            super(null, null);
        }

        public void onEventMainThread(ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice) {

            LogUtils.log("JiffyModificaProfiloPresenter", "Received a ResponseStatoImpostazioniDevice response");
            eventBus.unregister(this);
            handleDeviceSettings(responseStatoImpostazioniDevice);
        }

        /**
         * A failed settings call leaves the view in its loading state rather than showing an
         * error.
         */
        public void onEventMainThread(ErrorStatoImpostazioniDevice error) {
            LogUtils.log("JiffyModificaProfiloPresenter", "ErrorStatoImpostazioniDevice: " + error.getError() + " - exitCode: " + error.getExitCode());
            eventBus.unregister(this);
            profiloView.showLoading();
        }
    }

    /**
     * Three outcomes: touch ID and device both enabled hides the loading indicator; touch ID
     * enabled on a disabled device shows it; touch ID disabled also resets touch ID in the OTP
     * manager and clears the stored fingerprint before showing loading. The payload and its
     * security section are read without null checks.
     */
    private void handleDeviceSettings(ResponseStatoImpostazioniDevice response) {

        if(response.getPayload().getPayloadSec().isTouchIdEnabled()) {

            if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                profiloView.hideLoading();

            } else {
                profiloView.showLoading();
            }
        }else {
            otpManager.resetTouchId();
            Repository.getInstance().setFingerprintTouch(profiloView.getContext(), null);
            profiloView.showLoading();
        }
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // Keeps the view under its screen-specific contract type; any other BaseView makes the
        // cast throw ClassCastException.
        this.profiloView = (JiffyModificaProfiloContracts.View) view;
    }

    @Override
    public void submitCellNumber(Context context, String cellNumber) {

        try {
            // The reply listener is created before the request is sent, so it is already in place
            // when the repository posts the result.
            this.listenSaveNumberSimulation();

            RequestSaveNumeroCellulareSimulationNetwork requestSaveNumeroCellulareSimulationNetwork = new RequestSaveNumeroCellulareSimulationNetwork();

            RequestSaveNumeroCellulareSimulationPayload requestSaveNumeroCellulareSimulationPayload = new RequestSaveNumeroCellulareSimulationPayload();
            // The number goes into the simulation payload unchanged; no formatting or validation
            // happens here.
            requestSaveNumeroCellulareSimulationPayload.setNumeroJiffy(cellNumber);
            requestSaveNumeroCellulareSimulationNetwork.setPayload(requestSaveNumeroCellulareSimulationPayload);

            Repository.getInstance().saveMobileNumberSimulation(context, requestSaveNumeroCellulareSimulationNetwork);

        } catch (Exception e) {
            // Failures while building or sending are only logged, and the view gets no callback in
            // that case.
            LogUtils.logException(e);
        }
    }

    private void listenSaveNumberSimulation(){

        new BusNetworkListener(this, eventBus){
            public void onEventMainThread(ResponseSaveNumeroCellulareSimulationNetwork response) {
                LogUtils.log("JiffyModificaProfiloPresenter", "Received a ResponseSaveNumeroCellulareSimulationNetwork response");
                eventBus.unregister(this);
                try {
                    // Only an exit code of OK, in any letter case, with a non-null idOp updates
                    // the field; an exit code of KO, for example, leaves idOp as it was, yet the
                    // view still receives the response below, even a null one.
                    if (response != null && response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("OK") && response.getPayload() != null && response.getPayload().getIdOp() != null) {
                            idOp = response.getPayload().getIdOp();
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                profiloView.showCellNumberSimulation(response);
            }

            public void onEventMainThread(ErrorSaveNumeroCellulareSimulation error) {
                LogUtils.log("JiffyModificaProfiloPresenter", "ErrorSaveNumeroCellulareSimulation: " + error.getError() + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                handleNetworkError(error);
            }
        };
    }

    @Override
    public void simulateCellNumberUpdate(Context context, String ots) {

        try {
            this.listenSaveNumberConfirmation();

            RequestSaveNumeroCellulareConfirmationNetwork requestSaveNumeroCellulareConfirmationNetwork = new RequestSaveNumeroCellulareConfirmationNetwork();

            RequestSaveNumeroCellulareConfirmationPayload requestSaveNumeroCellulareConfirmationPayload = new RequestSaveNumeroCellulareConfirmationPayload();
            // Uses the idOp stored by the last successful simulation; if submitCellNumber has not
            // yet completed with OK, the empty initial value is sent.
            requestSaveNumeroCellulareConfirmationPayload.setIdOp(idOp);
            requestSaveNumeroCellulareConfirmationPayload.setOTS(ots);

            requestSaveNumeroCellulareConfirmationNetwork.setPayload(requestSaveNumeroCellulareConfirmationPayload);
            Repository.getInstance().saveMobileNumberConfirmation(context, requestSaveNumeroCellulareConfirmationNetwork);

        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    private void listenSaveNumberConfirmation(){
        new BusNetworkListener(this, eventBus){
            public void onEventMainThread(ResponseSaveNumeroCellulareConfirmationNetwork response) {
                LogUtils.log("JiffyModificaProfiloPresenter", "Received a ResponseSaveNumeroCellulareConfirmationNetwork response");
                eventBus.unregister(this);

                profiloView.showCellNumberConfirmed(response);
            }

            public void onEventMainThread(ErrorSaveNumeroCellulareConfirmation error) {
                LogUtils.log("JiffyModificaProfiloPresenter", "ErrorSaveNumeroCellulareConfirmation: " + error.getError() + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                // The first message key, looked up in ErrorMapUtils.smsCodeErrors, selects a
                // validation error; missing messages, a missing key or an unmapped key fall back
                // to the network error. Unlike handleNetworkError, the BLOCKED_OTS and
                // LOGIN_ERROR_5 texts are not checked here.
                if((error.getReturnMessages()==null||error.getReturnMessages().getERROR()==null
                        ||error.getReturnMessages().getERROR()[0]==null||error.getReturnMessages().getERROR()[0].getMessageKey()==null
                        || !ErrorMapUtils.smsCodeErrors.containsKey(error.getReturnMessages().getERROR()[0].getMessageKey()) )){
                    profiloView.showNetworkError(error);
                }else{
                    profiloView.showValidationError(error);
                }
            }
        };
    }

    /**
     * Builds a deactivation simulation with attivaProfilo and modificaLimiti false and
     * disattivaProfilo true, plus the user's phone, the prelogin limits and the first rapporto of
     * the checked profile. The password is carried to the simulation listener and becomes the OTP
     * of the confirmation request.
     */
    @Override
    public void submitProfileUpdate(Context context, ResponseCheckJiffyProfilePayload response, final String password, String idOp) {

        RequestAttivazioneJiffySimulPayload requestAttivazioneJiffySimulPayload = new RequestAttivazioneJiffySimulPayload();

        try{
            requestAttivazioneJiffySimulPayload.setNumeroTelefono(response.getUtente().getNumeroTelefono());

            RapportoJiffy rapportoJiffy = new RapportoJiffy();
            // Only the first rapporto is used, with an empty nickname; an empty list throws here
            // and ends in the catch below.
            rapportoJiffy.setIban(response.getlRapporti().get(0).getIban());
            rapportoJiffy.setNickName("");
            rapportoJiffy.setNsg(response.getlRapporti().get(0).getNsg());
            rapportoJiffy.setTipoStrumento(response.getlRapporti().get(0).getTipoStrumento());
            requestAttivazioneJiffySimulPayload.setRapportoJiffy(rapportoJiffy);
            requestAttivazioneJiffySimulPayload.setAttivaProfilo(false);
            requestAttivazioneJiffySimulPayload.setModificaLimiti(false);
            requestAttivazioneJiffySimulPayload.setDisattivaProfilo(true);
            requestAttivazioneJiffySimulPayload.setLimitiPrelogin(response.getLimitiPrelogin());

        }catch (Exception e) {
            // An exception here is logged and the view shows the failed outcome. No listener is
            // registered and no request is sent.
            LogUtils.logException(e);
            profiloView.showError(null);
            return;
        }

        // Registered only after the payload is complete, so a failed build leaves no listener
        // waiting.
        this.listenActivationSimulation(password);

        Repository.getInstance().simulateJiffyActivation(context, requestAttivazioneJiffySimulPayload);

    }

    private void listenActivationSimulation(final String password){
        new BusNetworkListener(this, eventBus){
            public void onEventMainThread(ResponseAttivazioneJiffySimulNetwork response) {
                LogUtils.log("JiffyModificaProfiloPresenter", "Received a ResponseAttivazioneJiffySimulNetwork response");
                eventBus.unregister(this);
                // The exit code must be exactly OK here, case-sensitive, unlike the number
                // simulation's check. On success the confirmation listener is set up and
                // activateJiffy is sent with the password and the idOp from this reply, not the
                // field.
                if (response.getExitCode() != null && response.getExitCode().equals("OK") && response.getPayload()!= null) {
                    listenActivationConfirmation();
                    RequestAttivazioneJiffyPayload jiffyActivationPayload = new RequestAttivazioneJiffyPayload();
                    jiffyActivationPayload.setOtp(password);
                    jiffyActivationPayload.setIdOp(response.getPayload().getIdOp());
                    Repository.getInstance().activateJiffy(profiloView.getContext(), jiffyActivationPayload);
                }else if (response.getReturnMessages()!= null && response.getReturnMessages().getERROR()!=null
                        && !response.getReturnMessages().getERROR().isEmpty()
                        && response.getReturnMessages().getERROR().get(0)!=null
                        && response.getReturnMessages().getERROR().get(0).getMessage()!= null) {
                    // Reached only for a non-OK reply that carries a first error message; a non-OK
                    // reply without one produces no view call at all.
                    profiloView.showError(response.getReturnMessages().getERROR().get(0).getMessage());
                }
            }

            public void onEventMainThread(ErrorAttivazioneJiffySimulation error) {
                LogUtils.log("JiffyModificaProfiloPresenter", "ErrorAttivazioneJiffySimulation: " + error.getError() + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                handleNetworkError(error);
                // The view's showConfirmation is called as well, after the error has been
                // reported.
                profiloView.showConfirmation();
            }
        };
    }

    private void listenActivationConfirmation(){
        new BusNetworkListener(this, eventBus){
            public void onEventMainThread(ResponseAttivazioneJiffyNetwork response) {
                LogUtils.log("JiffyModificaProfiloPresenter", "Received a ResponseAttivazioneJiffyNetwork response");
                eventBus.unregister(this);
                // Before success is reported, the prelogin limits and residues are cleared, the
                // DovEHelper recording is stopped and the tutorial flag is set to true.
                Repository.getInstance().clearLimitiPrelogin(profiloView.getContext());
                Repository.getInstance().clearResiduiPrelogin(JiffyModificaProfiloPresenter.this.profiloView.getContext());
                DovEHelper.getInstance().stopRecording();
                SharedPreferencesTutorial.setFlag(true, JiffyModificaProfiloPresenter.this.profiloView.getContext());

                profiloView.showUpdateResult(response);
            }

            public void onEventMainThread(ErrorAttivazioneJiffyConfirmation error) {
                LogUtils.log("JiffyModificaProfiloPresenter", "ErrorAttivazioneJiffyConfirmation: " + error.getError() + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                handleNetworkError(error);
            }
        };
    }

    /**
     * True when the OTP manager reports stored accounts; the first call creates the manager from
     * the view's context, so a view must be attached.
     */
    @Override
    public boolean isProfileValid() {
            return getOtpManager().hasAccounts();
    }

    /**
     * Turns the user's value into a PIN OTP and passes it to the view; a null or empty OTP, or no
     * attached view, is only logged. getOtpManager runs first and reads the view's context when no
     * manager exists yet.
     */
    @Override
    public void confirmCellNumberUpdate(Context context, String otpValue) {
        LogUtils.log("JiffyModificaProfiloPresenter", "generateSilentOTP called");
        String otp = getOtpManager().generatePinOtp(otpValue);

        if(profiloView != null && !TextUtils.isEmpty(otp)){
            LogUtils.log("JiffyModificaProfiloPresenter", "propagating event to view");
            profiloView.onSilentOTPGenerated(otp);

        }else if(profiloView == null) {
            LogUtils.log("JiffyModificaProfiloPresenter", "No view found for propagating data");
        } else if(TextUtils.isEmpty(otp)) {
            LogUtils.log("JiffyModificaProfiloPresenter", "Received a NULL value for OTP");
        }
    }

    /**
     * Lazily creates the manager on first use; later calls return the same instance.
     */
    private OTPManager getOtpManager() {
        if(otpManager == null)
            otpManager = new OTPManager(profiloView.getContext());

        return otpManager;
    }

    /**
     * Loads nothing itself: it only closes the OTP manager, if one has been created.
     */
    @Override
    public void loadProfile() {
        if(otpManager != null) {
            otpManager.close();
        }
    }

    /**
     * A validation error results when the first message key is in ErrorMapUtils.smsCodeErrors or
     * the error text contains BLOCKED_OTS or LOGIN_ERROR_5; anything else, including missing
     * messages, is a network error. For example, an error text of LOGIN_ERROR_5 with no return
     * messages is shown as a validation error.
     */
    private void handleNetworkError(ErrorNetwork error) {
        if ((error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR().length > 0 && error.getReturnMessages().getERROR()[0] != null && error.getReturnMessages().getERROR()[0].getMessageKey() != null && ErrorMapUtils.smsCodeErrors.containsKey(error.getReturnMessages().getERROR()[0].getMessageKey())) || (error.getError() != null && error.getError().length() > 0 && error.getError().contains("BLOCKED_OTS") )|| (error.getError() != null && error.getError().length() > 0 && error.getError().contains("LOGIN_ERROR_5") )) {
            profiloView.showValidationError(error);
        } else{
            profiloView.showNetworkError(error);
        }
    }

    /**
     * Does nothing once the presenter is destroyed; while paused, turning loading off is queued
     * with runWhenResumed, so the view changes only after resume.
     */
    @Override
    public void stopLoading(final boolean success) {
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            profiloView.setLoading(false);

        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    profiloView.setLoading(false);
                }
            });
        }
    }

    /**
     * Same lifecycle guard as stopLoading, here for the retry prompt.
     */
    @Override
    public void onReload() {
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            profiloView.showRetry();
        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    profiloView.showRetry();
                }
            });
        }
    }
}
