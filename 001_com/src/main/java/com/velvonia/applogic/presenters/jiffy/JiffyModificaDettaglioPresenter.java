/*
 * Presenter for changing the limits of a profile in two steps: a simulation request built from the
 * checked profile, then a confirmation request that sends the simulation's operation id and an
 * OTP. Each network call first registers a one-shot event bus listener and then calls the
 * Repository. The listener unregisters on its first response or error event and passes the result
 * to the attached view. Most methods use the view field without a null check, so attachView must
 * run before them. A device-settings request, handled separately, chooses between a fingerprint
 * dialog and the loading state.
 */
package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.jiffy.JiffyModificaDettaglioContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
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
import com.velvonia.presentation.AndroidUtils;

public class JiffyModificaDettaglioPresenter extends BasePresenter implements JiffyModificaDettaglioContracts.ActionsListener {

    private static final String TAG = "JModDettPresenter";
    /**
     * Set only by attachView and used by every callback to reach the screen.
     */
    private JiffyModificaDettaglioContracts.View modificaDettaglioView;
    /**
     * Null until getOTPManager2 first runs, which builds it from the view's context;
     * startModification closes it when it exists.
     */
    private OTPManager otpManager;

    @Override
    public void attachView(BaseView mvpView) {
        super.attachView(mvpView);
        // The cast throws ClassCastException if the attached view does not implement the
        // contract's View interface.
        this.modificaDettaglioView = (JiffyModificaDettaglioContracts.View)mvpView;
    }

    @Override
    public void submitProfileModification(final Context context, final ResponseCheckJiffyProfilePayload utente) {
        LogUtils.logInfo(TAG, "modificaOAttivazioneJiffySimulation(Context context, ResponseCheckJiffyProfilePayload utente)");
        RequestAttivazioneJiffySimulPayload payload = new RequestAttivazioneJiffySimulPayload();
        // Only the first relationship in getlRapporti() is sent. If building the payload throws,
        // for example on an empty list, the exception is logged, the view shows a generic error
        // and no request is sent.
        try
        {
            // With activation and deactivation both false and only the limits flag set, the
            // request asks to change the limits of an existing profile.
            payload.setAttivaProfilo(false);
            payload.setDisattivaProfilo(false);
            payload.setModificaLimiti(true);
            payload.setNumeroTelefono(utente.getUtente().getNumeroTelefono());
            RapportoJiffy rapportoJiffy = new RapportoJiffy();
            rapportoJiffy.setIban(utente.getlRapporti().get(0).getIban());
            rapportoJiffy.setNickName("");
            rapportoJiffy.setNsg(utente.getlRapporti().get(0).getNsg());
            rapportoJiffy.setTipoStrumento(utente.getlRapporti().get(0).getTipoStrumento());
            payload.setRapportoJiffy(rapportoJiffy);
            // The limits come from the checked profile as given, so the caller must already have
            // applied the user's edits to that object.
            payload.setLimitiPrelogin(utente.getLimitiPrelogin());
        } catch(Exception e){
            LogUtils.logThrowable(e);
            modificaDettaglioView.showNetworkError(context.getString(R.string.generic_error_message));
            return;
        }
        // The listener is registered before the request is sent, so it is already listening when
        // the response event is posted.
        subscribeSimulationResponse();
        Repository.getInstance().simulateJiffyActivation(context, payload);
    }

    // Listens once for the outcome of the modification simulation request
    private void subscribeSimulationResponse(){
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseAttivazioneJiffySimulNetwork event) {
                LogUtils.logInfo(TAG,"Received a ResponseAttivazioneJiffySimulNetwork response");
                eventBus.unregister(this);
                // Success needs exit code "OK" in any case and a non-null payload. For example,
                // "ok" with a payload shows the simulation, while "OK" with a null payload falls
                // through to the message check. If neither branch matches, the view receives
                // nothing.
                if(event.getExitCode() != null && event.getExitCode().equalsIgnoreCase("OK") && event.getPayload() != null){
                    LogUtils.logInfo(TAG, "onEventMainThread(ResponseAttivazioneJiffySimulNetwork responseAttivazioneJiffySimulNetwork) - if");
                    modificaDettaglioView.showModificationSimulation(event);
                }else if(event.getReturnMessages() != null &&
                        event.getReturnMessages().getERROR() != null &&
                          !event.getReturnMessages().getERROR().isEmpty() &&
                          event.getReturnMessages().getERROR().get(0) != null &&
                            event.getReturnMessages().getERROR().get(0).getMessage() != null){
                    LogUtils.logInfo(TAG, "onEventMainThread(ResponseAttivazioneJiffySimulNetwork responseAttivazioneJiffySimulNetwork) - else if");
                    // Only the first ERROR entry's message is shown, even when the response holds
                    // several.
                    modificaDettaglioView.showNetworkError(event.getReturnMessages().getERROR().get(0).getMessage());
                }
            }

            public void onEventMainThread(ErrorAttivazioneJiffySimulation errorResponse) {
                LogUtils.logInfo(TAG,"ErrorAttivazioneJiffySimulation - errorNetwork: "+errorResponse.getError()+" - exitCode: "+errorResponse.getExitCode());
                eventBus.unregister(this);
                // Transport and service errors go through the shared handler, which picks between
                // the view's own error handling and a plain error message.
                handleNetworkError(errorResponse);
            }
        };
    }

    @Override
    public void confirmSimulatedModification(final ResponseAttivazioneJiffySimulNetwork response, final String otp, final String authOther) {
        LogUtils.logInfo(TAG, "executeModifyJiffyRequestExecution(ResponseAttivazioneJiffySimulNetwork responseAttivazioneJiffySimulNetwork, String otp, String authType)");
        subscribeConfirmationResponse();
        // The operation id is read from the simulation payload, so the response must be the one
        // that passed the success check in the simulation listener. A null payload would throw
        // here.
        RequestAttivazioneJiffyPayload requestAttivazioneJiffyPayload = new RequestAttivazioneJiffyPayload(response.getPayload().getIdOp(), otp, null);
        // The view's context is used here rather than a context argument, so the view must still
        // be attached.
        Repository.getInstance().activateJiffy(this.modificaDettaglioView.getContext(), requestAttivazioneJiffyPayload);
    }

    // Listens once for the outcome of the modification confirmation request
    private void subscribeConfirmationResponse(){
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseAttivazioneJiffyNetwork event) {
                LogUtils.logInfo(TAG,"Received a ResponseAttivazioneJiffyNetwork response");
                eventBus.unregister(this);
                // The confirmation response goes to the view without any exit code check here, so
                // the view decides whether it succeeded.
                modificaDettaglioView.showModificationResult(event);
            }

            public void onEventMainThread(ErrorAttivazioneJiffyConfirmation errorResponse) {
                LogUtils.logInfo(TAG,"ErrorAttivazioneJiffyConfirmation: "+errorResponse.getError()+" - exitCode: "+errorResponse.getExitCode());
                eventBus.unregister(this);
                handleNetworkError(errorResponse);
            }
        };
    }

    /**
     * A null error does nothing. If the first ERROR entry's message key is a key of
     * ErrorMapUtils.generalErrors, the view handles the whole error object itself. Otherwise the
     * confirmation step is shown again, followed by the error text.
     */
    private void handleNetworkError(ErrorNetwork errorNetwork){
        if(errorNetwork != null && errorNetwork.getReturnMessages() != null && errorNetwork.getReturnMessages().getERROR().length > 0 && errorNetwork.getReturnMessages().getERROR()[0] != null && ErrorMapUtils.generalErrors.containsKey(errorNetwork.getReturnMessages().getERROR()[0].getMessageKey())){
            modificaDettaglioView.handleErrorNetwork(errorNetwork);
        }else if(errorNetwork != null) {
            if(errorNetwork.getError() == null){
                // This changes the passed error object, putting the generic message in place of a
                // missing error text before it is shown.
                errorNetwork.setError(modificaDettaglioView.getContext().getString(R.string.generic_error_message));
            }
            this.modificaDettaglioView.showConfirmation();
            this.modificaDettaglioView.showError(errorNetwork.getError());
        }
    }

    @Override
    public boolean isModificationValid(){
        LogUtils.logInfo(TAG, "isSmartUser(): "+this.getOTPManager2().hasAccounts());
        // The OTP manager is created on first call, so this needs an attached view with a valid
        // context.
        return this.getOTPManager2().hasAccounts();
    }

    @Override
    public void sendModificationRequest(final Context context, final String checkJiffyProfilePayloadUtente) {
        LogUtils.logInfo(TAG, "generateSilentOTP call");
        // A null or empty result is only logged, and the view then gets no callback.
        final String otp = getOTPManager2().generatePinOtp(checkJiffyProfilePayloadUtente);
        if (modificaDettaglioView != null && !TextUtils.isEmpty(otp)) {
            LogUtils.logInfo(TAG, "propagating event to view");
            modificaDettaglioView.onSilentOTPGenerated(otp);
        } else if (modificaDettaglioView == null) {
            LogUtils.logInfo(TAG, "No view found for propagating data");
        } else if (TextUtils.isEmpty(otp)) {
            LogUtils.logInfo(TAG, "Received a NULL value for OTP");
        }
    }

    private OTPManager getOTPManager2(){
        LogUtils.logInfo(TAG, "getOTPManager()");
        // Creation is lazy and happens on first use; any later call returns the same instance.
        if(otpManager == null){
            otpManager = new OTPManager(this.modificaDettaglioView.getContext());
        }
        return otpManager;
    }

    @Override
    public void startModification(){
        LogUtils.logInfo(TAG, "closeOTPManager()");
        // The field is not cleared after closing, so later calls to getOTPManager2 return this
        // same instance.
        if(otpManager!=null) {
            otpManager.close();
        }
    }

    @Override
    public void stopLoading(boolean isEnabled) {
        LogUtils.logInfo(TAG, "onExpiredSession()");
        // Nothing happens once the presenter is destroyed. While it is not resumed, the view
        // update is deferred through runWhenResumed instead of touching a paused screen.
        if (!isDestroyed()) {
            if (isResumed())
                modificaDettaglioView.setLoading(false);
            else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        modificaDettaglioView.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        LogUtils.logInfo(TAG, "onDeletedSession()");
        // Uses the same deferral as stopLoading, so the retry prompt appears only while the
        // presenter is resumed.
        if (!isDestroyed()) {
            if (isResumed())
                modificaDettaglioView.showRetry();
            else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        modificaDettaglioView.showRetry();
                    }
                });
            }
        }
    }

    @Override
    public void loadModificationDetail(final Context context) {
        LogUtils.logInfo(TAG, "checkStatoImpostazioniDevice(final Fragment target, final Context context)");
        subscribeDeviceSettingsResponse();
        // The device id from AndroidUtils selects which device's settings are loaded.
        Repository.getInstance().loadImpostazioniDevice(context, AndroidUtils.getDeviceId(context));
    }

    // Listens once for the device settings state response
    private void subscribeDeviceSettingsResponse(){
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseStatoImpostazioniDevice event) {
                LogUtils.logInfo(TAG,"Received a ResponseStatoImpostazioniDevice response");
                eventBus.unregister(this);
                checkFingerprintEnabled2(event);
            }

            public void onEventMainThread(ErrorStatoImpostazioniDevice errorResponse) {
                LogUtils.logInfo(TAG,"ErrorStatoImpostazioniDevice: "+errorResponse.getError()+" - exitCode: "+errorResponse.getExitCode());
                eventBus.unregister(this);
                // A failed settings lookup goes to the same loading state as the paths that show
                // no fingerprint dialog.
                modificaDettaglioView.showLoading();
            }
        };
    }

    private void checkFingerprintEnabled2(ResponseStatoImpostazioniDevice statoImpostazioniDevice) {
        LogUtils.logInfo(TAG, "checkFingerprintEnabled(ResponseStatoImpostazioniDevice statoImpostazioniDevice)");
        // The decision uses two flags. With touch ID and the device flag both enabled, the
        // fingerprint dialog is shown. With touch ID enabled but the device flag off, only the
        // loading state is shown. With touch ID disabled, the stored fingerprint data is cleared
        // first. The payload and its security part are dereferenced without null checks.
        if (statoImpostazioniDevice.getPayload().getPayloadSec().isTouchIdEnabled()) {
            LogUtils.logInfo(TAG, "checkFingerprintEnabled(ResponseStatoImpostazioniDevice statoImpostazioniDevice) - if");
            if (statoImpostazioniDevice.getPayload().getPayloadSec().isDispositiveEnabled()) {
                LogUtils.logInfo(TAG, "checkFingerprintEnabled(ResponseStatoImpostazioniDevice statoImpostazioniDevice) - if - if");
                modificaDettaglioView.showFingerprintAuthDialog();
            } else {
                LogUtils.logInfo(TAG, "checkFingerprintEnabled(ResponseStatoImpostazioniDevice statoImpostazioniDevice) - if - else");
                modificaDettaglioView.showLoading();
            }
        } else {
            LogUtils.logInfo(TAG, "checkFingerprintEnabled(ResponseStatoImpostazioniDevice statoImpostazioniDevice) - else");
            // Touch accounts are removed from the OTP manager before the Repository's fingerprint
            // setting is cleared with null, and only after both does the loading state appear.
            getOTPManager2().deleteTouchAccounts();
            Repository.getInstance().setFingerprintTouch(modificaDettaglioView.getContext(), null);
            modificaDettaglioView.showLoading();
        }
    }

}
